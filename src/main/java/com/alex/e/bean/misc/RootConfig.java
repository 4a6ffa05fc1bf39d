/*
 * Groups three AppBean entries, each holding a default API root url and a list of extra root urls,
 * reached through getters and setters.
 */
package com.alex.e.bean.misc;

import java.util.List;

public class RootConfig {

    private AppBean e0575_app;
    private AppBean sc0575_app;
    private AppBean vip0575_app;

    public AppBean getE0575_app() {
        return e0575_app;
    }

    public AppBean getSc0575_app() {
        return sc0575_app;
    }

    public AppBean getVip0575_app() {
        return vip0575_app;
    }

    public void setE0575_app(AppBean e0575_app) {
        this.e0575_app = e0575_app;
    }

    public void setSc0575_app(AppBean sc0575_app) {
        this.sc0575_app = sc0575_app;
    }

    public void setVip0575_app(AppBean vip0575_app) {
        this.vip0575_app = vip0575_app;
    }

    /**
     * Per-entry url settings; neither field has a default, so both stay null until their setters
     * run.
     */
    public static class AppBean {
        private String api_root_default_url;
        private List<String> api_root_extend_urls;

        public String getApi_root_default_url() {
            return api_root_default_url;
        }

        /**
         * Returns the stored list itself, so changes made through the result show up in this
         * AppBean.
         */
        public List<String> getApi_root_extend_urls() {
            return api_root_extend_urls;
        }

        public void setApi_root_default_url(String api_root_default_url) {
            this.api_root_default_url = api_root_default_url;
        }

        public void setApi_root_extend_urls(List<String> api_root_extend_urls) {
            this.api_root_extend_urls = api_root_extend_urls;
        }
    }
}
