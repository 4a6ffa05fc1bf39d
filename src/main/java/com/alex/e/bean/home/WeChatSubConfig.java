package com.alex.e.bean.home;

import java.util.List;
import java.util.Map;

/**
 * 公众号订阅配置
 */
public class WeChatSubConfig {
    /**
     * 分类列表
     */
    public List<WeChatCategory> categorys;
    /**
     * 公众号信息,根据分类
     * key:{@link WeChatCategory}id
     * value:{@link RecommendOfficialAccounts}列表
     */
    public Map<String, List<RecommendOfficialAccounts>> infos;
}
