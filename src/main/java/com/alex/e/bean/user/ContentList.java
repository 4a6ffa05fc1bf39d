/*
 * One page of Timeline items plus the marker for the next page.
 */
package com.alex.e.bean.user;

import java.util.List;

public class ContentList {
    public String next_page;//下一页
    public List<Timeline> list;

    @SuppressWarnings("unused")
    public ContentList() {
    }
}
