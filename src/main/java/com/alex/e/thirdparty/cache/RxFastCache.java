package com.alex.e.thirdparty.cache;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Stores objects in FastCache as JSON text. Reads are immediate; a value that cannot be read or
 * parsed comes back as null.
 */
public class RxFastCache {

    public static <T> T getObject(String key, Class<T> clazz) {
        String json = FastCache.get(key);
        // A miss and a parse failure both give null.
        if (json == null) return null;
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> getList(String key, Class<T> clazz) {
        String json = FastCache.get(key);
        if (json == null) return null;
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean putSync(String key, Object value) {
        // A null value returns false without writing.
        return value != null && FastCache.put(key, JSON.toJSONString(value));
    }

    /** Writes on an io thread when subscribed; emits whether the write succeeded. */
    public static Observable<Boolean> putAsync(final String key, final Object value) {
        // fromCallable defers the write until subscription.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return putSync(key, value);
            }
        }).subscribeOn(Schedulers.io());
    }

    public static void remove(String key) {
        FastCache.remove(key);
    }

    /** Writes in the background, result ignored. */
    public static void put(String key, Object value) {
        // onErrorReturnItem keeps a thrown error away from RxJava's global error handler, since
        // subscribe() is given no error callback.
        putAsync(key, value).onErrorReturnItem(false).subscribe();
    }
}
