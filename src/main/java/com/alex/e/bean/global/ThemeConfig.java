/*
 * Theme settings, whose only field is the sidebar background image URL.
 */
package com.alex.e.bean.global;

/**
 * 主题配置
 */
public class ThemeConfig {

    public String sidebar_background_image_url;
}
