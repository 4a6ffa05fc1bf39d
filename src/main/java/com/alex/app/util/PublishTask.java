/*
 * Takes the signature fetched by WatermarkUploader.uploadVideoToQcloud and starts a Tencent UGC
 * video publish with it. It carries the video path, cover path and duration so that
 * PublishListener can report them when publishing finishes.
 */
package com.alex.app.util;

import com.alex.app.net.ResultConsumer;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublish;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef;

class PublishTask extends ResultConsumer<String> {
    final WatermarkUploader uploader;
    final String videoPath;
    final String videoCoverPath;
    final String duration;

    PublishTask(WatermarkUploader uploader, String videoPath, String videoCoverPath, String duration) {
        this.uploader = uploader;
        this.videoPath = videoPath;
        this.videoCoverPath = videoCoverPath;
        this.duration = duration;
    }

    @Override
    public void next(String signature) throws Exception {
        // A new publisher is made for each signature. Its listener holds this task so the
        // completion callback can reach the paths and the uploader.
        TXUGCPublish ugcPublish = new TXUGCPublish(this.uploader.activity);
        ugcPublish.setListener(new PublishListener(this));
        TXUGCPublishTypeDef.TXPublishParam publishParam = new TXUGCPublishTypeDef.TXPublishParam();
        publishParam.signature = signature;
        publishParam.videoPath = this.videoPath;
        publishParam.coverPath = this.videoCoverPath;
        ugcPublish.publishVideo(publishParam);
    }
}
