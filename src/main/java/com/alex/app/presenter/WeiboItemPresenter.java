/*
 * Binds a single weibo card. initViews must run first, with the card's root view, to fill the one
 * WeiboViewHolder. bindData then reads view.getWeibo() and fills each section through the private
 * bind methods: user, tags, text, images, time, menu buttons, praise list, location, video, red
 * packet and group. refreshRedPacket reruns only the red-packet section on the same holder. Clicks
 * either start activities through startActivity2 or view.startActivity, or call back into
 * WeiboCardView. Most optional sections set their visibility in both branches, so a repeated bind
 * matches the current data.
 */
package com.alex.app.presenter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.activity.weibo.WeiboGroupDetailActivity;
import com.alex.e.bean.bbs.Authorappendicons;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboPraise;
import com.alex.e.bean.weibo.WeiboViewHolder;
import com.alex.e.fragment.weibo.WeiboHongBaoDialogFragment;
import com.alex.app.listener.WeiboCardView;
import com.alex.presenter.base.ContextPresenter;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.app.util.AppHelper;
import com.alex.app.util.AppSession;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.UrlRouter;
import com.alex.e.view.MultiImageView;
import com.alex.e.view.WeiboSpanTextView;
import com.alex.e.view.praiseview.PraiseListView;
import com.alex.e.view.video.JcPlayerFake;
import com.flyco.roundview.RoundTextView;

public class WeiboItemPresenter extends ContextPresenter<WeiboCardView> {

    /**
     * There is one holder per presenter. Its fields stay null until initViews runs, and every bind
     * method writes through it.
     */
    private WeiboViewHolder viewHolder = new WeiboViewHolder();

    public WeiboItemPresenter(WeiboCardView view) {
        super(view);
    }

    private void bindVideo(WeiboViewHolder holder, Weibo weibo) {
        // Width, height and show type go to the player so it can size the preview. The group id is
        // converted with String.valueOf, so a group id of 0 becomes "0".
        holder.mPlayer.bindVideoAdaptive(weibo.videoimageurl, weibo.videourl, weibo.videoimagewidth,
                weibo.videoimageheight, weibo.videoshowtype);
        holder.mPlayer.setVideoInfo(weibo.mid, null, null, null, null, null, null, String.valueOf(weibo.quanzi_groupid));
        holder.mPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on the player hands off to the player's own open method and does not go
                // through this presenter's activity helpers.
                holder.mPlayer.openDouyin();
            }
        });
    }

    private void bindContent(WeiboViewHolder holder, Weibo weibo) {
        // The group id travels with the content as a string, the same way bindVideo passes it.
        holder.tvContent.setContentWithExtra(weibo.content, String.valueOf(weibo.quanzi_groupid));
    }

    private void bindGroupDesc(final WeiboViewHolder holder, final Weibo weibo) {
        if (!TextUtils.isEmpty(weibo.quanzi_groupname)) {
            holder.ll_group_desc.setVisibility(View.VISIBLE);
            holder.tv_group_desc.setText(weibo.quanzi_groupname);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ll_group_desc.getLayoutParams();
            // The 5dp top margin applies under the same condition that makes bindLocation show the
            // location row, a non-empty useraddress. Otherwise the margin is reset to zero.
            if (!TextUtils.isEmpty(weibo.useraddress)) {
                params.setMargins(0, DensityUtil.dp2px(5), 0, 0);
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            holder.ll_group_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A group id of 0 makes the row clickable with no effect.
                    if (weibo.quanzi_groupid != 0) {
                        startActivity2(WeiboGroupDetailActivity.newIntent(getActivity(), String.valueOf(weibo.quanzi_groupid)));
                    }
                }
            });
        } else {
            holder.ll_group_desc.setVisibility(View.GONE);
        }
    }

    private void bindRedPacket(final WeiboViewHolder holder, final Weibo weibo) {
        // Both an empty id and the literal "0" mean the weibo has no red packet.
        if (TextUtils.isEmpty(weibo.redpackid) || TextUtils.equals(weibo.redpackid, "0")) {
            holder.ll_hongbao.setVisibility(View.GONE);
        } else {
            holder.ll_hongbao.setVisibility(View.VISIBLE);
            holder.ll_hongbao.setBackgroundResource(weibo.isshowredpackalert == 1 ? R.drawable.bg_hongbao_alert : R.drawable.bg_hongbao_plain);
        }
        // The listener is attached even when the row is hidden. With alert flag 1 the tap shows
        // the dialog on the view's child fragment manager. Otherwise it routes redpackpageurl and
        // does nothing when the router returns no intent.
        holder.ll_hongbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weibo.isshowredpackalert == 1) {
                    WeiboHongBaoDialogFragment.showDialog(getActivity(), view.getChildFragmentManager(), weibo);
                } else {
                    Intent intent = UrlRouter.buildIntent(getActivity(), weibo.redpackpageurl);
                    if (intent != null) {
                        startActivity2(intent);
                    }
                }
            }
        });
    }

    private void bindImages(WeiboViewHolder holder, Weibo weibo) {
        holder.mivImages.setOpenScale(true);
        // The network check runs at bind time, so a change in connection takes effect only on the
        // next bind.
        holder.mivImages.setPhotoData(weibo.username, weibo.content, weibo.mid, weibo.isallowdelete, weibo.photo, AppHelper.isNetworkUnsuitable());
    }

    private void bindLocation(WeiboViewHolder holder, Weibo weibo) {
        if (!TextUtils.isEmpty(weibo.useraddress)) {
            holder.llLocDesc.setVisibility(View.VISIBLE);
            holder.tvLocDesc.setText(weibo.useraddress);
        } else {
            holder.llLocDesc.setVisibility(View.GONE);
        }
    }

    private void bindManage(final WeiboViewHolder holder, final Weibo weibo) {
        holder.ibManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is 0, and the image grid is passed along with the weibo.
                view.showOptions(0, holder.mivImages, weibo);
            }
        });
    }

    private void bindPraise(final WeiboViewHolder holder, final Weibo weibo) {
        // The split line appears only when there are both praises and replies.
        if (weibo.praiseInfos == null || weibo.praiseInfos.size() == 0 || weibo.replieNum == 0) {
            holder.vSplit.setVisibility(View.GONE);
        } else {
            holder.vSplit.setVisibility(View.VISIBLE);
        }

        // The parent appears when there are praises or replies. With praises it wraps its content.
        // With replies only it becomes a fixed 10dp gap: no praises and 2 replies gives a visible
        // 10dp parent with the split hidden.
        if ((weibo.praiseInfos != null && weibo.praiseInfos.size() != 0) || weibo.replieNum != 0) {
            holder.llPraiseParent.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = holder.llPraiseParent.getLayoutParams();
            if (weibo.praiseInfos != null && weibo.praiseInfos.size() != 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = DensityUtil.dp2px(10);
            }
        } else {
            holder.llPraiseParent.setVisibility(View.GONE);
        }

        holder.tvPraise.setData(weibo.praiseInfos);
        holder.tvPraise.setOnItemClickListener(new PraiseListView.OnPraiseItemClickListener() {
            @Override
            public void onPraiseClick(int position, WeiboPraise praiseInfo) {
                // 添加点击默认可以跳转到个人中心
                if (praiseInfo.uid != null) {
                    // Only a signed-in user is sent to the praiser's personal center. Otherwise
                    // the view gets setLoading2(false). Entries with a null uid ignore the click.
                    if (AppSession.isLoggedIn()) {
                        startActivity2(PersonalCenterActivity.newUserIntent(getActivity(), praiseInfo.uid));
                    } else {
                        view.setLoading2(false);
                    }
                }
            }
        });
    }

    private void bindSocial(final WeiboViewHolder holder, final Weibo weibo) {
        holder.ibSocial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked button v is passed along so the view can place its menu against it.
                view.onWeiboMenuClick(0, v, holder.mivImages, weibo);
            }
        });
    }

    private void bindGradeAndTags(final WeiboViewHolder holder, final Weibo weibo) {
        if (!TextUtils.isEmpty(weibo.groupName)) {
            holder.tv_grade.setVisibility(View.VISIBLE);
            holder.tv_grade.setText(weibo.groupName);
            holder.tv_grade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(weibo.groupUrl)) {
                        startActivity2(WebViewActivity.newIntent(getContext(), weibo.groupUrl));
                    }
                }
            });
        } else {
            holder.tv_grade.setVisibility(View.GONE);
        }
        // A color string that Color.parseColor cannot parse throws IllegalArgumentException here.
        if (!TextUtils.isEmpty(weibo.groupBackgroundColor)) {
            holder.tv_grade.getDelegate().setBackgroundColor(Color.parseColor(weibo.groupBackgroundColor));
        }
        // Old tag views are removed first so that binding the same holder again does not stack
        // icons.
        holder.ll_tag.removeAllViews();
        if (weibo.appendicons == null || weibo.appendicons.size() == 0) {
            holder.ll_tag.setVisibility(View.GONE);
        } else {
            holder.ll_tag.setVisibility(View.VISIBLE);
            for (int i = 0; i < weibo.appendicons.size(); i++) {
                final Authorappendicons authorappendicons = weibo.appendicons.get(i);
                View v = LayoutInflater.from(getContext()).inflate(R.layout.view_weibo_item_menu, null);
                ImageView tagIcon = v.findViewById(R.id.ivImage);
                // The cast requires ivImage's parent in view_weibo_item_menu to be a FrameLayout.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tagIcon.getLayoutParams();
                // Icon width is the ratio times a 12dp base. With ratio 2.5 and dp2px(12) = 36,
                // the width is 90px. Height is left as the layout sets it.
                params.width = (int) (authorappendicons.width_ratio_num * DensityUtil.dp2px(12));
                tagIcon.setLayoutParams(params);
                ImageUtil.loadImage(authorappendicons.icon_url, tagIcon);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tag with an empty link_url is shown but does nothing when tapped.
                        if (!TextUtils.isEmpty(authorappendicons.link_url)) {
                            startActivity2(WebViewActivity.newIntent(getActivity(), authorappendicons.link_url));
                        }
                    }
                });
                holder.ll_tag.addView(v);
            }
        }
    }

    private void bindUser(final WeiboViewHolder holder, final Weibo weibo) {

        ImageUtil.loadImage(weibo.icon, holder.ivIcon);
        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar and the name both open the same personal center, through
                // view.startActivity rather than startActivity2.
                view.startActivity(PersonalCenterActivity.newUserIntent(getActivity(), weibo.uid));
            }
        });

        holder.tvUserName.setText(weibo.username);
        // A non-empty remark name replaces the username set just above. Otherwise the username
        // stays.
        if (!TextUtils.isEmpty(weibo.userremarkname)) {
            holder.tvUserName.setText(weibo.userremarkname);
        } else {
            holder.tvUserName.setText(weibo.username);
        }
        holder.tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.startActivity(PersonalCenterActivity.newUserIntent(getActivity(), weibo.uid));
            }
        });

        // Only these two gender values show an icon. Any other value, including null, hides it.
        if ("男".equals(weibo.gender)) {
            holder.ivSex.setVisibility(View.VISIBLE);
            holder.ivSex.setImageResource(R.drawable.ic_sex_male);
        } else if ("女".equals(weibo.gender)) {
            holder.ivSex.setVisibility(View.VISIBLE);
            holder.ivSex.setImageResource(R.drawable.ic_sex_female);
        } else {
            holder.ivSex.setVisibility(View.GONE);
        }
    }

    /**
     * The casts assume the card layout's view types. Every id must exist in convertView, or the
     * holder field stays null and later binds fail on it.
     */
    public void initViews(View convertView) {
        viewHolder.ivIcon = (RoundedImageView) convertView.findViewById(R.id.iv_icon);
        viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user);
        viewHolder.tvContent = (WeiboSpanTextView) convertView.findViewById(R.id.tv_content);
        viewHolder.mivImages = (MultiImageView) convertView.findViewById(R.id.miv_images);
        viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        viewHolder.ibSocial = (ImageButton) convertView.findViewById(R.id.ib_social);
        viewHolder.ibManage = (ImageView) convertView.findViewById(R.id.ibManage);
        viewHolder.ivSex = (ImageView) convertView.findViewById(R.id.ivSex);
        viewHolder.tvPraise = (PraiseListView) convertView.findViewById(R.id.tvPraise);
        viewHolder.llPraiseParent = (LinearLayout) convertView.findViewById(R.id.praise_list);
        viewHolder.vSplit = convertView.findViewById(R.id.v_split);
        viewHolder.tvLocDesc = (TextView) convertView.findViewById(R.id.tvLbsDesc);
        viewHolder.llLocDesc = convertView.findViewById(R.id.llLocDesc);
        viewHolder.mPlayer = (JcPlayerFake) convertView.findViewById(R.id.player);
        viewHolder.tv_grade = (RoundTextView) convertView.findViewById(R.id.tv_grade);
        viewHolder.ll_tag = (LinearLayout) convertView.findViewById(R.id.ll_tag);
        viewHolder.ll_hongbao = (LinearLayout) convertView.findViewById(R.id.ll_hongbao);
        viewHolder.ll_group_desc = (LinearLayout) convertView.findViewById(R.id.ll_group_desc);
        viewHolder.tv_group_desc = (TextView) convertView.findViewById(R.id.tv_group_desc);
    }

    /**
     * With no weibo the call returns and the views keep what they showed before.
     */
    public void bindData() {
        Weibo weibo = view.getWeibo();
        if (weibo != null) {
            bindUser(viewHolder, weibo);
            bindGradeAndTags(viewHolder, weibo);
            bindContent(viewHolder, weibo);
            bindImages(viewHolder, weibo);
            viewHolder.tvTime.setText(weibo.postdate);
            bindSocial(viewHolder, weibo);
            bindManage(viewHolder, weibo);
            bindPraise(viewHolder, weibo);
            // The view's onWeiboClick is called on every bind, between the praise and location
            // sections, not when the user taps.
            view.onWeiboClick(weibo);
            bindLocation(viewHolder, weibo);
            bindVideo(viewHolder, weibo);
            bindRedPacket(viewHolder, weibo);
            bindGroupDesc(viewHolder, weibo);
        }
    }

    /**
     * Rebinds the red packet from the current view.getWeibo() fields and leaves every other
     * section as it is.
     */
    public void refreshRedPacket() {
        Weibo weibo = view.getWeibo();
        if (weibo != null) {
            bindRedPacket(viewHolder, weibo);
        }
    }
}
