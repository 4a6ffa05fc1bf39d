/*
 * Root of the app-wide settings, where each field holds one section's configuration object, from
 * tab menus and site status to uploads, watermarks, chat and request rules. Any section not
 * assigned stays null, so readers must check a section before using its fields.
 */
package com.alex.e.bean.global;

import com.alex.e.bean.home.HomeMenu;

public class AppGlobalSetting {
    public OtherConfig other;
    public TabMenu tabmenus; // 底部栏菜单
    public Announcement global_announcement;
    public SiteBean site;
    public CopyBean copy_password;
    public UserConfig user;
    public HomeMenu index;
    public WebBean webview;
    public ImageUploadConfig image_upload;
    public ADInfo adv;
    public Hongbao hongbao;
    public WaterMark image_watermark;
    public Integral integral;
    public ImageAlbum big_image_album;
    public RegularExpression regular_expression;
    public ThemeConfig theme;
    public ThreadCongfig thread;
    public UpdateInfo version_update;
    public PushBean app_push;
    public ImBean im;
    public ChatGlobalBean chat;
    public ChatRoomConfig chatroom;
    public WechatConfig wechat_official_account;
    public ThreadPollAdd thread_poll_add;
    public WeiboGlobal weibo;
    public RequestRule request_rule;
    public Develop develop;

    /**
     * Prints only the integral section and leaves the other sections out of the text.
     */
    @Override
    public String toString() {
        return "AppGlobalSetting{" +
                "integral=" + integral +
                '}';
    }
}
