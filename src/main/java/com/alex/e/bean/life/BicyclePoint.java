/*
 * Public-field holder for one point: id, name, address, float lat and lng, and three integer
 * counts.
 */
package com.alex.e.bean.life;

public class BicyclePoint {
    public int availBike;
    public int availVacancy;
    public int capacity;
    public int id;
    public String name;
    public String address;
    public float lat;
    public float lng;
}
