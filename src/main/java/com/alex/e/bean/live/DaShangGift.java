package com.alex.e.bean.live;

/**
 * A gift given in a live room (websocket dashang_gift_add): who gave how many of which gift.
 */
public class DaShangGift {
    public String user_name;
    public String user_icon_url;
    public String gift_name;
    /**
     * gift_num is text as sent, not an int, so any count arithmetic has to parse it first.
     */
    public String gift_num;
    public String gift_image_url;

    public String getUser_name() {
        return user_name;
    }

    public String getUser_icon_url() {
        return user_icon_url;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_num() {
        return gift_num;
    }

    public String getGift_image_url() {
        return gift_image_url;
    }
}
