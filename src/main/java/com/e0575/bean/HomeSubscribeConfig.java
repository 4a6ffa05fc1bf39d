/*
 * Pairs a HomeCategory list with a map from Integer keys to HomeInfo lists. The getters return the
 * stored collections as they are, so changes made through them show up here.
 */
package com.e0575.bean;

import java.util.List;
import java.util.Map;

public class HomeSubscribeConfig {

    private List<HomeCategory> categorys;
    private Map<Integer, List<HomeInfo>> infos;

    public List<HomeCategory> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<HomeCategory> categorys) {
        this.categorys = categorys;
    }

    public Map<Integer, List<HomeInfo>> getInfos() {
        return infos;
    }

    public void setInfos(Map<Integer, List<HomeInfo>> infos) {
        this.infos = infos;
    }
}
