package com.alex.e.bean.bbs;

import java.util.List;

/**
 * Result of uploading the attachments of a post (thread.upload): one entry per uploaded file.
 */
public class ThreadPublshImageResult {
    /**
     * Stays null when the response has no attachments.
     */
    public List<AttachmentsBean> attachments;

    public List<AttachmentsBean> getAttachments() {
        return attachments;
    }

    /**
     * file_type is "image", "voice" or "video"; content is what the post text embeds for it.
     */
    public static class AttachmentsBean {
        public String file_type;
        public String file_name;
        public String content;

        public AttachmentsBean() {
        }

        /**
         * For entries built locally; file_name stays null.
         */
        public AttachmentsBean(String file_type, String content) {
            this.file_type = file_type;
            this.content = content;
        }

        public String getFile_type() {
            return file_type;
        }

        public String getFile_name() {
            return file_name;
        }

        public String getContent() {
            return content;
        }

        /**
         * The only setter: callers may rewrite what the post text embeds for this file.
         */
        public void setContent(String content) {
            this.content = content;
        }
    }
}
