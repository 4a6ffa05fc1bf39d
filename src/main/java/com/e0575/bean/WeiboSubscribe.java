/*
 * Holds a WeiboTag list under top and a map from String keys to WeiboSubscribeTag lists under big.
 * Both fields have package access and no defaults.
 */
package com.e0575.bean;

import com.e0575.bean.WeiboSubscribeTag;

import java.util.List;
import java.util.Map;

public class WeiboSubscribe {
    List<WeiboTag> top;
    Map<String,List<WeiboSubscribeTag>> big;

    public List<WeiboTag> getTop() {
        return top;
    }

    public void setTop(List<WeiboTag> top) {
        this.top = top;
    }

    public Map<String, List<WeiboSubscribeTag>> getBig() {
        return big;
    }

    public void setBig(Map<String, List<WeiboSubscribeTag>> big) {
        this.big = big;
    }
}
