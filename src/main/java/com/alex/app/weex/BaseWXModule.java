/*
 * Empty common base over WXModule for the app's Weex modules.
 */
package com.alex.app.weex;

import com.taobao.weex.common.WXModule;

public class BaseWXModule extends WXModule {
}
