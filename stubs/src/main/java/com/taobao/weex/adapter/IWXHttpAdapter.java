// Stand-in for the Weex SDK (needs its native JS engine and renderer, not served here).
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXRequest;

public interface IWXHttpAdapter {
    interface OnHttpListener {
    }

    void sendRequest(WXRequest request, OnHttpListener listener);
}
