/*
 * Forwards script log messages to the app's Weex log, using the older WXModuleAnno annotation.
 */
package com.alex.e.weex.module;

import com.alex.app.util.LogUtil;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class LogModule extends WXModule {

    @WXModuleAnno(runOnUIThread = true)
    public void log(String msg) {
        LogUtil.logWeex(msg);
    }
}
