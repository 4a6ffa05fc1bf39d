/*
 * Holds one body entry of a thread to send, as a type string and its content. One constructor sets
 * both fields; the other leaves both null.
 */
package com.alex.e.bean.bbs;

public class ThreadPostBean {

    /**
     * 非必选
     * text
     * image
     * voice
     */
    public String type;
    /**
     * type为text-为文本内容  type为image-为图片附件名称 type为voice-为语音附件名称
     */
    public String content;


    public ThreadPostBean(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public ThreadPostBean() {
    }
}
