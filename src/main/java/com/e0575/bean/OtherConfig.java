/*
 * Holds a single contact_url string; AppGlobalSetting keeps one under its other field.
 */
package com.e0575.bean;

public class OtherConfig {

    private String contact_url;

    public String getContact_url() {
        return contact_url;
    }

    public void setContact_url(String contact_url) {
        this.contact_url = contact_url;
    }
}
