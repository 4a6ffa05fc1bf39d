/*
 * Serializable reply on a post: ids, author and target names with remark names, text, and a delete
 * flag.
 */
package com.alex.e.bean.weibo;

import java.io.Serializable;

public class WeiboReply implements Serializable {

    public String cid;
    public String content;
    public String uid;
    public String username;
    public String userremarkname;
    public String tousername;
    public String touserremarkname;
    public String onlycontent;
    public int isallowdelete;
}
