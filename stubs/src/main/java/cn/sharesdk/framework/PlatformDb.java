// Stand-in for ShareSDK (sharing and third-party sign-in need the platforms' apps and services, not served here).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/** The stored account of a platform; nothing is ever signed in here, so it holds only the platform name. */
public class PlatformDb {
    private final String platformName;
    private final Map<String, String> values = new HashMap<>();

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() { return platformName; }

    public String get(String key) { return values.get(key); }

    public String getUserId() { return get("userID"); }

    public String getUserName() { return get("nickname"); }

    public String getUserIcon() { return get("icon"); }

    void removeAccount() { values.clear(); }
}
