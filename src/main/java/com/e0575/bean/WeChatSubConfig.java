/*
 * Pairs a WeChatCategory list with a map from String keys to WeChatSubItem lists, unlike
 * HomeSubscribeConfig, whose map is keyed by Integer. The getters return the stored collections as
 * they are.
 */
package com.e0575.bean;

import java.util.List;
import java.util.Map;

public class WeChatSubConfig {

    private List<WeChatCategory> categorys;
    private Map<String, List<WeChatSubItem>> infos;

    public List<WeChatCategory> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<WeChatCategory> categorys) {
        this.categorys = categorys;
    }

    public Map<String, List<WeChatSubItem>> getInfos() {
        return infos;
    }

    public void setInfos(Map<String, List<WeChatSubItem>> infos) {
        this.infos = infos;
    }
}
