/*
 * Groups items in a map nested two levels deep by integer keys, alongside a slide list and titles.
 */
package com.alex.e.bean.life;

import com.alex.e.bean.topic.TopLine;

import java.util.List;
import java.util.Map;

public class LifeData {
    public Map<Integer, Map<Integer, List<LifeItem>>> infos;
    public List<TopLine> ppt_infos;
    public LifeTitle titles;
}
