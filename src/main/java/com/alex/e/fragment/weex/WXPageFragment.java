/*
 * Shows a Weex page inside the `wx` container. `renderPage` drops any earlier SDK instance and
 * builds a new one with this fragment as its render listener. It then loads the bundle URL from
 * the "URL" argument, or a default, asynchronously. When the SDK hands back its root view,
 * `onViewCreated` puts that view into the container. Pause, resume, stop and destroy are passed on
 * to the current instance whenever one exists. `onActivityResult` answers JavaScript callbacks
 * waiting in `jsCallbacks` under "login" and "editor_open", then removes each one.
 */
package com.alex.e.fragment.weex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.net.RequestParams;
import com.alex.app.util.AppSession;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.LogUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public class WXPageFragment extends BaseCompatFragment implements IWXRenderListener {

    @BindView(R.id.wx)
    FrameLayout wx;
    WXSDKInstance sdkInstance;
    /**
     * Pending JavaScript callbacks keyed by action name. `onActivityResult` invokes an entry once
     * and then removes it, so a later result with the same request code finds nothing to answer.
     */
    private HashMap<String, JSCallback> jsCallbacks = new HashMap<>();

    /**
     * Destroys and detaches the previous instance first, so that on refresh the old instance's
     * listener can no longer deliver a view into the container.
     */
    private void renderPage() {
        destroyInstance();
        sdkInstance = new WXSDKInstance(getHostActivity());
        sdkInstance.registerRenderListener(this);
        // The arguments Bundle comes from `newInstance`. A null or empty URL falls back to the
        // default bundle below.
        String template = getArguments().getString("URL");
        if (TextUtils.isEmpty(template)) {
            template = "https://weex.example/app/weex/test/main.js";
        }
        // append a timestamp so the bundle is not served from cache
        if (DensityUtil.isDebuggable()) {
            // For "main.js" the result is "main.js?v=<millis>". Any other ending is treated as
            // already carrying a query string, so "&v=" is appended instead.
            if (template.endsWith(".js")) {
                template += "?v=" + System.currentTimeMillis();
            } else {
                template += "&v=" + System.currentTimeMillis();
            }
        }
        LogUtil.logWeex("WXPageFragment onCreate bundleUrl " + template);

        // The hashed device id is passed to the page as render options.
        Map<String, Object> options = RequestParams.buildObjectParams(
                "deviceId", DeviceUtils.getDeviceMd5(getHostActivity()));

        // Rendering is asynchronous. The root view arrives later through `onViewCreated`, and
        // errors arrive through `onException`.
        sdkInstance.renderByUrl("WXSample", template, options, null,
                WXRenderStrategy.APPEND_ASYNC);
    }

    public static WXPageFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        WXPageFragment fragment = new WXPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fires the global "scrollTop" event with empty params. Requires `renderPage` to have run,
     * because `sdkInstance` is dereferenced without a check.
     */
    @Override
    public void refreshTopic() {
        HashMap<String, Object> params = new HashMap<>();
        sdkInstance.fireGlobalEventCallback("scrollTop", params);
    }

    /**
     * Safe to call repeatedly. Nulling the field turns the lifecycle forwarding below into no-ops
     * until the next render.
     */
    protected void destroyInstance() {
        if (sdkInstance != null) {
            sdkInstance.destroy();
            sdkInstance.registerRenderListener(null);
            sdkInstance = null;
        }
    }

    @Override
    protected void initData() {
        renderPage();
    }

    @Override
    protected void initViews() {
    }

    /**
     * Request 10001 only counts while the session is logged in. Otherwise the login callback stays
     * pending. For request 201, a RESULT_OK with isSubmit=1 and text "hi" yields {isSubmit:"1",
     * text:"hi"}. Any non-OK result reports isSubmit "0".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10001 && AppSession.isLoggedIn()) {
            JSCallback cb = jsCallbacks.get("login");
            if (cb != null) {
                cb.invoke(new String("登录成功"));
                jsCallbacks.remove("login");
            }
        }
        if (requestCode == 201) {
            JSCallback cb = jsCallbacks.get("editor_open");
            if (cb != null) {
                if (resultCode == Activity.RESULT_OK) {
                    int isSubmit = data.getIntExtra("isSubmit", 0);
                    Map<String, String> params = RequestParams.buildParams("isSubmit", String.valueOf(isSubmit));
                    if (isSubmit == 1) {
                        params.put("text", data.getStringExtra("text"));
                    }
                    cb.invoke(params);
                } else {
                    cb.invoke(RequestParams.buildParams("isSubmit", "0"));
                }
                jsCallbacks.remove("editor_open");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sdkInstance != null) {
            sdkInstance.onActivityDestroy();
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        LogUtil.logWeex("onException   errCode  " + errCode + " msg " + msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sdkInstance != null) {
            sdkInstance.onActivityPause();
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        LogUtil.logWeex("onRefreshSuccess");
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        LogUtil.logWeex("onRenderSuccess");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sdkInstance != null) {
            sdkInstance.onActivityResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (sdkInstance != null) {
            sdkInstance.onActivityStop();
        }
    }

    /**
     * Clears the container first, so a re-render replaces the previous page view instead of
     * stacking a second one.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        LogUtil.logWeex("onViewCreated");
        wx.removeAllViews();
        wx.addView(view);
    }

    /**
     * Re-renders from scratch with a fresh SDK instance.
     */
    @Override
    public void refresh() {
        renderPage();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wx_page;
    }
}
