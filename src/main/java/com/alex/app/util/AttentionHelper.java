/*
 * Sends the friend and follow requests for a user. Each of the three methods sends its parameters
 * through ApiClient and composes the stream with RxSchedulers.ioMainObservableTransformer. In a
 * ResultConsumer it compares result.action with "operate_prompt_success" to call onSuccess or
 * onFailure on the optional AttentionCallback, and it also passes the result to
 * ResultHandler.handleResult. Subscribing a NoopSubscriber starts each request. Only
 * changeAttention checks the shared inProgress flag.
 */
package com.alex.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;

import java.util.HashMap;

//  处理添加/取消关注相关业务逻辑类
public class AttentionHelper {

    /**
     * This field is static, so it is shared across all callers. A pending changeAttention for one
     * user makes changeAttention ignore calls for any other user until the flag is cleared.
     */
    public static boolean inProgress;


    /**
     * reason is added only when it is non-empty. Here the callback fires before handleResult,
     * while changeAttention uses the opposite order.
     */
    public static void addFriend(final Context context, String reason, String fuid,
        final AttentionCallback callback) {
        HashMap<String, String> params = RequestParams.buildParams("fuid", fuid);
        if (!TextUtils.isEmpty(reason)) params.put("reason", reason);

        ApiClient.getApiService().postForm("user", "friendAdd", params)
                .compose(RxSchedulers.<Result>ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            // 操作成功
                            if (callback != null) callback.onSuccess();
                        } else {
                            if (callback != null) callback.onFailure();
                        }
                        ResultHandler.handleResult(context, result);
                    }
                })
                .subscribe(new NoopSubscriber<Result>());
    }

    /**
     * Same flow as addFriend without a reason, and with no guard against repeated taps.
     */
    public static void cancelFriend(final Context context, String fuid, final AttentionCallback callback) {
        HashMap<String, String> params = RequestParams.buildParams("fuid", fuid);
        ApiClient.getApiService().postForm("user", "friendCancel", params)
                .compose(RxSchedulers.<Result>ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            // 操作成功
                            if (callback != null) callback.onSuccess();
                        } else {
                            if (callback != null) callback.onFailure();
                        }
                        ResultHandler.handleResult(context, result);
                    }
                })
                .subscribe(new NoopSubscriber<Result>());
    }

    /**
     * position 0 sends attentionAdd, and any other value sends attentionDelete. A call made while
     * inProgress is true returns without a request or a callback.
     */
    public static void changeAttention(final Context context, final int position, String uid,
        final AttentionCallback callback) {
        if (inProgress) return;
        // The flag is set before the request and cleared only in the subscriber's onTerminate
        // override below.
        inProgress = true;

        String action = position == 0 ? "attentionAdd" : "attentionDelete";
        HashMap<String, String> params = RequestParams.buildParams("uid", uid);
        ApiClient.getApiService()
                .queryResult("user", action, params)
                .compose(RxSchedulers.<Result>ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // handleResult runs before the callback here.
                        ResultHandler.handleResult(context, result);
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            // 关注或取消关注操作成功
                            if (callback != null) callback.onSuccess();
                        } else {
                            if (callback != null) callback.onFailure();
                        }
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        inProgress = false;
                    }
                });
    }

    public interface AttentionCallback {
        void onSuccess();

        void onFailure();
    }

}
