package com.alex.e.bean.live;

//长链接地址
public class LiveResult {

    /**
     * The value is a success or failure marker; data holds the payload as a string.
     */
    public String type;//success or faile
    public String data;

}
