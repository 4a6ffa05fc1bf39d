/*
 * Receives upload events from the Tencent UGC publisher for one PublishTask and sends them back
 * through that task's WatermarkUploader. Progress updates rewrite the shared dialog's message with
 * a whole-number percentage. Completion reports the outcome through reportVideoResult and then
 * dismisses the dialog.
 */
package com.alex.app.util;

import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef;

class PublishListener implements TXUGCPublishTypeDef.ITXVideoPublishListener {
    final PublishTask task;

    PublishListener(PublishTask task) {
        this.task = task;
    }

    @Override
    public void onPublishProgress(long uploadBytes, long totalBytes) {
        // The percentage is whole-number division: 3,000 of 12,000 bytes gives 300000 / 12000 =
        // 25.
        this.task.uploader.progressDialog.setMessage("正在发布(" + ((100 * uploadBytes) / totalBytes) + "%)");
    }

    @Override
    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
        // A retCode of 0 is reported with status "1". Any other code sends status "0" and puts the
        // code in the message.
        if (result.retCode == 0) {
            PublishTask publishTask = this.task;
            publishTask.uploader.reportVideoResult(result.videoURL, result.coverURL, publishTask.videoPath, publishTask.videoCoverPath, publishTask.duration, result.videoId, "1", "上传成功");
        } else {
            PublishTask publishTask = this.task;
            publishTask.uploader.reportVideoResult(result.videoURL, result.coverURL, publishTask.videoPath, publishTask.videoCoverPath, publishTask.duration, result.videoId, "0", "retCode=" + result.retCode);
        }
        this.task.uploader.progressDialog.dismiss();
    }
}
