// Stand-in for the Baidu Location SDK (needs a device and an online service, not served here).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
