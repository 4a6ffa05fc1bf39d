// Stand-in for the Weex SDK (needs its native JS engine and renderer, not served here).
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXRequest;

/** The stand-in engine runs no page, so no request reaches this adapter; sending does nothing. */
public class DefaultWXHttpAdapter implements IWXHttpAdapter {
    @Override
    public void sendRequest(WXRequest request, OnHttpListener listener) {
    }
}
