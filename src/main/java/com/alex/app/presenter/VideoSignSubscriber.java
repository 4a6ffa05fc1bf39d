/*
 * Starts the TXUGCPublish upload for uploadCoverAndVideo once the signature request has finished.
 * The signature string is used as it arrives. An empty one, which the signature mapping returns
 * for any action other than display_success, ends the flow with a toast, the view's retry text and
 * a closed dialog.
 */
package com.alex.app.presenter;

import android.text.TextUtils;

import com.alex.app.util.ToastUtil;
import com.alex.app.net.ResultConsumer;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublish;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef;

class VideoSignSubscriber extends ResultConsumer<String> {
    final PublishPresenter2 presenter;
    final String coverPath;
    final String videoPath;
    final String duration;
    final PublishPresenter2.UploadCallback callback;

    VideoSignSubscriber(PublishPresenter2 presenter,
                        String coverPath,
                        String videoPath,
                        String duration,
                        PublishPresenter2.UploadCallback callback) {
        this.presenter = presenter;
        this.coverPath = coverPath;
        this.videoPath = videoPath;
        this.duration = duration;
        this.callback = callback;
    }

    @Override
    public void next(String result) throws Exception {
        if (!TextUtils.isEmpty(result)) {
            // A fresh uploader and VideoSignPublishListener are made for each call, so each
            // upload's progress counters stay separate.
            TXUGCPublish instance = new TXUGCPublish(presenter.getActivity());
            instance.setListener(new VideoSignPublishListener(this));
            TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
            param.signature = result;
            param.videoPath = videoPath;
            param.coverPath = coverPath;
            instance.publishVideo(param);
        } else {
            ToastUtil.show("视频上传出错");
            presenter.view.onError("重新上传");
            presenter.progressDialog.dismiss();
        }
    }
}
