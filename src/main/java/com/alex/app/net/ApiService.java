/*
 * Retrofit endpoint declarations. Most methods call app.php under the base URL, with c and a query
 * values picking the server action, and decode the reply into Result. Methods taking a @Url
 * argument hit a full address instead, and multipart methods send RequestBody parts keyed by name.
 */
package com.alex.app.net;

import com.alex.e.bean.live.LiveComment;
import com.alex.e.bean.live.LivePostImage;
import com.alex.e.bean.misc.Result;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    @GET("app.php")
    Observable<Result> queryResult(@Query("c") String c, @Query("a") String a, @QueryMap HashMap<String, String> paramMap);

    /**
     * Extra parameters travel as a form-encoded body, while c and a stay in the query.
     */
    @FormUrlEncoded
    @POST("app.php")
    Observable<Result> postForm(@Query("c") String c, @Query("a") String a, @FieldMap HashMap<String, String> paramMap);

    @POST("app.php")
    Observable<Result> postResult(@Query("c") String c, @Query("a") String a);

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

    @GET
    Observable<LiveComment> getLiveComments(@Url String url);

    @GET("app.php")
    Observable<Result> getResult(@Query("c") String c, @Query("a") String a);

    @Multipart
    @POST
    Observable<LivePostImage> uploadLiveImage(@Url String url, @PartMap HashMap<String, RequestBody> paramMap);

    @GET
    Observable<String> get(@Url String url);

    @Multipart
    @POST("app.php")
    Observable<Result> uploadResult(@Query("c") String c, @Query("a") String a, @PartMap HashMap<String, RequestBody> paramMap);

    /**
     * Parameters go in the query string; the POST carries no body parameters.
     */
    @POST("app.php")
    Observable<Result> postMap(@Query("c") String c, @Query("a") String a, @QueryMap HashMap<String, String> paramMap);

    /**
     * The whole query comes from the map, so it must carry c and a itself; ApiClient's GET helpers
     * use this method.
     */
    @GET("app.php")
    Observable<Result> getMap(@QueryMap HashMap<String, String> paramMap);

    @Multipart
    @POST
    Observable<String> uploadRaw(@Url String url, @PartMap HashMap<String, RequestBody> paramMap);

    @POST("app.php")
    Observable<Result> postMapResult(@QueryMap HashMap<String, String> params);
}
