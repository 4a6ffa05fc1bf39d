/*
 * Collects the pieces of a post being composed: a list of PublishBean items, a type (0 for a
 * thread, 1 for a comment) and text. It then binds upload results back onto those items.
 * setAttachmentsBeans pairs each returned attachment with a local item by file name. Log prints
 * the local and uploaded names of each image item.
 */
package com.alex.e.bean.bbs;

import android.text.TextUtils;

import com.alex.app.util.LogUtil;

import java.util.List;

public class PostBean {

    public List<PublishBean> list;
    /**
     * 0-主题
     * 1-评论
     */
    public int type;
    public String content;

    public void Log() {
        for (int i = 0; i < list.size(); i++) {
            PublishBean bean = list.get(i);
            if (bean.type == 0) {
                LogUtil.logDebug(bean.file.getName());
                LogUtil.logDebug(bean.attachmentsBean.getFile_name());
            }
        }
    }

    /**
     * Each attachment goes to the first local item that matches. An image result matches a type-0
     * item by gifName, and only if that item is still unbound. A voice result matches a type-2
     * item by its file's name. A result with no match is left unused.
     */
    public void setAttachmentsBeans(List<ThreadPublshImageResult.AttachmentsBean> list) {
        for (int i = 0; i < list.size(); i++) {
            ThreadPublshImageResult.AttachmentsBean item = list.get(i);
            for (int j = 0; j < this.list.size(); j++) {
                PublishBean publishBean = this.list.get(j);
                if (publishBean.type == 0 && TextUtils.equals("image", item.getFile_type()) && TextUtils.equals(publishBean.gifName, item.getFile_name()) && publishBean.attachmentsBean == null) {
                    //- gif-image
                    publishBean.attachmentsBean = item;
                    break;
                } else if (publishBean.type == 2 && TextUtils.equals("voice", item.getFile_type()) && TextUtils.equals(publishBean.file.getName(), item.getFile_name())) {
                    // Appends the local duration after a comma on the attachment itself; for
                    // example, content "a" with duration "12" becomes "a,12".
                    item.setContent(item.getContent() + "," + publishBean.mDuration);
                    publishBean.attachmentsBean = item;
                    break;
                }
            }
        }
    }


}
