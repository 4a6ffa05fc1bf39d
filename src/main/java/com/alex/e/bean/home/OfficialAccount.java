package com.alex.e.bean.home;

/**
 * 公众号
 */
public class OfficialAccount {

    public String name;//	公众号名称
    public String descr;//	公众号描述
    public String icon_url;//	公众号头像
    /**
     * Kept as a String here, while RecommendOfficialAccounts holds it as an int.
     */
    public String article_total_num;//	文章累计
    public String is_selected;//	是否关注
    public String mark;//	公众号标识
    public String share_title;//	分享标题
    public String share_desc;//	分享描述
    public String share_image_url;//	分享图片
    public String share_url;//	分享链接
}
