// Stands in for the iFlytek speech SDK RecognizerDialog: show() ends in onError (speech service unreachable).
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the parameter, unlike the real dialog, which applies it.
     */
    public void setParameter(String key, String value) {
    }

    public void show() {
        final RecognizerDialogListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onError(new SpeechError(ErrorCode.ERROR_NETWORK_TIMEOUT, "speech service unavailable"));
                }
            });
        }
    }
}
