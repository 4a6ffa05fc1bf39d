/*
 * Forum page data: topic type info, forum info, carousel entries and three LifeItem groups.
 */
package com.alex.e.bean.bbs;

import com.alex.e.bean.life.LifeItem;
import com.alex.e.bean.topic.TopLine;

import java.util.List;

public class ForumInfo2023 {
    public SubForum.TopicTypeInfos type;

    public InfoForum forum;

    public List<TopLine> ppt_infos;

    public List<LifeItem> top;
    public List<LifeItem> middle;
    public List<LifeItem> bottom;
}
