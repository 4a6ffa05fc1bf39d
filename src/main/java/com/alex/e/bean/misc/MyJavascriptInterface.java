package com.alex.e.bean.misc;

import android.webkit.JavascriptInterface;

import com.alex.e.misc.WebScriptHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Bridge object exposed to a WebView; callbacks are keyed so each script result reaches its own
 * caller.
 */
public class MyJavascriptInterface {

    /**
     * Synchronized map: JavaScript calls may arrive on a different thread than addCallback.
     */
    Map<String, WebScriptHelper.ScriptResultCallback> map = Collections.synchronizedMap(new HashMap<>());

    /**
     * Registering an existing key replaces the earlier callback, which then never fires.
     */
    public void addCallback(String key, WebScriptHelper.ScriptResultCallback value) {
        map.put(key, value);
    }


    // Invoked from JavaScript; hands the result to the callback registered under the key, once.
    @JavascriptInterface
    public void onResultForScript(String key, String value) {
        // Removing before calling means a repeated or unknown key is ignored rather than delivered
        // twice.
        WebScriptHelper.ScriptResultCallback remove = map.remove(key);
        if (remove != null) {
            remove.onResult(value);
        }
    }
}
