package com.e.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 语音听写结果解析: {"ws":[{"cw":[{"w":"词"}]}]}
 */
public class JsonParser {

    /**
     * Input of the form {"ws":[{"cw":[{"w":"a"}]},{"cw":[{"w":"b"}]}]} gives "ab". Only the first
     * "cw" entry of each word is used.
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = JSON.parseObject(json).getJSONArray("ws");
            // A missing "ws" array gives an empty string.
            for (int i = 0; words != null && i < words.size(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            // After an error, the text gathered so far is still returned.
            e.printStackTrace();
        }
        return ret.toString();
    }
}
