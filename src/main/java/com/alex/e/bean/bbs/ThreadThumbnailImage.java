/*
 * Describes one media entry from the thread maps: a source URL and a URL, pixel width and height,
 * display and size types, a cover image URL and a voice play time.
 */
package com.alex.e.bean.bbs;

public class ThreadThumbnailImage {

    public String source_url;
    public String url;
    public int width;
    public int height;
    public String show_type;
    public String size_type;
    public String cover_image_url;
    /**
     * 语音时间
     */
    public int play_time;

    /**
     * Prints only url, width, height and show_type.
     */
    @Override
    public String toString() {
        return "ThreadThumbnailImage{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", show_type=" + show_type +
                '}';
    }
}
