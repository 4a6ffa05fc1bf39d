/*
 * Forum group with its id, its name and its list of sub-forums.
 */
package com.alex.e.bean.bbs;

import java.util.List;

public class AllForum {
    public String fid;      //版块id
    public String name;     //版块名称
    public List<SubForum> forum;
}
