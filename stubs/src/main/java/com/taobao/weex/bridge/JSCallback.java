// Stand-in for the Weex SDK (needs its native JS engine and renderer, not served here).
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
