/*
 * Wraps a list of group details, with no paging field alongside.
 */
package com.alex.e.bean.weibo;

import java.util.List;

public class WeiboGroupList {
    public List<WeiboGroupDetail> list;
}
