package com.alex.e.bean.web;

/**
 * Result of a video upload handed back to the page as JSON: status, message and the uploaded
 * video and cover (sizes in KB).
 */
public class QQVideo {
    /**
     * status is a string, not a boolean or an int, so the page receives it as JSON text.
     */
    public String status;
    public String message;
    public DataBean data;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All sizes and dimensions here are strings. image_file_size and video_file_size are in KB, so
     * convert from bytes before setting them; for example, 2048000 bytes becomes "2000".
     */
    public static class DataBean {
        public String id;
        public String image_url;
        public String image_width;
        public String image_height;
        public String image_file_size;
        public String video_url;
        public String video_time;
        public String video_file_size;

        public void setId(String id) {
            this.id = id;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setImage_width(String image_width) {
            this.image_width = image_width;
        }

        public void setImage_height(String image_height) {
            this.image_height = image_height;
        }

        public void setImage_file_size(String image_file_size) {
            this.image_file_size = image_file_size;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public void setVideo_time(String video_time) {
            this.video_time = video_time;
        }

        public void setVideo_file_size(String video_file_size) {
            this.video_file_size = video_file_size;
        }
    }
}
