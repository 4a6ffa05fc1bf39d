package com.alex.e.activity.weibo;

import com.alex.app.base.BaseActivity;

/**
 * A topic list screen whose navigation title its weibo list (WeiboListFragment, list type 2) sets
 * from the server's viewnavtitle. Written from that one caller: no class of this purpose exists
 * under another name (WeiboListActivity takes the title through its own branch of the same code).
 */
public class WeiboTopicListActivity extends BaseActivity {

    /**
     * Only sets the activity title; any bar that shows the activity title shows this value.
     */
    public void setNavTitle(String title) {
        setTitle(title);
    }
}
