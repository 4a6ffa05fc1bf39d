/*
 * Plain holder of the views for one post item: grade badge, user name, time, location and group
 * text, rich content text, praise list, rounded avatar, sex icon, manage and social buttons,
 * multi-image grid, divider, and tag, group and red-packet containers. It also holds a player
 * view, which is used only for video posts.
 */
package com.alex.e.bean.weibo;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.e.view.MultiImageView;
import com.alex.e.view.WeiboSpanTextView;
import com.alex.e.view.praiseview.PraiseListView;
import com.alex.e.view.video.JcPlayerFake;
import com.flyco.roundview.RoundTextView;

public class WeiboViewHolder {

    public RoundTextView tv_grade;
    public TextView tvUserName, tvTime, tvLocDesc, tv_group_desc;
    public WeiboSpanTextView tvContent;
    public View llLocDesc;
    public LinearLayout llPraiseParent, ll_tag, ll_group_desc, ll_hongbao;
    public PraiseListView tvPraise;
    public RoundedImageView ivIcon;
    public ImageView ibManage, ivSex;
    public ImageButton ibSocial;
    public MultiImageView mivImages;
    public View vSplit;
    // in video weibo
    public JcPlayerFake mPlayer;
}
