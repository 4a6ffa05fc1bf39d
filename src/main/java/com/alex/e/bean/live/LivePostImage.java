/*
 * Three string fields; toString prints each one quoted, so a null value shows as the text null
 * inside quotes.
 */
package com.alex.e.bean.live;

//传图片返回来的数组
public class LivePostImage {

    public String status;
    public String image_url;
    public String message;

    @Override
    public String toString() {
        return "LivePostImage{" +
                "status='" + status + '\'' +
                ", image_url='" + image_url + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
