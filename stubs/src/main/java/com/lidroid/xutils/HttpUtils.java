// Stands in for xUtils 2 com.lidroid.xutils.HttpUtils: send/download over HttpURLConnection (honours the JVM
// proxy settings) on a worker thread, callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timeout = 15000;

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /**
     * Returns nothing, unlike xUtils, whose send gives an HttpHandler the caller can cancel; here
     * a started request always runs to its end.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        start(callBack);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(method, url, params);
                    int code = conn.getResponseCode();
                    InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (in != null) {
                        copy(in, out, -1, null);
                    }
                    String message = conn.getResponseMessage();
                    String charset = charsetOf(conn);
                    conn.disconnect();
                    if (code >= 300) {
                        fail(callBack, new HttpException(code, message), out.toString("UTF-8"));
                        return;
                    }
                    @SuppressWarnings("unchecked")
                    T text = (T) out.toString(charset);
                    succeed(callBack, new ResponseInfo<T>(text, code, out.size()));
                } catch (Exception e) {
                    fail(callBack, new HttpException(e), e.getMessage());
                }
            }
        });
    }

    /**
     * autoResume and autoRename are ignored: the target is always written from its start, while
     * xUtils resumes with a Range request and can rename the file from the response headers.
     */
    public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callBack) {
        start(callBack);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(HttpRequest.HttpMethod.GET, url, null);
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        String message = conn.getResponseMessage();
                        conn.disconnect();
                        fail(callBack, new HttpException(code, message), message);
                        return;
                    }
                    File file = new File(target);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    long total = conn.getContentLengthLong();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(in, out, total, callBack);
                    } finally {
                        out.close();
                        conn.disconnect();
                    }
                    succeed(callBack, new ResponseInfo<File>(file, code, file.length()));
                } catch (Exception e) {
                    fail(callBack, new HttpException(e), e.getMessage());
                }
            }
        });
    }

    private HttpURLConnection open(HttpRequest.HttpMethod method, String url, RequestParams params) throws Exception {
        String charset = params == null ? "UTF-8" : params.getCharset();
        StringBuilder u = new StringBuilder(url);
        if (params != null && params.getQueryStringParams() != null) {
            for (RequestParams.NameValue nv : params.getQueryStringParams()) {
                u.append(u.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(nv.name, charset)).append('=')
                        .append(nv.value == null ? "" : URLEncoder.encode(String.valueOf(nv.value), charset));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(u.toString()).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(method.name());
        List<RequestParams.NameValue> body = params == null ? null : params.getBodyParams();
        if (body != null && !body.isEmpty() && method != HttpRequest.HttpMethod.GET) {
            conn.setDoOutput(true);
            boolean multipart = false;
            for (RequestParams.NameValue nv : body) {
                multipart |= nv.value instanceof File;
            }
            OutputStream out;
            if (multipart) {
                String boundary = "----xu" + System.nanoTime();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                out = conn.getOutputStream();
                for (RequestParams.NameValue nv : body) {
                    out.write(("--" + boundary + "\r\n").getBytes(charset));
                    if (nv.value instanceof File) {
                        File f = (File) nv.value;
                        out.write(("Content-Disposition: form-data; name=\"" + nv.name + "\"; filename=\"" + f.getName()
                                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
                        InputStream in = new FileInputStream(f);
                        // Uploaded files report no progress here; xUtils calls onLoading with
                        // isUploading true while sending.
                        copy(in, out, -1, null);
                    } else {
                        out.write(("Content-Disposition: form-data; name=\"" + nv.name + "\"\r\n\r\n"
                                + (nv.value == null ? "" : nv.value)).getBytes(charset));
                    }
                    out.write("\r\n".getBytes(charset));
                }
                out.write(("--" + boundary + "--\r\n").getBytes(charset));
            } else {
                StringBuilder form = new StringBuilder();
                for (RequestParams.NameValue nv : body) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(nv.name, charset)).append('=')
                            .append(nv.value == null ? "" : URLEncoder.encode(String.valueOf(nv.value), charset));
                }
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                out = conn.getOutputStream();
                out.write(form.toString().getBytes(charset));
            }
            out.close();
        }
        return conn;
    }

    private static String charsetOf(HttpURLConnection conn) {
        String type = conn.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }

    private void copy(InputStream in, OutputStream out, final long total, final RequestCallBack<?> loading)
            throws java.io.IOException {
        byte[] buf = new byte[8192];
        long done = 0;
        long last = 0;
        int n;
        try {
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (loading != null && (now - last >= loading.getRate() || done == total)) {
                    last = now;
                    final long current = done;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loading.onLoading(total, current, false);
                        }
                    });
                }
            }
        } finally {
            in.close();
        }
    }

    private void start(final RequestCallBack<?> callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
    }

    private <T> void succeed(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(info);
                }
            });
        }
    }

    private void fail(final RequestCallBack<?> callBack, final HttpException e, final String msg) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(e, msg);
                }
            });
        }
    }
}
