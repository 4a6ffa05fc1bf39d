/*
 * One key/value pair sent as an extra form field with an upload.
 */
package com.alex.e.bean.web;

/**
 * 上传时附带提交的参数
 */
public class PostData {
    public String key;
    public String value;
}
