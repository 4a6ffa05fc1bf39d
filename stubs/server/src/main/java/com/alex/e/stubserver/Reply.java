// Stand-in for the app's backend: one answer of the stand-in server (the Result envelope or raw bytes).
package com.alex.e.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The app's Result envelope {action, value, show_time, ...}: success or failure is told only by
 * action, and value always travels as JSON TEXT (a string the client parses again), or as a plain
 * message for prompts and failures.
 */
public class Reply {
    public final JSONObject json;
    public int status = 200;
    public String contentType = "application/json; charset=utf-8";
    private byte[] raw;

    private Reply(JSONObject json) { this.json = json; }

    public static Reply of(String action, Object value) {
        JSONObject o = new JSONObject(true);
        o.put("action", action);
        o.put("value", value == null ? "" : value instanceof String ? value : text(value));
        // prompts and refusals tell the app how long to show them (ms; 2000 = a short toast)
        if ("operate_prompt_success".equals(action) || "forbid".equals(action)) o.put("show_time", 2000);
        return new Reply(o);
    }

    /** Data to show (display_success). */
    public static Reply display(Object value) { return of("display_success", value); }

    /** An operation done, its data in value (operate_parse_success). */
    public static Reply parsed(Object value) { return of("operate_parse_success", value); }

    /** An operation done, value is the message the app toasts (operate_prompt_success). */
    public static Reply prompt(String message) { return of("operate_prompt_success", message); }
    public static Reply empty(String message) { return of("empty", message); }
    public static Reply pageEnd() { return of("page_end", "没有更多了"); }
    public static Reply forbid(String message) { return of("forbid", message); }

    /** A body outside the envelope (root config, images, HTML). */
    public static Reply raw(String contentType, byte[] body) {
        Reply r = new Reply(null);
        r.contentType = contentType;
        r.raw = body;
        return r;
    }

    public static Reply rawJson(Object value) {
        return raw("application/json; charset=utf-8",
                (value instanceof String ? (String) value : text(value)).getBytes(StandardCharsets.UTF_8));
    }

    /** JSON text of any value; an object met twice is written twice, never as a "$ref". */
    public static String text(Object value) {
        return JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect);
    }

    /** Extra envelope fields: show_time, is_show_button, is_auto_back, page_url, tag, ... */
    public Reply with(String key, Object v) {
        json.put(key, v);
        return this;
    }

    public String action() { return json == null ? null : json.getString("action"); }
    public byte[] body() { return raw != null ? raw : text(json).getBytes(StandardCharsets.UTF_8); }

    /** Thrown by handlers (and Req.need/requireUser) to answer at once with a failure. */
    public static class Fail extends RuntimeException {
        public final Reply reply;

        public Fail(Reply reply) {
            super(reply.action());
            this.reply = reply;
        }
    }

    public static Fail fail(String action, String message) { return new Fail(of(action, message)); }

    /**
     * One page of a list. page is the number the app sends back (the previous next_page, or
     * 1, 2, ...; absent = 1). wrap == null answers a bare array; otherwise wrap gets "list" and
     * "next_page" and is the value. No items at all -> empty; past the end -> page_end.
     */
    public static Reply page(Req r, List<?> all, int size, JSONObject wrap) {
        int page = Math.max(1, r.i("page", 1));
        int from = (page - 1) * size;
        if (all.isEmpty() && page == 1) return empty("暂无内容");
        if (from >= all.size()) return pageEnd();
        List<?> list = all.subList(from, Math.min(all.size(), from + size));
        if (wrap == null) return display(list);
        wrap.put("list", list);
        wrap.put("next_page", String.valueOf(page + 1));
        return display(wrap);
    }
}
