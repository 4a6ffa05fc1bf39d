/*
 * Keeps pending Weibo posts in a static list stored through RxFastCache, with a boolean preference
 * under the same key marking whether a post waits. init must run first, because the list stays
 * null until loadList fills it from the cache or with an empty list. addPublish clears the list
 * first, so it holds at most one post. saveList clears before writing, leaving an empty cached
 * list and the flag false.
 */
package com.alex.app.util;

import com.alex.e.bean.weibo.WeiboPublish;
import com.alex.e.thirdparty.cache.RxFastCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖队列 有待发帖子队列
 */
public class WeiboPublishQueue {

    public static List<WeiboPublish> publishList;

    /**
     * The post being sent now; it is kept apart from the list and never stored.
     */
    public static WeiboPublish currentPublish;

    public static void saveList() {
        clearList();
        RxFastCache.putSync("WeiboPublish_List_ID", publishList);
        PrefUtil.putBoolean(AppSession.getApplication(), "WeiboPublish_List_ID", false);
    }

    public static int getCount() {
        return publishList.size();
    }

    public static WeiboPublish getCurrentPublish() {
        return currentPublish;
    }

    public static List<WeiboPublish> getPublishList() {
        return publishList;
    }

    public static void init() {
        loadList();
    }

    public static void loadList() {
        publishList = RxFastCache.getList("WeiboPublish_List_ID",WeiboPublish.class);
        if (publishList == null) {
            publishList = new ArrayList<>();
        }
    }

    private static void clearList(){
        publishList.clear();
    }

    /**
     * 用户操作 加入待发队列
     */
    public static void addPublish(WeiboPublish publish) {
        
        clearList();
        publishList.add(publish);
        RxFastCache.putSync("WeiboPublish_List_ID", publishList);
        PrefUtil.putBoolean(AppSession.getApplication(), "WeiboPublish_List_ID", true);
    }

    public static void setCurrentPublish(WeiboPublish currentPublish) {
        WeiboPublishQueue.currentPublish = currentPublish;
    }
}
