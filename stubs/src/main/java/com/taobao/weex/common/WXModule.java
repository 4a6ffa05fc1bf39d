// Stand-in for the Weex SDK (needs its native JS engine and renderer, not served here).
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
