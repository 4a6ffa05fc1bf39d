/*
 * Stores latitude and longitude as strings, unparsed and unchecked.
 */
package com.e0575.bean;

public class Location {
    String latitude;
    String longitude;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String lng) {
        this.longitude = lng;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String lat) {
        this.latitude = lat;
    }

    /**
     * Puts longitude first, so latitude "30.1" and longitude "120.5" give "120.5,30.1". An unset
     * part prints as null.
     */
    @Override
    public String toString() {
        return longitude + "," + latitude;
    }
}
