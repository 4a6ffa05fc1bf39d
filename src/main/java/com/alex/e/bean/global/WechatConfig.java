/*
 * Join-application status, description and background image URL for the official account.
 */
package com.alex.e.bean.global;

public class WechatConfig {
    public int apply_join_status;
    public String apply_join_descr;
    public String apply_join_background_image_url;
}
