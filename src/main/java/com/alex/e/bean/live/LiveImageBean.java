package com.alex.e.bean.live;

import java.util.List;

/**
 * The picture posts of a live room (zhibo.contentList); one post also arrives alone over the
 * websocket (content_say).
 */
public class LiveImageBean {
    public List<InfosBean> infos;

    public List<InfosBean> getInfos() {
        return infos;
    }

    /**
     * The setters let content, show_time and images of a post change after parsing; id has no
     * setter.
     */
    public static class InfosBean {
        public String id;
        public String content;
        public String show_time;
        /**
         * images is null when the post sends none, so check it before iterating.
         */
        public List<ImagesBean> images;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getShow_time() {
            return show_time;
        }

        public void setShow_time(String show_time) {
            this.show_time = show_time;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        /**
         * Width and height are 0 when the server does not know them.
         */
        public static class ImagesBean {
            public String url;
            /**
             * width and height are ints, so a missing value reads as 0, which means unknown. Guard
             * any aspect ratio against dividing by it.
             */
            public int width;
            public int height;

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }
}
