/*
 * Holds process-wide static settings; apart from the fixed ids array, each field is mutable and
 * stays zero or false until assigned.
 */
package com.alex.e.lab;

public class LabConfig {

    public static final String[] ids = {"907968", "2019462", "1240086"};
    public static int maxCount;
    public static float ratio;
    public static int retryCount;
    public static boolean enableSound;
    public static boolean enableVideos;
    public static boolean enableImages;
    public static boolean enableVibrate;
    public static boolean forceUpdate;
    public static int timeoutSeconds;
    public static int pageSize;
}
