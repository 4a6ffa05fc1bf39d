package com.alex.e.bean.live;

import java.util.List;

/**
 * The announced live broadcasts (zhibo.advanceList); is_set "0" means no reminder is set.
 */
public class LiveAdvance {
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        public String id;
        public String title;
        public String play_start_time;
        /**
         * is_set is compared as text. setIs_set lets a row's reminder state change in place
         * without fetching the list again.
         */
        public String is_set;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPlay_start_time() {
            return play_start_time;
        }

        public String getIs_set() {
            return is_set;
        }

        public void setIs_set(String is_set) {
            this.is_set = is_set;
        }
    }
}
