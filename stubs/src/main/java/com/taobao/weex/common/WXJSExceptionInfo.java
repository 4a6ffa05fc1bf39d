// Stand-in for the Weex SDK (needs its native JS engine and renderer, not served here).
package com.taobao.weex.common;

public class WXJSExceptionInfo {
    private final String errCode;
    private final String exception;

    public WXJSExceptionInfo(String errCode, String exception) {
        this.errCode = errCode;
        this.exception = exception;
    }

    @Override
    public String toString() { return "WXJSExceptionInfo{errCode=" + errCode + ", exception=" + exception + "}"; }
}
