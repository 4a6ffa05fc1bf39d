package com.alex.e.bean.bbs;

/**
 * One image of a thread in a list row; type "video" marks a video cover.
 */
public class ThreadImages {
    /**
     * For type "video", url is the cover image.
     */
    public String url;
    public String type;
}
