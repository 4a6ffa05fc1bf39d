/*
 * Paging counters for a section's post list plus a reply count, with no checks.
 */
package com.alex.e.bean.community;

public class ThreadOther {
    public int pageSize;// 当前板块的发贴列表每页的数据条数
    public int curPage;
    public int totalPage;// 当前板块的发贴列表的总的页码数
    public int hits;// 当前板块的发贴列表的总的数据条数
    public int replyNum; //回复数量
}
