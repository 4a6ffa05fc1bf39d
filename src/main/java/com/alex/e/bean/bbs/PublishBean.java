/*
 * Holds one item of a post being composed, which is an image (0), text (1) or voice (2). Each item
 * has a local path, an optional duration and an original image path. PostBean.setAttachmentsBeans
 * later sets attachmentsBean once an upload result with a matching name arrives.
 */
package com.alex.e.bean.bbs;

import java.io.File;

public class PublishBean {

    public PublishBean(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public PublishBean(int type, String path, String imgPath, String mDuration) {
        this.type = type;
        this.path = path;
        this.imgPath = imgPath;
        this.mDuration = mDuration;
    }

    public PublishBean(int type, String path, String mDuration) {
        this.type = type;
        this.path = path;
        this.mDuration = mDuration;
    }

    public PublishBean() {
    }

    public ThreadPublshImageResult.AttachmentsBean attachmentsBean;

    /**
     * 0-图片
     * 1-文本
     * 2-语音
     */
    public int type;
    public String path;
    public String mDuration;

    /**
     * No constructor sets file or gifName. PostBean reads them when matching voice and image
     * results, so they must be assigned before that matching.
     */
    public File file;

    //- 原url
    public String imgPath;
    //- gif专用
    public String gifName;
}
