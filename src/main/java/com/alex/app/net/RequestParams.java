/*
 * Builds the parameter maps sent with requests: caller parameters from alternating key/value
 * strings, and the common auth parameters that NetworkInterceptor appends to every URL.
 */
package com.alex.app.net;

import android.text.TextUtils;

import com.alex.app.util.AppSession;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.EncodeUtil;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

import java.util.HashMap;

public class RequestParams {

    /**
     * Pairs arguments as key, value; an odd trailing argument is dropped and a repeated key keeps
     * its last value, so ("c","user","a","info","x") gives {c=user, a=info}. Null or empty input
     * yields an empty map.
     */
    public static synchronized HashMap<String, String> buildParams(String... params) {//key ,value ,
        HashMap<String, String> cc = new HashMap<>();
        if (params == null || params.length == 0) {
            return cc;
        }
        int count = params.length / 2;
        for (int i = 0; i < count; i++) {
            cc.put(params[i * 2], params[i * 2 + 1]);
        }
        return cc;
    }

    /**
     * Same pairing as buildParams, with values typed as Object.
     */
    public static synchronized HashMap<String, Object> buildObjectParams(String... params) {
        HashMap<String, Object> cc = new HashMap<>();
        if (params == null || params.length == 0) {
            return cc;
        }
        int count = params.length / 2;
        for (int i = 0; i < count; i++) {
            cc.put(params[i * 2], params[i * 2 + 1]);
        }
        return cc;
    }

    public static HashMap<String, String> buildCommonParams() {
        HashMap<String, String> map = new HashMap<>();
        // Seconds since the epoch plus the server time offset; with now at 1000 s and an offset of
        // 5, the value is "1005".
        String authTime = String.valueOf(System.currentTimeMillis() / 1000 + DeviceUtils.getServerTimeOffset());
        String authCode = EncodeUtil.md5(authTime);

        ChannelInfo info = WalleChannelReader.getChannelInfo(AppSession.getApplication());
        String appStore = "";
        // A missing channel or missing channel info leaves appStore as an empty string rather than
        // omitting the key.
        if (null != info && !TextUtils.isEmpty(info.getChannel())) {
            appStore = info.getChannel();
        }
        map.put("authType", "client");
        map.put("authTime", authTime);
        map.put("authCode", authCode);
        map.put("key", DeviceUtils.sign(authTime, authCode));
        map.put("appStore", appStore);
        return map;
    }

    /**
     * Short forms of buildParams: alternating key, value arguments.
     */
    public static HashMap<String, String> create(String... params) {
        return buildParams(params);
    }

    public static HashMap<String, String> of(String... params) {
        return buildParams(params);
    }

    public static HashMap<String, String> build(String... params) {
        return buildParams(params);
    }
}
