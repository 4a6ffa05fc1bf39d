/*
 * Result object handed back to weex pages: a status string, a description and an optional data
 * payload. The int constructors turn the status into text, so status 1 is stored as "1". DataBean
 * is one payload shape, filled either with location fields or with image and video fields
 * depending on the constructor used.
 */
package com.alex.e.bean.weex;

/**
 * weex 结果
 */
public class WXResponse {

    public String status;
    public String descr;
    public Object data;

    public WXResponse() {

    }

    /**
     * Leaves data null; use the three-argument form to attach a payload.
     */
    public WXResponse(int status, String descr) {
        this.status = String.valueOf(status);
        this.descr = descr;
    }

    public WXResponse(int status, String descr,Object data)
    {
        this.status = String.valueOf(status);
        this.descr = descr;
        this.data = data;
    }

    /**
     * Keeps the status string exactly as given, with no conversion.
     */
    public WXResponse(String status, String descr,Object data)
    {
        this.status = status;
        this.descr = descr;
        this.data = data;
    }

    /**
     * Fields the chosen constructor does not set stay null, e.g. the location constructor leaves
     * every media field null.
     */
    public static class DataBean {
        public String longitude;
        public String latitude;

        public String province;
        public String city;
        public String district;

        public String id;
        public String imageUrl;
        public String imageWidth;
        public String imageHeight;
        public String imageFileSize;
        public String videoUrl;
        public String videoTime;
        public String videoFileSize;

        public DataBean() {}

        public DataBean(String id, String imageUrl, String imageWidth, String imageHeight, String imageFileSize, String videoUrl, String videoTime, String videoFileSize) {
            this.id = id;
            this.imageUrl = imageUrl;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.imageFileSize = imageFileSize;
            this.videoUrl = videoUrl;
            this.videoTime = videoTime;
            this.videoFileSize = videoFileSize;
        }

        public DataBean(String longitude, String latitude, String province, String city, String district) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.province = province;
            this.city = city;
            this.district = district;
        }
    }

}
