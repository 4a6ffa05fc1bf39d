package com.e.entity.community;

import java.util.ArrayList;

import java.util.List;

/**
 * A whole thread assembled from pages. items holds floors from every page loaded so far, in page
 * order. The other fields hold the info from the last page passed to the constructor or
 * addUpItems.
 */
public class ThreadData {

    private List<ThreadItem> items;

    /**
     * Leaves items null, so addDownItems and addUpItems throw until setItems supplies a list.
     */
    public ThreadData() {
    }

    /** 以第一页建立 */
    public ThreadData(Value page) {
        copyInfo(page);
        // A fresh list, so later adds never write into the page's own list.
        items = new ArrayList<ThreadItem>();
        addDownItems(page);
    }

    /** 追加下一页的楼层 */
    public void addDownItems(Value page) {
        // A page without items adds nothing instead of failing. Info fields are not refreshed
        // here, so appending keeps the values from the last copyInfo.
        if (page.getItems() != null) {
            items.addAll(page.getItems());
        }
    }

    /** 在前面插入上一页的楼层, 帖子信息取这一页的 */
    public void addUpItems(Value page) {
        // Info is overwritten by this page. totalPage, replyNum and the permissions now follow
        // this page rather than the later ones.
        copyInfo(page);
        if (page.getItems() != null) {
            // Inserting at index 0 keeps each page's own order. Floors 11-20 placed in front of
            // 21-40 give 11..40.
            items.addAll(0, page.getItems());
        }
    }

    /**
     * Takes ThreadData so that a Value page fits. It assigns references, so images, adminReason,
     * dashang and forum are shared with the page and not copied. items is left alone.
     */
    private void copyInfo(ThreadData page) {
        dashang = page.dashang;
        threadDeletePermission = page.threadDeletePermission;
        replyDeletePermission = page.replyDeletePermission;
        shieldPermission = page.shieldPermission;
        adminReplyDeletePermission = page.adminReplyDeletePermission;
        adminThreadDeletePermission = page.adminThreadDeletePermission;
        userThreadDeletePermission = page.userThreadDeletePermission;
        forum = page.forum;
        images = page.images;
        adminShieldPermission = page.adminShieldPermission;
        adminReason = page.adminReason;
        bHasLz = page.bHasLz;
        threadSubject = page.threadSubject;
        hits = page.hits;
        replyNum = page.replyNum;
        totalPage = page.totalPage;
        threadCollection = page.threadCollection;
        lsStart = page.lsStart;
        sharePicUrl = page.sharePicUrl;
    }

    public List<ThreadItem> getItems() {
        return items;
    }

    public void setItems(List<ThreadItem> items) {
        this.items = items;
    }

    private DashangBean dashang;

    public DashangBean getDashang() {
        return dashang;
    }

    public void setDashang(DashangBean dashang) {
        this.dashang = dashang;
    }

    private int threadDeletePermission;

    public int getThreadDeletePermission() {
        return threadDeletePermission;
    }

    public void setThreadDeletePermission(int threadDeletePermission) {
        this.threadDeletePermission = threadDeletePermission;
    }

    private int replyDeletePermission;

    public int getReplyDeletePermission() {
        return replyDeletePermission;
    }

    public void setReplyDeletePermission(int replyDeletePermission) {
        this.replyDeletePermission = replyDeletePermission;
    }

    private int shieldPermission;

    public int getShieldPermission() {
        return shieldPermission;
    }

    public void setShieldPermission(int shieldPermission) {
        this.shieldPermission = shieldPermission;
    }

    private int adminReplyDeletePermission;

    public int getAdminReplyDeletePermission() {
        return adminReplyDeletePermission;
    }

    public void setAdminReplyDeletePermission(int adminReplyDeletePermission) {
        this.adminReplyDeletePermission = adminReplyDeletePermission;
    }

    private int adminThreadDeletePermission;

    public int getAdminThreadDeletePermission() {
        return adminThreadDeletePermission;
    }

    public void setAdminThreadDeletePermission(int adminThreadDeletePermission) {
        this.adminThreadDeletePermission = adminThreadDeletePermission;
    }

    private int userThreadDeletePermission;

    public int getUserThreadDeletePermission() {
        return userThreadDeletePermission;
    }

    public void setUserThreadDeletePermission(int userThreadDeletePermission) {
        this.userThreadDeletePermission = userThreadDeletePermission;
    }

    private Module forum;

    public Module getForum() {
        return forum;
    }

    public void setForum(Module forum) {
        this.forum = forum;
    }

    private ArrayList<String> images;

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    private int adminShieldPermission;

    public int getAdminShieldPermission() {
        return adminShieldPermission;
    }

    public void setAdminShieldPermission(int adminShieldPermission) {
        this.adminShieldPermission = adminShieldPermission;
    }

    private ArrayList<String> adminReason;

    public ArrayList<String> getAdminReason() {
        return adminReason;
    }

    public void setAdminReason(ArrayList<String> adminReason) {
        this.adminReason = adminReason;
    }

    /**
     * Public with only a setter, unlike most fields here. copyInfo reads it directly.
     */
    public boolean bHasLz;

    public void setBHasLz(boolean bHasLz) {
        this.bHasLz = bHasLz;
    }

    private String threadSubject;

    public String getThreadSubject() {
        return threadSubject;
    }

    public void setThreadSubject(String threadSubject) {
        this.threadSubject = threadSubject;
    }

    private String hits;

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    private String replyNum;

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    /**
     * An Integer, not an int, so it stays null until set, and unboxing a null throws
     * NullPointerException.
     */
    private Integer totalPage;

    public Integer getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    private String threadCollection;

    public String getThreadCollection() {
        return threadCollection;
    }

    public void setThreadCollection(String threadCollection) {
        this.threadCollection = threadCollection;
    }

    /**
     * Public with only a setter, like bHasLz. It reads 0 when never set.
     */
    public int lsStart;

    public void setLsStart(int lsStart) {
        this.lsStart = lsStart;
    }

    private String sharePicUrl;

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }
}
