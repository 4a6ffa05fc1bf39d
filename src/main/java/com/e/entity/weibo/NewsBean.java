package com.e.entity.weibo;
import java.util.List;

public class NewsBean {

    /**
     * Lists here stay null when never set, so readers must check for null before iterating.
     */
    private List<PhotoBean> photo;

    public List<PhotoBean> getPhoto() {
        return photo;
    }

    public void setPhoto(List<PhotoBean> photo) {
        this.photo = photo;
    }

    private String mid;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     * The int flags read 0 when never set, the same as an explicit 0.
     */
    private int isallowdelete;

    public int getIsallowdelete() {
        return isallowdelete;
    }

    public void setIsallowdelete(int isallowdelete) {
        this.isallowdelete = isallowdelete;
    }

    private List<ReplyBean> replieInfos;

    public List<ReplyBean> getReplieInfos() {
        return replieInfos;
    }

    public void setReplieInfos(List<ReplyBean> replieInfos) {
        this.replieInfos = replieInfos;
    }

    private String postdate;

    public String getPostdate() {
        return postdate;
    }

    public void setPostdate(String postdate) {
        this.postdate = postdate;
    }

    private int isallowadminshield;

    public int getIsallowadminshield() {
        return isallowadminshield;
    }

    public void setIsallowadminshield(int isallowadminshield) {
        this.isallowadminshield = isallowadminshield;
    }

    /**
     * These two are public fields with no accessors, so they are written and read directly.
     */
    public String videourl;

    public String videoimageurl;

    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    private String gender;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    private String tagname;

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    private String tagid;

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private List<PraiseBean> praiseInfos;

    public List<PraiseBean> getPraiseInfos() {
        return praiseInfos;
    }

    public void setPraiseInfos(List<PraiseBean> praiseInfos) {
        this.praiseInfos = praiseInfos;
    }

    private int isallowupdate;

    public int getIsallowupdate() {
        return isallowupdate;
    }

    public void setIsallowupdate(int isallowupdate) {
        this.isallowupdate = isallowupdate;
    }

    private String useraddress;

    public String getUseraddress() {
        return useraddress;
    }

    public void setUseraddress(String useraddress) {
        this.useraddress = useraddress;
    }

    /**
     * Held on its own and never computed from replieInfos, so the two can disagree.
     */
    private int replieNum;

    public int getReplieNum() {
        return replieNum;
    }

    public void setReplieNum(int replieNum) {
        this.replieNum = replieNum;
    }

    private int isFriendValidation;

    public int getIsFriendValidation() {
        return isFriendValidation;
    }

    public void setIsFriendValidation(int isFriendValidation) {
        this.isFriendValidation = isFriendValidation;
    }

    private int isFriend;

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }
}
