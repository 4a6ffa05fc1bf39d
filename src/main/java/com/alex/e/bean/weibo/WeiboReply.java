package com.alex.e.bean.weibo;

/**
 * One reply under a weibo; isallowdelete is an int flag.
 */
public class WeiboReply {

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
