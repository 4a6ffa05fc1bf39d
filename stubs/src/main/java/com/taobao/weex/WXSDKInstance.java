// Stand-in for the Weex SDK (needs its native JS engine and renderer, not served here).
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

/** A page instance; with no JS engine a render request ends in the listener's onException and no view is created. */
public class WXSDKInstance {
    private Context context;
    private IWXRenderListener renderListener;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() { return context; }

    public void registerRenderListener(IWXRenderListener listener) { renderListener = listener; }

    public void renderByUrl(String pageName, final String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (renderListener != null) {
                    renderListener.onException(WXSDKInstance.this, "wx_create_instance_error", "no Weex JS engine to render " + url);
                }
            }
        });
    }

    /**
     * Does nothing here; in Weex it passes the event to the page's JS.
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void destroy() {
        context = null;
    }
}
