// Stand-in for the Weex SDK (needs its native JS engine and renderer, not served here).
package com.taobao.weex.common;

public enum WXRenderStrategy { APPEND_ASYNC, APPEND_ONCE }
