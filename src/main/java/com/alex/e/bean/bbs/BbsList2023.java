/*
 * Carries the same sections as BbsData2023 but holds one ForumThread per instance, plus type, loc
 * and an isfirst flag that starts false.
 */
package com.alex.e.bean.bbs;

import com.alex.e.bean.community.ForumThread;
import com.alex.e.bean.life.LifeItem;
import com.alex.e.bean.topic.TopLine;

import java.util.List;

public class BbsList2023 {
    public int type;

    public BbsConfig config;
    public NewForums forum;
    public List<TopLine> ppt_infos;

    public List<LifeItem> top;
    public List<LifeItem> middle;
    public List<LifeItem> bottom;

    public ForumThread bean;

    public String typeid;
    public int loc;
    public boolean isfirst = false;
    public String top_title;
}
