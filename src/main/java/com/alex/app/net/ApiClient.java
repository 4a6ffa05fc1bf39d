/*
 * Lazily builds one OkHttp client and one Retrofit instance, and exposes the ApiService proxy
 * built from them. The request helpers turn alternating key/value strings or a ready map into
 * query parameters and call getMap for GET or postMapResult for POST. Each helper then applies the
 * shared scheduler transformer, then the caller's lifecycle transformer, and hands each Result to
 * the consumer through doOnNext. The subscriber only ends the chain; apart from
 * requestWithCallback it is a NoopSubscriber, so all handling lives in the consumer. reset drops
 * the proxy, so the next call rebuilds the whole stack from the current base URL.
 */
package com.alex.app.net;

import com.alex.e.bean.misc.Result;
import com.alex.app.util.AppConfig;
import com.alex.app.util.AppSession;
import com.alex.app.util.RxSchedulers;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Null until the first getApiService call, and null again after reset; a null value is what
     * triggers initRetrofit.
     */
    private static ApiService apiService;
    private static volatile Retrofit retrofit;

    /**
     * One interceptor instance serves every client built here; the login-key settings it reads are
     * static fields, so their setters affect every request.
     */
    private static Interceptor networkInterceptor = new NetworkInterceptor();


    public static ApiService getApiService() {
        if (apiService == null) {
            synchronized (ApiService.class) {
                if (apiService == null) {
                    // Reads AppConfig.apiBaseUrl at build time, so a base URL changed later only
                    // takes effect after reset and the next call.
                    initRetrofit(AppConfig.apiBaseUrl);
                }
                apiService = retrofit.create(ApiService.class);
            }
        }
        return apiService;
    }

    public static void requestWithCallback(TransformProvider transformProvider, ResultConsumer<Result> consumer, NoopSubscriber<Result> subscriber, String... params) {
        HashMap<String, String> p = RequestParams.buildParams(params);
        // doOnNext runs the consumer before the subscriber gets each item, and both come after the
        // lifecycle transformer, so items cut off by it reach neither.
        getApiService().getMap(p).compose(RxSchedulers.ioMainObservableTransformer())
                .compose(transformProvider.createHelper())
                .doOnNext(consumer).subscribe(subscriber);
    }

    public static void requestWithMap(TransformProvider transformProvider, ResultConsumer<Result> consumer, HashMap<String, String> p) {
        getApiService().getMap(p).compose(RxSchedulers.ioMainObservableTransformer())
                .compose(transformProvider.createHelper())
                .doOnNext(consumer).subscribe(new NoopSubscriber<Result>());
    }

    public static void requestWithParams(TransformProvider transformProvider, ResultConsumer<Result> consumer, String... params) {
        HashMap<String, String> p = RequestParams.buildParams(params);
        getApiService().getMap(p).compose(RxSchedulers.ioMainObservableTransformer())
                .compose(transformProvider.createHelper())
                .doOnNext(consumer).subscribe(new NoopSubscriber<Result>());
    }

    private static void initRetrofit(String baseUrl) {

        // The app's cache directory; if it is null, no disk cache is set and responses go
        // uncached.
        File externalCacheDir = AppSession.getApplication().getCacheDir();
        Cache httpCache = null;
        if (externalCacheDir != null) {
            File cacheDir = new File(externalCacheDir, "HttpCache");
            // 30 * 1024 * 1024 = 31,457,280 bytes as the cache size limit.
            httpCache = new Cache(cacheDir, 30 * 1024 * 1024);
        }


        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(10, TimeUnit.SECONDS);
        httpClient.connectTimeout(10, TimeUnit.SECONDS);
        httpClient.writeTimeout(10, TimeUnit.SECONDS);
        httpClient.cache(httpCache);
        httpClient.retryOnConnectionFailure(true);
        // Application interceptor: it runs once per call, adding cookies, auth query parameters
        // and the offline fallback response.
        httpClient.addInterceptor(networkInterceptor);
        OkHttpClient okHttpClient = httpClient.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(okHttpClient);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.baseUrl(baseUrl);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofit = builder.build();
    }


    /**
     * Sends the map as URL query parameters on a POST, not as a form body.
     */
    public static void requestPostWithMap(TransformProvider transformProvider, ResultConsumer<Result> consumer, HashMap<String, String> p) {
        getApiService().postMapResult(p).compose(RxSchedulers.ioMainObservableTransformer())
                .compose(transformProvider.createHelper())
                .doOnNext(consumer).subscribe(new NoopSubscriber<Result>());
    }

    public static void requestPostWithParams(TransformProvider transformProvider, ResultConsumer<Result> consumer, String... params) {
        HashMap<String, String> p = RequestParams.buildParams(params);
        getApiService().postMapResult(p).compose(RxSchedulers.ioMainObservableTransformer())
                .compose(transformProvider.createHelper())
                .doOnNext(consumer).subscribe(new NoopSubscriber<Result>());
    }

    /**
     * Only the proxy is cleared; getApiService then sees null and rebuilds Retrofit as well.
     */
    public static void reset() {
        apiService = null;
    }

    /**
     * The shared service under the names some callers use.
     */
    public static ApiService getInstance() {
        return getApiService();
    }

    public static ApiService api() {
        return getApiService();
    }

    public static void request(TransformProvider transformProvider, ResultConsumer<Result> consumer, String... params) {
        requestWithParams(transformProvider, consumer, params);
    }
}
