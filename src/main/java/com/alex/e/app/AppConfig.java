package com.alex.e.app;

/**
 * Link schemes, third-party ids, download and cache paths, and the live-room chat address.
 */
public class AppConfig {
    /** Scheme of the app's own deep links (user and topic links open through it). */
    public static final String SCHEME = "portal";
    /**
     * Same value as SCHEME.
     */
    public static final String userScheme = "portal";
    public static final String topicScheme = "topic";
    public static final String webScheme = "http";
    /**
     * Links with either http or https count as web links.
     */
    public static final String altWebScheme = "https";

    /** Live-room chat; already carries its query, callers append "&a=...". */
    public static final String baseUrl = "http://client.portal.example/app.php?c=zhiboChat";

    public static final String appId = "YOUR_WX_APP_ID";
    /**
     * Same value as appId; changing appId changes both.
     */
    public static final String wxAppId = appId;

    /**
     * Must match the authority of the FileProvider declared in the manifest, or file URIs cannot
     * be built.
     */
    public static final String AUTHORITY = "com.alex.e.fileprovider";
    /**
     * Paths begin and end with "/" so they join between a root directory and a file name.
     */
    public static final String DOWNLOAD_PATH = "/Download/";
    public static final String DEFAULT_APP_DOWNLOAD_URL = "http://download.example/app.apk";

    public static final String cacheDir = "/crop/";
    public static final String imageDir = "/image/";
    public static final String tempImageDir = "/image_temp/";
    public static final String audioCacheDir = "/audio/";
}
