// Stands in for the iFlytek speech SDK SpeechRecognizer: the speech service is unreachable, init reports an error.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> params = new HashMap<String, String>();

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.ERROR_NETWORK_TIMEOUT);
                }
            });
        }
        return new SpeechRecognizer();
    }

    public boolean destroy() {
        return true;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }
}
