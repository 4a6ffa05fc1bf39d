/*
 * Wraps fastjson parsing and serialisation in static helpers with two failure styles. parseObject
 * and parseArray log a JSONException and return null, while parseObjectStrict and parseJsonObject
 * let parse errors reach the caller. getIntField and getStringField parse the whole text on every
 * call and read one top-level key. getEntityClass turns the first type argument of a class's
 * generic superclass into a Class object.
 */
package com.alex.app.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {
    
    private static Type getGenericArgument(Class<?> clazz) {
        // Precondition: clazz's direct superclass must be parameterized, or the cast throws
        // ClassCastException; only the first type argument is read.
        return ((ParameterizedType) (clazz.getGenericSuperclass())).getActualTypeArguments()[0];
    }
    
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getEntityClass(Class<?> clazz) {
        // Example: for UserPage extends Page<com.x.User> the argument prints as "class
        // com.x.User", the prefix is stripped and forName loads it. A generic argument such as
        // List<String> or an interface prints without that prefix, so forName fails and null is
        // returned.
        String clsName = typeName(getGenericArgument(clazz));
        Class<?> entityClass = null;
        if (clsName != null && !clsName.isEmpty()) {
            try {
                entityClass = Class.forName(clsName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return (Class<T>) entityClass;
    }
    
    private static String typeName(Type type) {
        if (type == null) {
            return "";
        }
        String s = type.toString();
        if (s.startsWith("class ")) {
            return s.substring(6);
        }
        return s;
    }
    
    public static JSONObject parseJsonObject(String content) {
        return JSON.parseObject(content);
    }
    
    /**
     * 解析（异常不会往上抛，以NULL处理）
     */
    public static <T> T parseObject(String content, Class<T> clazz) {
        T t = null;
        try {
            // Only JSONException is caught; any other runtime exception from the parser still
            // propagates.
            t = JSON.parseObject(content, clazz);
        } catch (JSONException e) {
            LogUtil.logDebug("parse: " + e.toString());
        }
        return t;
    }
    
    /**
     * 解析（异常不会往上抛，以NULL处理）
     */
    public static <T> List<T> parseArray(String content, Class<T> clazz) {
        List<T> list = null;
        try {
            list = JSON.parseArray(content, clazz);
        } catch (JSONException e) {
            LogUtil.logDebug("parseArray: " + e.toString());
        }
        return list;
    }
    
    public static int getIntField(String content, String fileName) {
        // Parse errors are not caught here, so malformed text throws; a null result or a missing
        // key gives 0. Example: {"n":5} with key "n" gives 5, with key "m" gives 0.
        JSONObject obj = parseJsonObject(content);
        if (obj == null) {
            return 0;
        }
        if (obj.containsKey(fileName)) {
            return obj.getIntValue(fileName);
        } else {
            return 0;
        }
    }
    
    public static String getStringField(String content, String fileName) {
        // Same lookup as getIntField, but null stands in for 0 when the object or the key is
        // absent.
        JSONObject obj = parseJsonObject(content);
        if (obj == null) {
            return null;
        }
        if (obj.containsKey(fileName)) {
            return obj.getString(fileName);
        } else {
            return null;
        }
    }
    
    /**
     * 解析（解析异常会抛出）
     */
    public static <T> T parseObjectStrict(String content, Class<T> clazz) throws JSONException {
        return JSON.parseObject(content, clazz);
    }


    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * Short forms of parseObject, parseArray and toJsonString; they parse and fail the same way.
     */
    public static <T> T fromJson(String content, Class<T> clazz) {
        return parseObject(content, clazz);
    }

    public static <T> List<T> parseList(String content, Class<T> clazz) {
        return parseArray(content, clazz);
    }

    public static String toJson(Object object) {
        return toJsonString(object);
    }
}
