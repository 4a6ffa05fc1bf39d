package com.alex.app.net;

import android.text.TextUtils;

import com.alex.e.app.AppFlags;
import com.alex.e.thirdparty.cache.FastCache;
import com.alex.app.util.AppConfig;
import com.alex.app.util.AppSession;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.LogUtil;
import com.alex.app.util.NetworkUtil;
import com.alex.app.util.UserManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Map;

public class NetworkInterceptor implements Interceptor {

    /**
     * With both switches true, the default, intercept ignores sLoginKey and uses the key from
     * UserManager.
     */
    private static boolean sUseLoginKey = true;
    private static boolean sForceLoginKey = true;
    private static String sLoginKey;

    // Appends the signed auth parameters to the request URL.
    private HttpUrl withAuthHeaders(Request original) {
        // Despite the method name, the parameters go into the query string, added after any
        // already on the URL.
        HttpUrl.Builder builder = original.url().newBuilder();
        Map<String, String> authParams = RequestParams.buildCommonParams();
        for (Map.Entry<String, String> p : authParams.entrySet()) {
            builder.addQueryParameter(p.getKey(), p.getValue());
        }
        return builder.build();
    }

    public static void setUseLoginKey(boolean sUseLoginKey) {
        NetworkInterceptor.sUseLoginKey = sUseLoginKey;
    }

    public static void setForceLoginKey(boolean sForceLoginKey) {
        NetworkInterceptor.sForceLoginKey = sForceLoginKey;
    }
    public static void setLoginKey(String loginKey) {
        NetworkInterceptor.sLoginKey = loginKey;
    }

    @Override
    public Response intercept(Chain chain) {
        Request request = chain.request();
        String cookie = "";
        StringBuilder cookieBuilder = new StringBuilder("");
        String cookieDeviceInfo = DeviceUtils.getDeviceInfoJson(AppSession.getApplication());
        String cookieDeviceId = UserManager.urlEncode(DeviceUtils.getDeviceMd5(AppSession.getApplication()));
        String cookieUserLoginKey = UserManager.getEncodedLoginKey();
        // Each of these cookie entries is added only when non-empty and ends with ';'; the three
        // fixed entries at the end always follow, the last without a separator.
        if (!TextUtils.isEmpty(cookieDeviceInfo)) {
            cookieBuilder.append(AppConfig.spPrefix + "deviceInfo=" + cookieDeviceInfo);
            cookieBuilder.append(";");
        }
        if (!TextUtils.isEmpty(cookieDeviceId)) {
            cookieBuilder.append(AppConfig.spPrefix + "deviceId=" + cookieDeviceId);
            cookieBuilder.append(";");
        }
        String cookieDeviceId2 = UserManager.urlEncode(DeviceUtils.getDeviceMd5Legacy(AppSession.getApplication()));
        if (!TextUtils.isEmpty(cookieDeviceId2)) {
            cookieBuilder.append(AppConfig.spPrefix + "deviceId2=" + cookieDeviceId2);
            cookieBuilder.append(";");
        }
        // Worked case: sLoginKey "k", sUseLoginKey true and sForceLoginKey false give !(true &&
        // false) = true, so the encoded "k" replaces the UserManager key; with both true it is
        // never used.
        if (!TextUtils.isEmpty(sLoginKey) && !(sUseLoginKey && sForceLoginKey)) {
            cookieUserLoginKey = UserManager.urlEncode(sLoginKey);
        }
        if (!TextUtils.isEmpty(cookieUserLoginKey)) {
            cookieBuilder.append(AppConfig.spPrefix + "userLoginKey=" + cookieUserLoginKey);
            cookieBuilder.append(";");
        }
        cookieBuilder.append(AppConfig.spPrefix + "iconvAction=toGbk").append(";")
                .append(AppConfig.spPrefix + "userLoginType=client").append(";")
                .append(AppConfig.spPrefix + "networkType=" + NetworkUtil.getNetworkType(true));
        String cookieText = cookieBuilder.toString();
        cookie = !TextUtils.isEmpty(cookieText) ? cookieText : cookie;

        Request.Builder builder = request.newBuilder();
        // header replaces any User-Agent, while addHeader keeps an existing Cookie header and adds
        // this one beside it.
        builder.header("User-Agent", DeviceUtils.getUserAgent());
        builder.addHeader("Cookie", cookie);
        builder.url(withAuthHeaders(request));
        request = builder.build();

        LogUtil.logOther(request.toString());
        FastCache.appendLog(request.toString());

        String errMsg = "";
        if (NetworkUtil.isNetworkAvailable()) {
            try {
                Response originalResponse = chain.proceed(request);
                Response.Builder respBuilder = originalResponse.newBuilder();
                respBuilder.removeHeader("Pragma");
                String cacheHeaderValue = "public ,max-age=" + 0;
                respBuilder.header("Cache-Control", cacheHeaderValue);
                Response response = respBuilder.build();
                String date = response.header("Date");
                // Passes the local receive time and the server Date header so DeviceUtils can
                // track the clock offset that buildCommonParams adds.
                DeviceUtils.syncServerTime(response.receivedResponseAtMillis(), date);
                // Any status other than 200 triggers AppConfig.applyRootConfigDefaultUrl, as does
                // a transport failure below.
                if (response.code() != 200) {
                    AppConfig.applyRootConfigDefaultUrl();
                }

                if (response != null) {
                    FastCache.appendLog("response " + response.toString());
                }
                return response;
            } catch (IOException e) {
                e.printStackTrace();
                if (AppFlags.debug) {
                    e.getMessage();
                }
                // A cancelled call is not treated as a server failure, so it leaves the URL
                // configuration alone.
                if (!TextUtils.equals("Canceled", e.getMessage())) {
                    AppConfig.applyRootConfigDefaultUrl();
                }
                FastCache.appendLog("Network Available  " + e.getMessage());
                LogUtil.logDebug("Network Available " + e.getMessage());

                errMsg = "网络错误";
            }
        } else {
            try {
                Response originalResponse = chain.proceed(request);
                Response.Builder respBuilder = originalResponse.newBuilder();
                respBuilder.removeHeader("Pragma");
                Response response = respBuilder.build();
                if (response.code() != 200) {
                    AppConfig.applyRootConfigDefaultUrl();
                }
                return response;
            } catch (IOException e) {
                e.printStackTrace();

                LogUtil.logDebug("Network unAvailable " + e.getMessage());

                // The user-facing network-unavailable message placed in the fallback's value
                // field.
                errMsg = "当前网络不可用，请检查网络情况";
            }
        }
        // On failure answer with a local JSON result the callers recognize as "out of network".
        Response.Builder builder1 = new Response.Builder();

        builder1.request(request);
        builder1.protocol(Protocol.HTTP_1_1);
        builder1.message("OK");
        builder1.body(ResponseBody.create(MediaType.parse("application/json; charset=UTF-8"),
                "{\"action\":\"sty_out_of_network\",\"value\":\"" + errMsg + "\"}"));
        // Code 200 lets Retrofit convert the body into a Result instead of raising an HTTP error,
        // so the offline case reaches consumers as data.
        builder1.code(200);
        return builder1.build();
    }
}
