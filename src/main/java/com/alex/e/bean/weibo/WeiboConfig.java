/*
 * Carries configuration values as public fields that are read and written directly; the only logic
 * is the fallback for the video menu name.
 */
package com.alex.e.bean.weibo;

import android.text.TextUtils;

import com.alex.e.bean.bbs.AuthorShowType;
import com.alex.e.bean.global.WaterMark;

import java.util.List;

public class WeiboConfig {

    public String videoAddMenuName;

    public List<WeiboSubscribeTag> addTags;//已订阅标签
    public List<WeiboSubscribeTag> subscribeSortTags;//排序后的已订阅标签
    public List<WeiboSubscribeTag> tags;
    public List<String> reportReason;//举报
    public List<String> showPostPageTopic;//引导发帖页面的列表数据


    /**
     * 投稿方式
     */
    public int submitType;

    public float redpackservicecharge;//红包的手续费

    public int indexmenuviewbg_w;

    public int indexmenuviewbg_h;

    public String indexmenuviewbg_url;

    public WaterMark imageWatermark;

    public String groupaddpageurl; //新建群组页面
    public int isSupportVideoAdd;//是否支持拍摄小视频
    public List<AuthorShowType> authorShowTypeOptions;//展示作者信息模糊化

    /**
     * Returns videoAddMenuName unless it is null or empty, in which case the fixed label "短视频" is
     * returned, so callers never get an empty menu name.
     */
    public String getVideoAddMenuName() {
        if (!TextUtils.isEmpty(videoAddMenuName)){
            return videoAddMenuName;
        }else {
            return "短视频";
        }
    }
}
