/*
 * Page payload with config, a forum, a background image URL with integer width and height, top,
 * middle and bottom item lists, and slides. It also carries a thread list with a next_page string
 * next to it.
 */
package com.alex.e.bean.life;

import com.alex.e.bean.community.ForumThread;
import com.alex.e.bean.community.ThreadForum;
import com.alex.e.bean.topic.TopLine;

import java.util.List;

public class LifeData2023 {
    public LifeConfig config;
    public ThreadForum forum;
    public int indexmenuviewbg_h;
    public String indexmenuviewbg_url;
    public int indexmenuviewbg_w;
    public List<LifeItem> middle;
    public List<TopLine> ppt_infos;
    public List<LifeItem> bottom;

    public List<LifeItem> top;
    public String next_page;

    public List<ForumThread> list;
}
