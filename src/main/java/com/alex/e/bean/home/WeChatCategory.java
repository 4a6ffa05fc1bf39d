package com.alex.e.bean.home;

/**
 * 公众号分类
 */
public class WeChatCategory {

    /**
     * This id is the key used in WeChatSubConfig.infos.
     */
    public String id;//	分类ID
    public String name;//	分类名称
}
