package com.alex.e.bean.home;

/**
 * 公众号列表item
 */
public class WeChatItem {

    public String title;//	标题
    public String id;//	Id
    public String image_url;//	图片URL
    public String update_time;//	更新时间
    public String jump_url;//	跳转URL
    public String official_account_mark;//	公众号ID
    public String official_account_name;//	公众号名称
    /**
     * An int flag; whether nonzero means an ad is set by the server.
     */
    public int is_adv;//	是否是广告
    public int is_top;//	是否是置顶
}
