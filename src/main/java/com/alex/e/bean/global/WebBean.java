/*
 * One int type code under the webview settings, zero unless set.
 */
package com.alex.e.bean.global;

public class WebBean {
    public int android_type;
}
