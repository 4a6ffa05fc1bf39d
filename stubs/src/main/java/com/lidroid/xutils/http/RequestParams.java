// Stands in for xUtils 2 com.lidroid.xutils.http.RequestParams (query string and form/multipart body).
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    /** A name and value; toString gives name=value. */
    public static class NameValue {
        public final String name;
        public final Object value;

        NameValue(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            return name + "=" + value;
        }
    }

    private final String charset;
    private List<NameValue> queryStringParams;
    private final List<NameValue> bodyParams = new ArrayList<NameValue>();

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }

    public void addQueryStringParameter(String name, String value) {
        if (queryStringParams == null) {
            queryStringParams = new ArrayList<NameValue>();
        }
        queryStringParams.add(new NameValue(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new NameValue(name, value));
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new NameValue(name, file));
    }

    public List<NameValue> getQueryStringParams() {
        return queryStringParams;
    }

    public List<NameValue> getBodyParams() {
        return bodyParams;
    }
}
