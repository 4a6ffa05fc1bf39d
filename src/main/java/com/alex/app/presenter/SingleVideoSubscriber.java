/*
 * Starts a TXUGCPublish upload of one video attachment once uploadVideoBean's chain delivers the
 * signature, using the bean's path as the video and its imgPath as the cover. A new uploader and a
 * new SingleVideoPublishListener are made for each call, so the listener's progress counters start
 * fresh for every video.
 */
package com.alex.app.presenter;

import com.alex.e.bean.bbs.PublishBean;
import com.alex.app.net.ResultConsumer;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublish;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef;

class SingleVideoSubscriber extends ResultConsumer<String> {
    final PublishPresenter2 presenter;
    final PublishBean bean;
    final PublishPresenter2.UploadCallback callback;

    SingleVideoSubscriber(PublishPresenter2 presenter,
                          PublishBean bean,
                          PublishPresenter2.UploadCallback callback) {
        this.presenter = presenter;
        this.bean = bean;
        this.callback = callback;
    }

    @Override
    public void next(String result) throws Exception {
        TXUGCPublish instance = new TXUGCPublish(presenter.getActivity());
        instance.setListener(new SingleVideoPublishListener(this));
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = result;
        param.videoPath = bean.path;
        param.coverPath = bean.imgPath;
        instance.publishVideo(param);
    }
}
