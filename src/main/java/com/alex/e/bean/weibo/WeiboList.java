/*
 * Holds a page of Weibo items plus next_page, a title, an admin flag and share data.
 */
package com.alex.e.bean.weibo;

import com.alex.e.bean.bbs.ShareBean;

import java.util.List;

public class WeiboList {
    public List<Weibo> list;
    public int isallowadminshield;
    public String viewnavtitle;
    public String next_page;
    public ShareBean share;
}
