/*
 * Answers position requests from scripts at once with status 0 and a fixed description, without
 * looking up any location.
 */
package com.alex.e.weex.module;

import com.alex.app.weex.BaseWXModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public class MapModule extends BaseWXModule {


    @JSMethod(uiThread = true)
    public void getCurrentPosition(JSCallback callback) {
        resultLocation(0, "获取失败", callback);
    }


    /**
     * Builds a map of string status and description for the script. Exceptions from invoke,
     * including those from a null callback, are printed and swallowed.
     */
    public void resultLocation(int status, String descr, JSCallback callback) {
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("status", String.valueOf(status));
        resultMap.put("descr", descr);
        try {
            callback.invoke(resultMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
