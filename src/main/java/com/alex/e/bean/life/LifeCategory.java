/*
 * Public-field pair of an integer id and a name.
 */
package com.alex.e.bean.life;

public class LifeCategory {
    public int id;
    public String name;
}
