/*
 * Plain holder for a place shared in chat, with name, address, door plate and coordinates.
 */
package com.alex.e.bean.chat;

/**
 * describe:地址信息
 */

public class ChatLocation {
    public String  name;
    public String  address;
    public String  doorplate;
    public double  latitude;
    public double  longitude;

    /**
     * The constructors fill progressively more fields; any not passed stay null for strings and
     * 0.0 for coordinates, and none of them sets name.
     */
    public ChatLocation() {
    }

    public ChatLocation(String address) {
        this.address    = address;
    }

    public ChatLocation(String address, String doorplate) {
        this.address    = address;
        this.doorplate  = doorplate;
    }

    public ChatLocation(String address, String doorplate, double latitude, double longitude) {
        this.address    = address;
        this.doorplate  = doorplate;
        this.latitude   = latitude;
        this.longitude  = longitude;
    }
}
