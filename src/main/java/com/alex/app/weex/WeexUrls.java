/*
 * Recognises Weex template URLs by their static host prefix and markers.
 */
package com.alex.app.weex;

public class WeexUrls {
    public static boolean isWeexTemplateUrl(String url) {
        return url.startsWith("https://static.example/weex/") && (url.contains(".js") || url.contains("wx_tpl"));
    }

}
