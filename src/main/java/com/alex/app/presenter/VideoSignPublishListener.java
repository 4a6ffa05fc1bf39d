/*
 * Handles the TXUGCPublish result and progress for the video sent by uploadCoverAndVideo. On
 * success it passes a comma-joined description of the upload to the callback, which startPublish
 * shows through view.showMessage. On failure it toasts the error code, shows the retry text and
 * closes the dialog, leaving uploadFailed unchanged.
 */
package com.alex.app.presenter;

import com.alex.app.util.ToastUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ImageUtil;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef;

import java.io.File;

class VideoSignPublishListener implements TXUGCPublishTypeDef.ITXVideoPublishListener {
    final VideoSignSubscriber subscriber;

    VideoSignPublishListener(VideoSignSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
        LogUtil.logDebug("onPublishComplete [" + result.retCode
                                 + "/" + (result.retCode == 0 ? result.videoURL : result.descMsg) + "]");
        // Uses the same six fields as SingleVideoPublishListener, with the size taken from
        // videoPath, the cover size from coverPath and the duration from the subscriber. For
        // example, a 2,048,000-byte video gives 2000 KiB.
        if (result.retCode == 0) {
            int coverHeight = 0, coverWidth = 0;
            int[] sizes = ImageUtil.getImageSize(subscriber.coverPath);
            if (sizes != null && sizes.length == 2 && sizes[0] > 0 && sizes[1] > 0) {
                coverWidth = sizes[0];
                coverHeight = sizes[1];
            }
            String data = result.coverURL + ","
                    + result.videoURL + ","
                    + new File(subscriber.videoPath).length() / 1024 + ","
                    + coverWidth + ","
                    + coverHeight + ","
                    + subscriber.duration;
            if (subscriber.callback != null) {
                subscriber.callback.onResult(data);
            }
        } else {
            ToastUtil.show("视频上传出错(出错代码" + result.retCode + ")");
            subscriber.presenter.view.onError("重新上传");
            subscriber.presenter.progressDialog.dismiss();
        }
    }

    private long lastTotal;
    private long uploadedDelta;

    @Override
    public void onPublishProgress(long uploadBytes, long totalBytes) {
        LogUtil.logDebug("onPublishProgress [" + uploadBytes + "/" + totalBytes + "]");

        if (subscriber.presenter.uploadTracker != null) {
            // Reports of 100, 250 and 400 bytes yield deltas of 100, 150 and 150. A report below
            // the last one keeps the previous delta.
            if (lastTotal == 0) {
                uploadedDelta = uploadBytes;
            } else {
                if (uploadBytes >= lastTotal) {
                    uploadedDelta = uploadBytes - lastTotal;
                }
            }
            lastTotal = uploadBytes;
            subscriber.presenter.uploadTracker.onProgress(uploadedDelta, uploadBytes, totalBytes);
        }
    }
}
