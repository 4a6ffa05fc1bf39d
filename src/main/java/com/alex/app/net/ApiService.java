package com.alex.app.net;

import com.alex.e.bean.live.LiveComment;
import com.alex.e.bean.live.LivePostImage;
import com.alex.e.bean.misc.Result;

import f.a.g_2;

import h.RequestBody;
import h.ResponseBody;

import java.util.HashMap;

import k.s.FieldMap;
import k.s.FormUrlEncoded;
import k.s.GET;
import k.s.Multipart;
import k.s.POST;
import k.s.PartMap;
import k.s.Query;
import k.s.QueryMap;
import k.s.Streaming;
import k.s.Url;

/**
 * Most endpoints share app.php and select the handler through the c and a query parameters.
 */
public interface ApiService {
    @GET("app.php")
    g_2<Result> queryResult(@Query("c") String c, @Query("a") String a, @QueryMap HashMap<String, String> paramMap);

    @FormUrlEncoded
    @POST("app.php")
    g_2<Result> postForm(@Query("c") String c, @Query("a") String a, @FieldMap HashMap<String, String> paramMap);

    @POST("app.php")
    g_2<Result> postResult(@Query("c") String c, @Query("a") String a);

    /**
     * Streaming keeps the download body unbuffered, so the caller must read and close it.
     */
    @GET
    @Streaming
    g_2<ResponseBody> downloadFile(@Url String url);

    @GET
    g_2<LiveComment> getLiveComments(@Url String url);

    @GET("app.php")
    g_2<Result> getResult(@Query("c") String c, @Query("a") String a);

    @Multipart
    @POST
    g_2<LivePostImage> uploadLiveImage(@Url String url, @PartMap HashMap<String, RequestBody> paramMap);

    @GET
    g_2<String> get(@Url String url);

    @Multipart
    @POST("app.php")
    g_2<Result> uploadResult(@Query("c") String c, @Query("a") String a, @PartMap HashMap<String, RequestBody> paramMap);

    @POST("app.php")
    g_2<Result> postMap(@Query("c") String c, @Query("a") String a, @QueryMap HashMap<String, String> paramMap);

    /**
     * The whole query, including c and a, comes from the map.
     */
    @GET("app.php")
    g_2<Result> getMap(@QueryMap HashMap<String, String> paramMap);

    @Multipart
    @POST
    g_2<String> uploadRaw(@Url String url, @PartMap HashMap<String, RequestBody> paramMap);

    /**
     * Despite the POST, the parameters travel in the query string rather than a form body.
     */
    @POST("app.php")
    g_2<Result> postMapResult(@QueryMap HashMap<String, String> params);
}
