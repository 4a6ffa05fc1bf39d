package com.e.entity.weibo;
import java.util.List;

/**
 * Wrapper for one page of posts; list is null until set.
 */
public class NewsListBean {

    private String viewnavtitle;

    public String getViewnavtitle() {
        return viewnavtitle;
    }

    public void setViewnavtitle(String viewnavtitle) {
        this.viewnavtitle = viewnavtitle;
    }

    /**
     * A separate copy of the flag with the same name in each NewsBean; nothing here links the two.
     */
    private int isallowadminshield;

    public int getIsallowadminshield() {
        return isallowadminshield;
    }

    public void setIsallowadminshield(int isallowadminshield) {
        this.isallowadminshield = isallowadminshield;
    }

    private List<NewsBean> list;

    public List<NewsBean> getList() {
        return list;
    }

    public void setList(List<NewsBean> list) {
        this.list = list;
    }
}
