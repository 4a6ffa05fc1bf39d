/*
 * Holds one string, sidebar_background_image_url, read and written through its accessors;
 * AppGlobalSetting keeps one under its theme field.
 */
package com.e0575.bean;

public class ThemeConfig {

    private String sidebar_background_image_url;

    public String getSidebar_background_image_url() {
        return sidebar_background_image_url;
    }

    public void setSidebar_background_image_url(String sidebar_background_image_url) {
        this.sidebar_background_image_url = sidebar_background_image_url;
    }
}
