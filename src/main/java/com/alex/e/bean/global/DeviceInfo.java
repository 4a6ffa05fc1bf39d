/*
 * Plain string holder for device identifiers and network details, with no logic of its own.
 */
package com.alex.e.bean.global;

/**
 * 设备信息
 */
public class DeviceInfo {
    public String androidId;
    public String imei;
    public String macAddress;
    public String oaid;
    public String ipAddress;
    public String serial;
    public String wifiName;

}
