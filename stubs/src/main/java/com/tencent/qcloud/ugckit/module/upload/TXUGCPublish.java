// Stand-in for the Tencent UGC SDK / UGCKit (native video engine and cloud upload, not served here).
package com.tencent.qcloud.ugckit.module.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Without the upload service every publish completes later on the main thread with a network error and no video URL. */
public class TXUGCPublish {
    public static final int ERR_NETWORK = 1001;

    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context) {
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) { this.listener = listener; }

    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
                    result.retCode = ERR_NETWORK;
                    result.descMsg = "upload service unreachable";
                    listener.onPublishComplete(result);
                }
            }
        });
        return 0;
    }
}
