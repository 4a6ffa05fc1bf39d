/*
 * Holder pairing an id and name with a ForumTopicInfos list.
 */
package com.alex.e.bean.misc;

import com.alex.e.bean.bbs.ForumTopicInfos;

import java.util.List;

public class Bean {
    public String id;
    public String name;
    public List<ForumTopicInfos> timeTypes;
}
