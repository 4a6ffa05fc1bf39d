// Stand-in for the app's backend: one request to the stand-in server, its parameters merged from
// query, url-encoded form and multipart bodies, and the session taken from the cookies.
package com.alex.e.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
    /** An uploaded file part. */
    public static class Part {
        public String name, filename, contentType;
        public byte[] data;
    }

    public final StubServer server;
    public final String method, path, host;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Part> files = new LinkedHashMap<>();
    public final Map<String, String> cookies = new LinkedHashMap<>();
    public final Map<String, List<String>> headers;

    Req(StubServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.method = ex.getRequestMethod();
        // Through a proxy the request line carries the absolute URI; the path is the same either way.
        URI uri = ex.getRequestURI();
        this.path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        String h = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        this.host = h == null ? "" : h;
        this.headers = ex.getRequestHeaders();
        parseUrlEncoded(uri.getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, type);
        } else if (body.length > 0 && (type == null || type.toLowerCase().contains("x-www-form-urlencoded"))) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
        List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
        if (cookieHeaders != null) {
            for (String line : cookieHeaders) {
                for (String c : line.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) cookies.put(c.substring(0, eq).trim(), decode(c.substring(eq + 1).trim()));
                }
            }
        }
    }

    public String c() { return p("c", ""); }
    public String a() { return p("a", ""); }
    public String p(String key) { return params.get(key); }

    public String p(String key, String def) {
        String v = params.get(key);
        return v == null ? def : v;
    }

    public int i(String key, int def) {
        try {
            return Integer.parseInt(params.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A required parameter; a missing or empty one answers forbid. */
    public String need(String key) {
        String v = params.get(key);
        if (v == null || v.trim().isEmpty()) throw Reply.fail("forbid", "缺少参数 " + key);
        return v;
    }

    /** A cookie by the end of its name: the app prefixes cookie names (AppConfig.spPrefix). */
    public String cookie(String suffix) {
        for (Map.Entry<String, String> e : cookies.entrySet()) {
            if (e.getKey().endsWith(suffix)) return e.getValue();
        }
        return null;
    }

    public String loginKey() {
        String k = cookie("userLoginKey");
        return k == null || k.isEmpty() ? null : k;
    }

    public String deviceId() {
        String d = p("deviceId");
        return d != null ? d : cookie("deviceId");
    }

    /** The signed-in user, or null. */
    public State.User user() { return server.state().byKey(loginKey()); }

    /** The signed-in user; no key answers must_login, an unknown key user_login_key_error. */
    public State.User requireUser() {
        String key = loginKey();
        if (key == null) throw Reply.fail("must_login", "请先登录");
        State.User u = server.state().byKey(key);
        if (u == null) throw Reply.fail("user_login_key_error", "登录已失效，请重新登录");
        return u;
    }

    private void parseUrlEncoded(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            params.put(decode(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : decode(kv.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private void parseMultipart(byte[] body, String type) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            Matcher nm = NAME.matcher(head);
            Matcher fm = FILENAME.matcher(head);
            String name = nm.find() ? nm.group(1) : "";
            if (fm.find()) {
                Part part = new Part();
                part.name = name;
                part.filename = fm.group(1);
                part.data = data;
                Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                part.contentType = ct.find() ? ct.group(1) : "application/octet-stream";
                files.put(name, part);
            } else {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
