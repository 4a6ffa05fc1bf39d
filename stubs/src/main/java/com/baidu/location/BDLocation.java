// Stand-in for the Baidu Location SDK (needs a device and an online service, not served here).
package com.baidu.location;

/** A location fix; the stand-in client never produces one. */
public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private String province;
    private String city;
    private String district;
    private String addrStr;

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public float getRadius() { return radius; }

    public float getDirection() { return direction; }

    public String getProvince() { return province; }

    public String getCity() { return city; }

    public String getDistrict() { return district; }

    public String getAddrStr() { return addrStr; }
}
