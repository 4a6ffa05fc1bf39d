package com.alex.e.bean.weibo;

/**
 * A weibo tag (category) a post can carry: its id and name.
 */
public class WeiboTag {
    /**
     * id and name are kept as sent; id is a string, not a number.
     */
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
