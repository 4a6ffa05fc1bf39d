// Stands in for xUtils 2 com.lidroid.xutils.http.ResponseInfo (result of an HttpUtils request).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;
    public final int statusCode;
    public final long contentLength;
    public final boolean resultFormCache;

    public ResponseInfo(T result, int statusCode, long contentLength) {
        this.result = result;
        this.statusCode = statusCode;
        this.contentLength = contentLength;
        this.resultFormCache = false;
    }
}
