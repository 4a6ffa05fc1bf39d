package com.alex.e.bean.misc;

/**
 * A push message payload; body.custom carries the app's own message data.
 */
public class UmPush {
    public BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * custom stays a string, and this class does not parse its contents.
         */
        public String custom;

        public String getCustom() {
            return custom;
        }
    }
}
