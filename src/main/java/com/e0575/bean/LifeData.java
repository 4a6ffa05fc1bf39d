/*
 * Couples one LifeTitle with a two-level map in which an Integer key picks an inner map and a
 * second Integer key picks a LifeItem list.
 */
package com.e0575.bean;

import com.alex.e.bean.life.LifeItem;

import java.util.List;
import java.util.Map;

public class LifeData {

    private LifeTitle titles;
    /**
     * A lookup needs both keys, and either level returns null for a missing key.
     */
    private Map<Integer,Map<Integer,List<LifeItem>>> infos;

    public LifeTitle getTitles() {
        return titles;
    }

    public void setTitles(LifeTitle titles) {
        this.titles = titles;
    }

    public Map<Integer, Map<Integer, List<LifeItem>>> getInfos() {
        return infos;
    }

    public void setInfos(Map<Integer, Map<Integer, List<LifeItem>>> infos) {
        this.infos = infos;
    }

}
