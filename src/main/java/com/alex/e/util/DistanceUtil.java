package com.alex.e.util;

/**
 * Great-circle distance between two coordinates.
 */
public class DistanceUtil {

    private static final double EARTH_RADIUS_KM = 6371.0;

    /**
     * Distance in kilometres, rounded to two decimals for display.
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        // Haversine formula. a is the squared half chord, 0 for the same point.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double km = EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // Rounds to 0.01 km, e.g. 3.14159 becomes 3.14.
        return Math.round(km * 100) / 100.0;
    }
}
