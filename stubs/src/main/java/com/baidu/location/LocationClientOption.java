// Stand-in for the Baidu Location SDK (needs a device and an online service, not served here).
package com.baidu.location;

/** The request options; the stand-in client takes them and has no use for them. */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public void setOpenGps(boolean open) {
    }

    public void setCoorType(String type) {
    }

    public void setScanSpan(int span) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setLocationMode(LocationMode mode) {
    }
}
