/*
 * Receives the TXUGCPublish result and progress for one video attachment started by
 * SingleVideoSubscriber. On success it records the upload on the PublishBean as a "video"
 * attachmentsBean and calls the callback. On failure it marks the presenter's round failed and
 * closes the dialog.
 */
package com.alex.app.presenter;

import com.alex.app.util.ToastUtil;
import com.alex.app.util.ImageUtil;
import com.alex.e.bean.bbs.ThreadPublshImageResult;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef;

import java.io.File;

class SingleVideoPublishListener implements TXUGCPublishTypeDef.ITXVideoPublishListener {

    final SingleVideoSubscriber subscriber;

    SingleVideoPublishListener(SingleVideoSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
        // retCode 0 means success. The data string joins the cover URL, the video URL, the size in
        // KiB, the cover width and height, and the duration; for example, a 3,500,000-byte file
        // gives 3417. Width and height stay 0 when the cover size cannot be read.
        if (result.retCode == 0) {
            int coverHeight = 0, coverWidth = 0;
            int[] sizes = ImageUtil.getImageSize(subscriber.bean.imgPath);
            if (sizes != null && sizes.length == 2 && sizes[0] > 0 && sizes[1] > 0) {
                coverWidth = sizes[0];
                coverHeight = sizes[1];
            }
            String data = result.coverURL + ","
                    + result.videoURL + ","
                    + new File(subscriber.bean.path).length() / 1024 + ","
                    + coverWidth + ","
                    + coverHeight + ","
                    + subscriber.bean.mDuration;
            subscriber.bean.attachmentsBean = new ThreadPublshImageResult.AttachmentsBean("video", data);

            if (subscriber.callback != null) {
                subscriber.callback.onResult("");
            }

        } else {
            ToastUtil.show("视频上传出错(出错代码" + result.retCode + ")");
            subscriber.presenter.view.onError("重新上传");
            subscriber.presenter.uploadFailed = true;
            subscriber.presenter.progressDialog.dismiss();
        }
    }

    private long lastTotal;
    private long uploadedDelta;

    @Override
    public void onPublishProgress(long uploadBytes, long totalBytes) {
        // Integer percentage: 250 of 1000 bytes shows 25%.
        subscriber.presenter.progressDialog.setMessage("正在发布(" + 100 * uploadBytes / totalBytes + "%)");
        if (subscriber.presenter.uploadTracker != null) {
            // Turns the running uploadBytes into bytes since the last report: reports of 100, 250
            // and 400 give 100, 150 and 150. A report that goes backwards reuses the previous
            // delta.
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
