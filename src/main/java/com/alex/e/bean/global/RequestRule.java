/*
 * Per-request rules from the global settings, nested three levels deep. RequestRule holds one
 * BigAccessBean, which holds an AccessBean for each of twelve named requests. Each AccessBean
 * pairs a type string with a ConfigBean that carries a delay in seconds. Unlike the other settings
 * classes, every level keeps private fields behind getters and setters that only read or assign,
 * with no checks or defaults. To reach a delay, a caller walks getBig_access, then a per-request
 * getter, then getConfig, then getDelay_seconds, and any link in that chain is null if it was
 * never set.
 */
package com.alex.e.bean.global;

public class RequestRule {

    /**
     * Null until assigned. The getter returns it as it is, so callers must check for null before
     * going deeper.
     */
    private BigAccessBean big_access;

    public BigAccessBean getBig_access() {
        return big_access;
    }

    public void setBig_access(BigAccessBean big_access) {
        this.big_access = big_access;
    }

    /**
     * A static nested class, so it can be created without a RequestRule instance. Each field holds
     * the rule for the request its name and comment point to, and any of them may be null.
     */
    public static class BigAccessBean {
        private AccessBean article_indexlist;//资讯首页列表接口
        private AccessBean short_subscriptioninfos;//首页狂欢接口
        private AccessBean chat_privatechatconversationlist;//聊天室私聊会话最后一条聊天信息
        private AccessBean weibo_configinfos;//最新的一条博客信息
        private AccessBean msg_unreadmsgprompt;//获取用户当前未读消息数量
        private AccessBean user_currentlocationadd;//上报用户当前位置
        private AccessBean other_pushloginsert;//上报推送登录接口
        private AccessBean other_apppushstatusinsert;//上报推送状态实时接口
        private AccessBean other_globalsetting;//获取app全局配置
        private AccessBean adv_indexopen;//启动页广告
        private AccessBean sign_register;//注册用户签到接口
        private AccessBean user_logininfo;//登录接口

        /**
         * The accessors below are sorted alphabetically rather than in field order. Each one
         * returns or replaces its field directly, so a setter given null clears that request's
         * rule.
         */
        public AccessBean getAdv_indexopen() {
            return adv_indexopen;
        }

        public AccessBean getArticle_indexlist() {
            return article_indexlist;
        }

        public AccessBean getChat_privatechatconversationlist() {
            return chat_privatechatconversationlist;
        }

        public AccessBean getMsg_unreadmsgprompt() {
            return msg_unreadmsgprompt;
        }

        public AccessBean getOther_apppushstatusinsert() {
            return other_apppushstatusinsert;
        }

        public AccessBean getOther_globalsetting() {
            return other_globalsetting;
        }

        public AccessBean getOther_pushloginsert() {
            return other_pushloginsert;
        }

        public AccessBean getShort_subscriptioninfos() {
            return short_subscriptioninfos;
        }

        public AccessBean getSign_register() {
            return sign_register;
        }

        public AccessBean getUser_currentlocationadd() {
            return user_currentlocationadd;
        }

        public AccessBean getUser_logininfo() {
            return user_logininfo;
        }

        public AccessBean getWeibo_configinfos() {
            return weibo_configinfos;
        }

        public void setAdv_indexopen(AccessBean adv_indexopen) {
            this.adv_indexopen = adv_indexopen;
        }

        public void setArticle_indexlist(AccessBean article_indexlist) {
            this.article_indexlist = article_indexlist;
        }

        public void setChat_privatechatconversationlist(AccessBean chat_privatechatconversationlist) {
            this.chat_privatechatconversationlist = chat_privatechatconversationlist;
        }

        public void setMsg_unreadmsgprompt(AccessBean msg_unreadmsgprompt) {
            this.msg_unreadmsgprompt = msg_unreadmsgprompt;
        }

        public void setOther_apppushstatusinsert(AccessBean other_apppushstatusinsert) {
            this.other_apppushstatusinsert = other_apppushstatusinsert;
        }

        public void setOther_globalsetting(AccessBean other_globalsetting) {
            this.other_globalsetting = other_globalsetting;
        }

        public void setOther_pushloginsert(AccessBean other_pushloginsert) {
            this.other_pushloginsert = other_pushloginsert;
        }

        public void setShort_subscriptioninfos(AccessBean short_subscriptioninfos) {
            this.short_subscriptioninfos = short_subscriptioninfos;
        }

        public void setSign_register(AccessBean sign_register) {
            this.sign_register = sign_register;
        }

        public void setUser_currentlocationadd(AccessBean user_currentlocationadd) {
            this.user_currentlocationadd = user_currentlocationadd;
        }

        public void setUser_logininfo(AccessBean user_logininfo) {
            this.user_logininfo = user_logininfo;
        }

        public void setWeibo_configinfos(AccessBean weibo_configinfos) {
            this.weibo_configinfos = weibo_configinfos;
        }

        /**
         * The rule for one request: a type string, whose values this code does not define, and a
         * ConfigBean holding the delay.
         */
        public static class AccessBean {

            private String type;
            private ConfigBean config;

            public ConfigBean getConfig() {
                return config;
            }

            public String getType() {
                return type;
            }

            public void setConfig(ConfigBean config) {
                this.config = config;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * The innermost level, and the only one that holds a number.
             */
            public static class ConfigBean {

                /**
                 * Seconds, going by its name. It is a primitive int that is 0 when nothing was
                 * assigned, so a delay of 0 cannot be told apart from a missing value.
                 */
                private int delay_seconds;

                public int getDelay_seconds() {
                    return delay_seconds;
                }

                public void setDelay_seconds(int delay_seconds) {
                    this.delay_seconds = delay_seconds;
                }
            }
        }

    }
}
