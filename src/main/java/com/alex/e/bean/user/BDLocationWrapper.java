package com.alex.e.bean.user;

/**
 * The user's last known location as the session keeps it; coordinates are 0 and the place names
 * null until a location fix is stored.
 */
public class BDLocationWrapper {
    /**
     * A latitude and longitude of 0 mean no fix yet, so a real point at 0,0 cannot be told apart
     * from that.
     */
    public double latitude;
    public double longitude;
    public String province;
    public String city;
    public String district;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
