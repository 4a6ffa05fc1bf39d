/*
 * Holds what one page of a thread needs: subject and type, the opening post, forum and other info,
 * and the reply list. It also holds sort and filter flags, poll and debate, tip and reward data,
 * media maps keyed by string, ads, share settings, and many int permission flags with their limit
 * option lists. It is a plain field holder; its only logic is toString for logging.
 */
package com.alex.e.bean.bbs;

import com.alex.e.bean.community.Dashang;
import com.alex.e.bean.community.ThreadForum;
import com.alex.e.bean.community.ThreadOther;
import com.alex.e.bean.topic.TopLine;

import java.util.List;
import java.util.Map;

public class ThreadIndex {

    public String threadSubject;
    public String threadType;

    public ThreadContent threadContent;

    public ThreadOther other;
    public ThreadForum forum;
    //- 打赏信息
    public Dashang dashang;
    public List<PostsList> postsList;
    /**
     * Starts at 1 for a new instance, while every other int field starts at 0.
     */
    public int sort = 1;
    public int hotStatus;
    public int hbStatus;
    public int onlyReadThreadStarter;
    public int onlyHot;
    //- 分享配置
    public ShareBean share;

    /**
     * Poll and Debate sit side by side here, so a page can carry either one, both or neither.
     */
    public Poll poll;
    public Debate debate;

    public List<String> adminReason;
    //删除主题
    public int adminThreadDeletePermission;
    //设置屏蔽
    public int adminShieldPermission;
    //删除回复
    public int adminReplyDeletePermission;
    //设置禁言
    public int adminBanPermission;
    //删除自己帖子
    public int userThreadDeletePermission;
    //置顶帖子
    public int adminTopPostPermission;
    //答疑设置
    public int adminLockPermission;
    public int adminMovePermission;
    public int adminDownPermission;
    public int adminCopyPermission;
    public int adminPushPermission;
    public int adminZtPushPermission;
    public int adminAppPushPermission;
    public int adminContentEditPermission;
    public int adminContentPushPermission;
    /**
     * These three lists and the single default use LimitOptions. The ban default is kept apart
     * from its list of choices.
     */
    public List<LimitOptions> adminBanDayOptions;
    public LimitOptions adminBanDayDefaultOption;
    public List<LimitOptions> adminPushTimeLimitOptions;
    public List<LimitOptions> adminDownTimeLimitOptions;

    public String adminZtPushUrl;
    public String adminContentPushUrl;
    public String adminAppPushUrl;
    public String replyRefuseMessage;
    //1 显示菜单；0 隐藏菜单
    public int floatTopMenuBarShowStatus;
    public int listSortHotMenuShowStatus;
    public int threadCollection;

    //-  配图
    public Map<String, ThreadThumbnailImage> imageThumbsUrls;
    public Map<String, ThreadThumbnailImage> voiceInfos;
    public Map<String, ThreadThumbnailImage> videoInfos;
    //- 神回复
    public Reward reward;

    public TopLine mainAdv;
    public TopLine topAdv;
    public TopLine floatAdv;


    //- 分享图网址
    public String pcUrl;
    public int userAuthPhoneMoreAccountButtonStatus;

    public Zt2022 zt;

    /**
     * Prints only some fields. Poll, debate, reward, ads, share, sort flags, the voice and video
     * maps, and most permissions are left out. Nested objects print through their own toString;
     * for the image map this gives only url, width, height and show_type per entry.
     */
    @Override
    public String toString() {
        return "ThreadIndex{" +
                "threadSubject='" + threadSubject + '\'' +
                ", threadCollection=" + threadCollection +
                ", threadContent=" + threadContent +
                ", other=" + other +
                ", forum=" + forum +
                ", dashang=" + dashang +
                ", postsList=" + postsList +
                ", adminReason=" + adminReason +
                ", adminThreadDeletePermission=" + adminThreadDeletePermission +
                ", adminShieldPermission=" + adminShieldPermission +
                ", adminReplyDeletePermission=" + adminReplyDeletePermission +
                ", adminBanPermission=" + adminBanPermission +
                ", userThreadDeletePermission=" + userThreadDeletePermission +
                ", adminTopPostPermission=" + adminTopPostPermission +
                ", replyRefuseMessage='" + replyRefuseMessage + '\'' +
                ", imageThumbsUrls=" + imageThumbsUrls +
                '}';
    }
}
