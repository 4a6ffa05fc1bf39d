package com.e.entity.weibo;

public class NewsListBean {

    private String viewnavtitle;

    public String getViewnavtitle() {
        return viewnavtitle;
    }

    public void setViewnavtitle(String viewnavtitle) {
        this.viewnavtitle = viewnavtitle;
    }

    private String isallowadminshield;

    public String getIsallowadminshield() {
        return isallowadminshield;
    }

    public void setIsallowadminshield(String isallowadminshield) {
        this.isallowadminshield = isallowadminshield;
    }

    private String list;

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}
