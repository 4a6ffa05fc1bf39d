/*
 * Holds one account or topic page's display data as private fields with plain getters and setters,
 * plus a nested type for the icons of top users. Every method only reads or assigns its own field.
 * Values stay exactly as they were set, so strings and objects are null and the two int fields are
 * 0 until a setter runs.
 */
package com.alex.e.bean.weibo;

import com.alex.e.bean.bbs.ShareBean;

import java.util.List;

public class WeiboAccount {

    private String activitytimedescr;
    private String descr;
    private String iconurl;
    private String imagenum;
    private int mainaddbuttonshowstatus;
    private ShareBean share;
    private String topicname;
    private String usernum;
    private int viewpagetype;
    /**
     * Each element carries only an icon URL, and the list is null until setTopuserinfos assigns
     * one.
     */
    private List<TopuserinfosBean> topuserinfos;

    public String getActivitytimedescr() {
        return activitytimedescr;
    }

    public String getDescr() {
        return descr;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getImagenum() {
        return imagenum;
    }

    public int getMainaddbuttonshowstatus() {
        return mainaddbuttonshowstatus;
    }

    public ShareBean getShare() {
        return share;
    }

    public String getTopicname() {
        return topicname;
    }

    public List<TopuserinfosBean> getTopuserinfos() {
        return topuserinfos;
    }

    public String getUsernum() {
        return usernum;
    }

    public int getViewpagetype() {
        return viewpagetype;
    }

    public void setActivitytimedescr(String activitytimedescr) {
        this.activitytimedescr = activitytimedescr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setImagenum(String imagenum) {
        this.imagenum = imagenum;
    }

    public void setMainaddbuttonshowstatus(int mainaddbuttonshowstatus) {
        this.mainaddbuttonshowstatus = mainaddbuttonshowstatus;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public void setTopicname(String topicname) {
        this.topicname = topicname;
    }

    /**
     * Stores the given list reference itself, so later changes made through the caller's list show
     * up through getTopuserinfos.
     */
    public void setTopuserinfos(List<TopuserinfosBean> topuserinfos) {
        this.topuserinfos = topuserinfos;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public void setViewpagetype(int viewpagetype) {
        this.viewpagetype = viewpagetype;
    }

    /**
     * Static nested, so it can be created without an enclosing WeiboAccount instance.
     */
    public static class TopuserinfosBean {

        private String iconurl;

        public String getIconurl() {
            return iconurl;
        }

        public void setIconurl(String iconurl) {
            this.iconurl = iconurl;
        }
    }
}
