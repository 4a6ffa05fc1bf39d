package com.alex.e.misc;

/**
 * Script calls into a WebView whose results come back through MyJavascriptInterface.
 */
public class WebScriptHelper {

    /** Receives the value a page script returned for one call. */
    public interface ScriptResultCallback {
        void onResult(String value);
    }
}
