package com.alex.e.bean.live;

/**
 * A live room red packet: the one a user received (id, money, provider_name; zhibo.redPackUserAdd)
 * or the one offered in a message's extra_params (red_pack_*).
 */
public class HongBaoInfo {
    /**
     * Which group is filled depends on the source: id, money and provider_name for a received
     * packet, the red_pack_* fields for an offered one. The other group stays null.
     */
    public String id;
    /**
     * money is text, not a number.
     */
    public String money;
    public String provider_name;
    public String red_pack_id;
    public String red_pack_password;
    public String red_pack_wishing;
    public String red_pack_provider_name;
    public String red_pack_provider_icon_url;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getProvider_name() {
        return provider_name;
    }

    public String getRed_pack_id() {
        return red_pack_id;
    }

    public String getRed_pack_password() {
        return red_pack_password;
    }

    public String getRed_pack_wishing() {
        return red_pack_wishing;
    }

    public String getRed_pack_provider_name() {
        return red_pack_provider_name;
    }

    public String getRed_pack_provider_icon_url() {
        return red_pack_provider_icon_url;
    }
}
