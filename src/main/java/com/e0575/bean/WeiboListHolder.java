/*
 * Holds public references to the views of one list row, with no methods or constructor of its own,
 * so every field is null until code assigns it.
 */
package com.e0575.bean;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.e0575.view.MultiImageView;
import com.e0575.view.SpanTextView;
import com.e0575.view.WeiboLikeTextView;
import com.e0575.view.WeiboReplyList;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class WeiboListHolder {
    public TextView tvUserName;//微博用户名
    public ImageView ivIcon;//微博用户头像
    public ImageView ivSex;//微博用户性别
    public MultiImageView mivImages;//微博图片列表
    public SpanTextView tvContent;//微博内容
    public TextView tvTime;//发布时间
    public LinearLayout llTag;//话题标签的容器
    public TextView tvTag;//微博话题标签
    public WeiboLikeTextView tvPraise;//赞的列表
    public WeiboReplyList lvReply;//评论列表
    public LinearLayout llReplyParent;//所有回复的父容器
    public ImageButton ibSocial;//图钉：进入社交圈
    public ImageButton ibManage;//管家：高级操作
    public TextView tvLocDesc;//位置描述
    public LinearLayout llContainer;//整个容器
    public View vSplit;//分割线
    /**
     * Typed as the JCVideoPlayerStandard view from the fm.jiecao library, unlike the other fields,
     * which are Android widgets or com.e0575.view types.
     */
    public JCVideoPlayerStandard jcVideoPlayerStandard;//视频播放
}
