package com.alex.e.bean.home;

import java.util.List;

/**
 * One page of original articles of a topic (originalarticle.list), with the topic's share block.
 */
public class HomeOriginalList {
    /**
     * list and topic stay null when the response leaves them out, so check them before use.
     */
    public List<ListBean> list;
    public String next_page;
    public TopicBean topic;

    public List<ListBean> getList() {
        return list;
    }

    public String getNext_page() {
        return next_page;
    }

    public TopicBean getTopic() {
        return topic;
    }

    /**
     * One article row. is_top is an int, so a row without it reads as 0, which means not pinned.
     */
    public static class ListBean {
        public String id;
        public String title;
        public String image_url;
        public String time;
        public String jump_url;
        //1为置顶
        public int is_top;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getTime() {
            return time;
        }

        public String getJump_url() {
            return jump_url;
        }

        public int getIs_top() {
            return is_top;
        }
    }

    /**
     * The share block belongs to the topic as a whole, not to one article, and any of its strings
     * may be null.
     */
    public static class TopicBean {
        public String share_title;
        public String share_desc;
        public String share_url;
        public String share_image_url;

        public String getShare_title() {
            return share_title;
        }

        public String getShare_desc() {
            return share_desc;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getShare_image_url() {
            return share_image_url;
        }
    }
}
