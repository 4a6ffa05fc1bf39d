// Stand-in for the BindingX Weex plugin (runs inside the Weex JS engine, not served here).
package com.alibaba.android.bindingx.plugin.weex;

import com.taobao.weex.common.WXException;

/** Registering adds nothing: the binding module needs the Weex JS engine, which is absent. */
public class BindingX {
    public static void register() throws WXException {
    }
}
