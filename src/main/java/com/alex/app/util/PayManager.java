package com.alex.app.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.e.app.AppConfig;
import com.alex.e.bean.misc.Result;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Payments through Alipay and WeChat pay. Alipay's result reaches the PayCallback with code 0 only
 * when paid (resultStatus "9000"), 1 for any other answer (a cancel too), -1 when it could not be
 * reached. WeChat's comes with code 0 whenever it answered; its wxpay_result "0" means paid.
 */
public class PayManager {

    public interface PayCallback {
        void onResult(int code, String data);
    }

    /**
     * There is one instance, so an answer passed to onWxPayResult can reach a screen that asks
     * later through checkWxPay.
     */
    private static PayManager instance;
    private PayCallback wxPayCallback;
    private String wxPayResult;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /** Creates the live-room gift order; the answer carries the payment's order data. */
    public Observable<Result> createGiftOrder(Activity activity, String liveId, String payMethod, String giftId, String count) {
        return ApiClient.getApiService().postForm("zhibo", "dashangAdd",
                RequestParams.buildParams("zhibo_id", liveId, "pay_method", payMethod, "gift_id", giftId, "num", count))
                .compose(RxSchedulers.<Result>ioMainObservableTransformer());
    }

    /** Weex pages pass the order as a JSON object. */
    public void pay(Context context, int type, JSONObject json, PayCallback callback) {
        // context must be an Activity, or the cast throws ClassCastException.
        requestAliPay((Activity) context, type, json == null ? null : json.toJSONString(), callback);
    }

    /**
     * The order is Alipay's order string, or a JSON object holding it under "orderdata". Runs off
     * the main thread; the callback gets Alipay's result map as JSON.
     */
    public void requestAliPay(final Activity activity, int type, String data, final PayCallback callback) {
        // The order is unwrapped before the task runs. A JSON order without "orderdata" is sent as
        // given.
        final String orderInfo = orderData(data);
        Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                // payV2 blocks until Alipay answers, so it runs on the io thread. With true,
                // Alipay shows its loading view.
                return new PayTask(activity).payV2(orderInfo, true);
            }
        }).compose(RxSchedulers.<Map<String, String>>ioMainObservableTransformer()).subscribe(new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String, String> result) throws Exception {
                if (callback != null) {
                    // Only "9000" counts as paid; a missing status gives 1.
                    callback.onResult(TextUtils.equals("9000", result.get("resultStatus")) ? 0 : 1, JSON.toJSONString(result));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callback != null) {
                    // The message may be null.
                    callback.onResult(-1, throwable.getMessage());
                }
            }
        });
    }

    /**
     * Sends the order to the WeChat app. When WeChat cannot take it, the result is kept as
     * cancelled (wxpay_result "-2") for checkWxPay and the registered callback.
     */
    public void requestWxPay(Activity activity, String data) {
        JSONObject order = null;
        try {
            // Data that is not JSON leaves order null, and that ends as a cancel below.
            order = JSON.parseObject(orderData(data));
        } catch (Exception ignore) {
        }
        boolean sent = false;
        if (order != null) {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConfig.wxAppId);
            PayReq req = new PayReq();
            req.appId = order.getString("appid");
            req.partnerId = order.getString("partnerid");
            req.prepayId = order.getString("prepayid");
            req.packageValue = order.getString("package");
            req.nonceStr = order.getString("noncestr");
            req.timeStamp = order.getString("timestamp");
            req.sign = order.getString("sign");
            try {
                // Both false and an exception count as not sent.
                sent = api.sendReq(req);
            } catch (RuntimeException e) {
                sent = false;
            }
        }
        if (!sent) {
            // This is reported as cancelled, so the waiting screen still gets an answer.
            onWxPayResult(-2);
        }
    }

    /** The WeChat pay answer (errCode: 0 paid, -1 failed, -2 cancelled). */
    public void onWxPayResult(int errCode) {
        // For example, errCode -2 gives {"wxpay_result":"-2"}. It stays stored after the callback
        // gets it; only reset and checkWxPay clear it.
        wxPayResult = "{\"wxpay_result\":\"" + errCode + "\"}";
        if (wxPayCallback != null) {
            // Code 0 only means WeChat answered. Whether it was paid is in wxpay_result.
            wxPayCallback.onResult(0, wxPayResult);
        }
    }

    /** Forgets the callback and any pending WeChat answer when the paying screen goes away. */
    public void reset() {
        wxPayCallback = null;
        wxPayResult = null;
    }

    public void setWxPayCallback(PayCallback callback) {
        this.wxPayCallback = callback;
    }

    /** Hands over a WeChat pay answer that arrived while the screen was away, once. */
    public void checkWxPay(PayCallback callback) {
        String result = wxPayResult;
        if (result != null && callback != null) {
            // The result is cleared before the call, so it is handed over only once.
            wxPayResult = null;
            callback.onResult(0, result);
        }
    }

    private static String orderData(String data) {
        // Only text starting with "{" is tried as JSON. Plain order strings, unparsable JSON and
        // JSON without "orderdata" come back unchanged.
        if (data != null && data.trim().startsWith("{")) {
            try {
                String inner = JSON.parseObject(data).getString("orderdata");
                if (inner != null) return inner;
            } catch (Exception ignore) {
            }
        }
        return data;
    }
}
