/*
 * One page of a forum section: ids and names, a next page marker, review and join flags, the
 * pinned thread list and the normal thread list.
 */
package com.alex.e.bean.community;

import java.util.List;

public class ForumData {
    public String fid;
    public String fname;
    public String cname;
    public String   next_page;
    public int      ifcheck;//是否在审 0正常可访问 1需要再次审核
    public int      is_join;//是否加入版块  0未加入 1已经加入
    public List<String> page_tids;
    public List<ForumThread> toplist;
    public List<ForumThread> list;
}
