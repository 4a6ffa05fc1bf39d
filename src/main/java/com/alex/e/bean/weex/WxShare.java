/*
 * Share request data: title, description, image, page and target platform.
 */
package com.alex.e.bean.weex;

public class WxShare
{
    public String title;
    public String descr;
    public String imageUrl;
    public String pageUrl;
    public String platform;
}
