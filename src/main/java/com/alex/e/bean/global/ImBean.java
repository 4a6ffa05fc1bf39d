/*
 * Instant-messaging settings: a config version string and a string-to-string map of error codes,
 * both printed by toString.
 */
package com.alex.e.bean.global;

import java.util.Map;

public class ImBean {
    public String configVersion;
    public Map<String, String> errorCodes;

    @Override
    public String toString() {
        return "ImBean{" +
                "configVersion='" + configVersion + '\'' +
                ", errorCodes=" + errorCodes +
                '}';
    }
}
