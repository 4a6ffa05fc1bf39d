package com.e0575.bean;

import java.util.List;

public class WeiboConfig {

    /**
     * Each list or object is null until set.
     */
    private List<String> reportReason;

    public List<String> getReportReason() {
        return reportReason;
    }

    public void setReportReason(List<String> reportReason) {
        this.reportReason = reportReason;
    }

    private List<WeiboTag> tags;

    public List<WeiboTag> getTags() {
        return tags;
    }

    public void setTags(List<WeiboTag> tags) {
        this.tags = tags;
    }

    private WeiboSubscribe tagInfos;

    public WeiboSubscribe getTagInfos() {
        return tagInfos;
    }

    public void setTagInfos(WeiboSubscribe tagInfos) {
        this.tagInfos = tagInfos;
    }
}
