// Stand-in for the Weex SDK (needs its native JS engine and renderer, not served here).
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

/** Keeps the config and the registered module and component names; there is no JS engine to run a page. */
public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();
    private static final Map<String, Class<? extends WXComponent>> components = new HashMap<>();
    private static InitConfig config;

    public static void initialize(Application application, InitConfig initConfig) {
        config = initConfig;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name and class must not be null");
        }
        modules.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        if (type == null || componentClass == null) {
            throw new WXException("component type and class must not be null");
        }
        components.put(type, componentClass);
        return true;
    }

    public static Class<? extends WXComponent> getComponentClass(String type) { return components.get(type); }

    /** A new instance of the module registered under name, bound to instance; null when none is registered. */
    public static WXModule createModule(String name, WXSDKInstance instance) {
        Class<? extends WXModule> moduleClass = modules.get(name);
        if (moduleClass == null) {
            return null;
        }
        try {
            WXModule module = moduleClass.newInstance();
            module.mWXSDKInstance = instance;
            return module;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
