/*
 * Pairs one page of friends with the next_page value used for paging.
 */
package com.alex.e.bean.weibo;

import java.util.List;

public class WeiboFrienBean {
    public List<WeiboFriend> list;
    public String next_page;
}
