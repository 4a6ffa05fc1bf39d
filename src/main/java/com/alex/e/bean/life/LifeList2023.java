/*
 * Combines a thread, config, three item lists, slides and topic types with an integer type and an
 * isfirst flag that starts false.
 */
package com.alex.e.bean.life;

import com.alex.e.bean.bbs.ForumTopicInfos;
import com.alex.e.bean.community.ForumThread;
import com.alex.e.bean.topic.TopLine;

import java.util.List;

public class LifeList2023 {
    public ForumThread bean;
    public LifeConfig config;
    public List<LifeItem> bottom;
    public List<LifeItem> middle;
    public List<LifeItem> top;
    public List<TopLine> ppt_infos;
    public int type;
    public boolean isfirst = false;

    public List<ForumTopicInfos> topic_type_infos;
}
