/*
 * Site status with a close-reason title and detail, plus app instruction text and its version
 * number.
 */
package com.alex.e.bean.global;

/**
 * 全局设置网站配置
 */
public class SiteBean {
    public int status;
    public String close_reason_title;
    public String close_reason_detail;
    public String app_instruction_detail;
    public int app_instruction_version;
}
