package com.alex.e.bean.community;

/**
 * One wallet notice (msg.moneyNoticeList); money "0" means no amount, extra_page says which page
 * a tap opens.
 */
public class HongbaoMsg {
    public String rid;
    public String title;
    public String content;
    public String modified_time;
    /**
     * A String: "0" is matched as text, so "0.00" does not count as no amount.
     */
    public String money;
    /**
     * Null when the response has none; a tap then has no page to open.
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

    public String getMoney() {
        return money;
    }

    public ExtraPageBean getExtra_page() {
        return extra_page;
    }

    /**
     * type: thread_detail, user_home, webview, suipai_detail, zhibo_detail, user_info_edit or none.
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
         * One params shape for every type; only the fields the type needs are expected to be set.
         */
        public static class ParamsBean {
            public String tid;
            public String pid;
            public String uid;
            public String url;
            public String mid;
            public String id;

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

            public String getMid() {
                return mid;
            }

            public String getId() {
                return id;
            }
        }
    }
}
