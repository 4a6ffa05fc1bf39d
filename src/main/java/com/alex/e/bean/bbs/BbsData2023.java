/*
 * One page of forum home data: config, forum lists, carousel entries, three LifeItem groups, the
 * thread list, the next-page marker and the menu background's width, height and URL.
 */
package com.alex.e.bean.bbs;

import com.alex.e.bean.community.ForumThread;
import com.alex.e.bean.life.LifeItem;
import com.alex.e.bean.topic.TopLine;

import java.util.List;

public class BbsData2023 {
    public BbsConfig config;
    public NewForums forum;
    public String next_page;
    public List<TopLine> ppt_infos;

    public List<LifeItem> top;
    public List<LifeItem> middle;
    public List<LifeItem> bottom;

    public List<ForumThread> list;

    public String typeid;
    public String timeType;

    public int indexmenuviewbg_w;
    public int indexmenuviewbg_h;
    public String indexmenuviewbg_url;
}
