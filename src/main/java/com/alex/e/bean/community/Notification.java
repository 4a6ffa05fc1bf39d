package com.alex.e.bean.community;

/**
 * One system notice (msg.userNotice); extra_page says which page a tap opens.
 */
public class Notification {
    public String rid;
    public String title;
    public String content;
    public String modified_time;
    /**
     * Null when the response has none.
     */
    public ExtraPageBean extra_page;

    public String getRid() {
        return rid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getModified_time() {
        return modified_time;
    }

    public ExtraPageBean getExtra_page() {
        return extra_page;
    }

    /**
     * type: thread_detail, user_home, webview or none.
     */
    public static class ExtraPageBean {
        public String type;
        public ParamsBean params;

        public String getType() {
            return type;
        }

        public ParamsBean getParams() {
            return params;
        }

        /**
         * Only tid, pid, uid and url, unlike HongbaoMsg, which also has mid and id.
         */
        public static class ParamsBean {
            public String tid;
            public String pid;
            public String uid;
            public String url;

            public String getTid() {
                return tid;
            }

            public String getPid() {
                return pid;
            }

            public String getUid() {
                return uid;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
