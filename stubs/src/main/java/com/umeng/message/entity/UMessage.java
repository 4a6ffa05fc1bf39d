// Stand-in for the Umeng push SDK (needs its push service and native channel, not served here).
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
    }

    public JSONObject getRaw() { return raw; }
}
