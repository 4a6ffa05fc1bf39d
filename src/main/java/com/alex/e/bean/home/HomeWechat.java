/*
 * Public fields group an OfficialAccount, its WeChatItem list, the recommended accounts and a
 * ranking page URL, with no logic.
 */
package com.alex.e.bean.home;

import java.util.List;

/**
 * 微信公众号
 */
public class HomeWechat {

    public OfficialAccount official_account;//	公众号信息
    public List<WeChatItem> list;//	文章列表
    public List<RecommendOfficialAccounts> recommend_official_accounts;//	推荐公众号列表
    public String ranking_list_page_url;//	排行榜页面地址
}
