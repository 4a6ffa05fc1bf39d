// Stand-in for the Baidu Location SDK (needs a device and an online service, not served here).
package com.baidu.location;

/** A location fix; the stand-in client makes it from the device's setting (see LocationClient). */
public class BDLocation {
    private double latitude;
    private double longitude;
    /**
     * Never set, so radius and direction stay 0, unlike the Baidu SDK's real fixes.
     */
    private float radius;
    private float direction;
    private String province;
    private String city;
    private String district;
    private String addrStr;

    /** "latitude,longitude,province,city,district,address" as a fix; null when the text is null or empty. */
    public static BDLocation fromSetting(String setting) {
        if (setting == null || setting.trim().isEmpty()) {
            return null;
        }
        String[] parts = setting.split(",", 6);
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(parts[0].trim());
        location.longitude = Double.parseDouble(parts[1].trim());
        location.province = parts.length > 2 ? parts[2].trim() : null;
        location.city = parts.length > 3 ? parts[3].trim() : null;
        location.district = parts.length > 4 ? parts[4].trim() : null;
        location.addrStr = parts.length > 5 ? parts[5].trim() : null;
        return location;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public float getRadius() { return radius; }

    public float getDirection() { return direction; }

    public String getProvince() { return province; }

    public String getCity() { return city; }

    public String getDistrict() { return district; }

    public String getAddrStr() { return addrStr; }
}
