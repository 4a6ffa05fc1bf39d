/*
 * Binds a feed of Weibo items into four kinds of row, chosen by each item's type. Type 0 is a post
 * with header, text, images, video, location, praise and reply lists and badges. Type 1 is a
 * horizontal strip of suggested users with friend buttons, type 2 a strip of groups with join
 * buttons, and type 3 shows one to three banner images. A tap on a post image stores the row
 * position in selectedPosition, which getPhotoView reads later. The host sets nightMode and the
 * reply listener; the adapter reads them while binding rows or handling taps.
 */
package com.alex.app.adapter.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.MultiTypeAdapter;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.UrlRouter;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.activity.weibo.WeiboGroupDetailActivity;
import com.alex.e.bean.bbs.Authorappendicons;
import com.alex.e.bean.weibo.TopGameBean;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboPhoto;
import com.alex.e.bean.weibo.WeiboPraise;
import com.alex.e.lab.LabConfig;
import com.alex.e.view.MultiImageView;
import com.alex.e.view.WeiboReplyListView;
import com.alex.e.view.WeiboSpanTextView;
import com.alex.e.view.praiseview.PraiseListView;
import com.alex.e.view.video.JcPlayerFake;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.roundview.RoundTextView;

import java.util.List;

/**
 * Friend buttons in type-1 rows delegate to FriendClickListener, which reaches mContext through
 * this adapter.
 */
public class WeiboMultiAdapter extends MultiTypeAdapter<Weibo> {

    /**
     * Stays null until setReplyListener is called; while it is null, reply taps and long presses
     * are ignored.
     */
    private ReplyActionListener replyActionListener;
    /**
     * A value of -1 means no image has been tapped; otherwise it is the adapter position of the
     * row whose image grid was tapped last, and getPhotoView reads it.
     */
    private int selectedPosition = -1;
    /**
     * It is read only inside convert, so a change applies to rows bound after it, and only the
     * true branch sets any colours.
     */
    private boolean nightMode = false;

    public WeiboMultiAdapter() {
        super(null);
        // Registers four layouts, with the text layout registered twice; cases 1 and 2 of convert
        // both read ll_root, tv_title and tv_view_more from it.
        registerLayouts(R.layout.quanzi_item_video, R.layout.quanzi_item_text, R.layout.quanzi_item_text, R.layout.quanzi_item_quanzi);
    }

    /**
     * The host implements this to handle taps on reply lines inside a type-0 row; position comes
     * straight from WeiboReplyListView, and weibo is the row's item read at tap time.
     */
    public interface ReplyActionListener {
        void onReplyClick(int position, Weibo weibo);

        void onReplyLongClick(int position, Weibo weibo);
    }

    /**
     * The item's own type field selects the row; convert binds types 0 to 3 and does nothing for
     * any other value.
     */
    @Override
    protected int resolveItemType(Weibo item) {
        return item.type;
    }

    /**
     * A null or empty link_url makes the icon tap do nothing; any other link opens in
     * WebViewActivity.
     */
    private void openAppendIconLink(Authorappendicons appendIcon) {
        if (!TextUtils.isEmpty(appendIcon.link_url)) {
            mContext.startActivity(WebViewActivity.newIntent(mContext, appendIcon.link_url));
        }
    }

    /**
     * Scales a banner to the given width. With width 300, height 150 and a screenWidth of 500 it
     * returns 500 * 150 / 300 = 250; multiplying before dividing keeps precision in integer math.
     * A height of 0 falls back to 70% of the width, so 500 gives 350.
     */
    public int computeImageHeight(TopGameBean topGameBean, int screenWidth) {
        int height = topGameBean.height;
        if (height != 0) {
            // Keep the image's aspect ratio.
            return (screenWidth * height) / topGameBean.width;
        }
        return (screenWidth * 7) / 10;
    }

    /**
     * Runs for every type-0 row, whether or not videourl is set, and hands the player all five
     * video fields in one call.
     */
    private void bindVideo(BaseViewHolder holder, Weibo item) {
        JcPlayerFake player = holder.getView(R.id.jcplayer);
        player.bindVideoFullWidth(item.videoimageurl, item.videourl, item.videoimagewidth, item.videoimageheight, item.videoshowtype);
    }

    /**
     * Holders are recycled, so the strip and icon containers are emptied with removeAllViews
     * before they are refilled, and most views get their visibility set on every bind.
     */
    @Override
    protected void convert(CommonViewHolder holder, Weibo item) {
        switch (holder.getItemViewType()) {
            // Post row: night colours first, then the header, body, media, location and group,
            // praise and replies, tag, append icons and red-packet badge, with click wiring last.
            case 0: {
                MultiImageView multiImageView = holder.getView(R.id.ll_content_multi_image);
                if (nightMode) {
                    LinearLayout linearLayout = holder.getView(R.id.main_content);
                    linearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_middle_bg));
                    View view = holder.getView(R.id.view_line);
                    view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_line));
                    multiImageView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_middle_bg));
                }
                holder.loadImage(R.id.iv_icon, item.icon);
                holder.setTextOrFallback(R.id.tv_username, item.username, item.userremarkname);
                holder.setTextColorFromString(R.id.tv_username, item.username_color);
                // The gender icon shows only for the exact strings "男" or "女"; any other value
                // hides it and passes resource 0 instead of a drawable.
                holder.setVisible(R.id.iv_gender, TextUtils.equals("男", item.gender) || TextUtils.equals("女", item.gender));
                holder.setImageResource(R.id.iv_gender, TextUtils.equals("男", item.gender) ? R.drawable.icon_img_male : TextUtils.equals("女", item.gender) ? R.drawable.icon_img_female : 0);
                holder.setText(R.id.tv_time, item.postdate);
                WeiboSpanTextView textView = holder.getView(R.id.tv_content);
                // The group id goes in as text next to the content, so a quanzi_groupid of 12
                // becomes "12".
                textView.setContentWithExtra(item.content, String.valueOf(item.quanzi_groupid));
                if (LabConfig.enableSound) {
                    // The image grid is bound only when LabConfig.enableSound is on. When that
                    // flag is off the grid is hidden and never shown again on this recycled row.
                    multiImageView.setPhotoData(item.username, item.content, item.mid, item.isallowdelete, item.photo, isNetworkAvailable());
                    multiImageView.setMultiImageClickListener(new MultiImageView.OnImageClickListener() {
                        @Override
                        public void onImageClick(View view, int index, List<WeiboPhoto> list) {
                            // Records the tapped row for getPhotoView, then reads the item again
                            // from the holder. This listener can outlive the bind that created it,
                            // so the captured item could belong to another row.
                            selectedPosition = holder.getLayoutPosition();
                            Weibo item = getItemForHolder(holder);
                            // Casts mContext to Activity, so the adapter must sit in an Activity
                            // context, or this tap throws ClassCastException.
                            MultiImageView.openImagePager((Activity) mContext, view, index, list, item.username, item.content, item.mid);
                        }
                    });
                } else {
                    multiImageView.setVisibility(View.GONE);
                }
                bindVideo(holder, item);

                // The location text is written only when an address exists; otherwise the whole
                // ll_location block is hidden, so a stale address from a recycled row stays out of
                // sight.
                if (!TextUtils.isEmpty(item.useraddress)) {
                    holder.setText(R.id.tv_location, item.useraddress);
                }
                holder.setVisible(R.id.ll_location, !TextUtils.isEmpty(item.useraddress));
                holder.setVisible(R.id.ll_zone, !TextUtils.isEmpty(item.quanzi_groupname));
                if (!TextUtils.isEmpty(item.quanzi_groupname)) {
                    holder.setText(R.id.tv_zone, item.quanzi_groupname);
                    // The layout params object persists across binds, so both branches set the
                    // margin: 5 dp above the group label when a location line sits above it, and
                    // none otherwise.
                    LinearLayout layout = holder.getView(R.id.ll_zone);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
                    if (!TextUtils.isEmpty(item.useraddress)) {
                        params.setMargins(0, DensityUtil.dp2px(5.0F), 0, 0);
                    } else {
                        params.setMargins(0, 0, 0, 0);
                    }
                }
                PraiseListView praiseListView = holder.getView(R.id.praiseListView);
                // The praise list is tied to LabConfig.enableVideos, and like the image grid it is
                // hidden for good when that flag is off.
                if (LabConfig.enableVideos) {
                    praiseListView.setData(item.praiseInfos);
                    praiseListView.setOnItemClickListener(new PraiseListView.OnPraiseItemClickListener() {
                        @Override
                        public void onPraiseClick(int position, WeiboPraise userInfo) {
                            // A praise entry without a uid opens nothing.
                            if (userInfo.uid != null) {
                                mContext.startActivity(PersonalCenterActivity.newUserIntent(mContext, userInfo.uid));
                            }
                        }
                    });
                } else {
                    praiseListView.setVisibility(View.GONE);
                }
                // The shared container shows when either list has entries, and the divider only
                // when both do; replies with no praises give a visible container and no divider.
                boolean hasReplyInfo = !ListUtils.isEmpty(item.replieInfos);
                boolean hasPariseInfo = !ListUtils.isEmpty(item.praiseInfos);
                holder.setVisible(R.id.ll_reply_comment, hasReplyInfo || hasPariseInfo);
                holder.setVisible(R.id.v_divider, hasReplyInfo && hasPariseInfo);
                WeiboReplyListView replyListView = holder.getView(R.id.reply_list_view);

                // LabConfig.enableVibrate drives the reply list, and the list is hidden when the
                // flag is off. Click handlers are attached only when the item has replies.
                if (LabConfig.enableVibrate) {
                    replyListView.setData(item);
                    if (hasReplyInfo) {
                        replyListView.setOnItemClickListener(new WeiboReplyListView.ReplyClickListener() {
                            @Override
                            public void onReplyClick(int position) {
                                if (replyActionListener != null) {
                                    // As with image taps, the item is read again from the holder,
                                    // so the host receives the row's current data.
                                    Weibo weibo = getItemForHolder(holder);
                                    replyActionListener.onReplyClick(position, weibo);
                                }
                            }
                        });
                        replyListView.setOnItemLongClickListener(new WeiboReplyListView.ReplyLongClickListener() {
                            @Override
                            public void onReplyLongClick(int position) {
                                if (replyActionListener != null) {
                                    Weibo weibo = getItemForHolder(holder);
                                    replyActionListener.onReplyLongClick(position, weibo);
                                }
                            }
                        });
                    }
                } else {
                    replyListView.setVisibility(View.GONE);
                }

                ///////////////////////////////////////////////////////////////////////////
                // 显示分组标签
                ///////////////////////////////////////////////////////////////////////////
                holder.setTextOrHide(R.id.tv_group, item.groupName);
                // Only non-empty colours are applied, through Color.parseColor, which accepts
                // forms such as "#FF8800" and throws IllegalArgumentException on anything it
                // cannot parse.
                if (!TextUtils.isEmpty(item.groupBackgroundColor)) {
                    RoundTextView textGroup = holder.getView(R.id.tv_group);
                    textGroup.getDelegate().setBackgroundColor(Color.parseColor(item.groupBackgroundColor));
                }
                ///////////////////////////////////////////////////////////////////////////
                // 显示附带的图标
                ///////////////////////////////////////////////////////////////////////////
                final LinearLayout layoutIconAppend = holder.getView(R.id.ll_icon_append);
                // Cleared on every bind, so icons from a recycled row do not pile up before the
                // new ones are added.
                layoutIconAppend.removeAllViews();
                List<Authorappendicons> appendIcons = item.appendicons;
                // A null list and an empty list are treated alike, and both hide the strip.
                if (appendIcons == null || appendIcons.size() == 0) {
                    layoutIconAppend.setVisibility(View.GONE);
                } else {
                    layoutIconAppend.setVisibility(View.VISIBLE);
                    // Each icon view is inflated fresh rather than reused, since the container was
                    // just emptied.
                    for (int i = 0; i < item.appendicons.size(); i++) {
                        final Authorappendicons iconItem = item.appendicons.get(i);
                        // Inflated without a parent, so the root's own layout attributes are
                        // dropped; the inner icon keeps its FrameLayout params from the XML, which
                        // are resized next.
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_append_icons, null);
                        ImageView iconView = view.findViewById(R.id.iv_image);
                        FrameLayout.LayoutParams iconImageViewLayoutParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
                        // The width is 12 dp times the icon's ratio: if dp2px(12) gives 36 px and
                        // width_ratio_num is 2.5, the icon is 90 px wide, and the int cast cuts
                        // off any fraction.
                        iconImageViewLayoutParams.width = (int) (DensityUtil.dp2px(12.0F) * iconItem.width_ratio_num);
                        iconView.setLayoutParams(iconImageViewLayoutParams);
                        ImageUtil.loadImage(iconItem.icon_url, iconView);
                        // iconItem is final within each iteration, so each icon's click opens its
                        // own link.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openAppendIconLink(iconItem);
                            }
                        });
                        layoutIconAppend.addView(view);
                    }
                }
                ///////////////////////////////////////////////////////////////////////////
                // 显示悬浮红包
                ///////////////////////////////////////////////////////////////////////////
                if (TextUtils.isEmpty(item.redpackid) || TextUtils.equals(item.redpackid, "0")) {
                    // An empty id and the literal "0" both count as no red packet.
                    holder.setVisible(R.id.ll_float_red, false);
                } else {
                    holder.setVisible(R.id.ll_float_red, true);
                    LinearLayout redImage = holder.getView(R.id.ll_float_red);
                    // An isshowredpackalert of 1 picks the open drawable, and any other value
                    // picks the closed one.
                    redImage.setBackgroundResource(item.isshowredpackalert == 1 ? R.drawable.icon_red_open : R.drawable.icon_red_close);
                }
                // Runs after the row is bound; the ids listed are the tappable children of this
                // row type.
                attachItemListeners(holder);
                bindClickListeners(holder, R.id.iv_icon, R.id.tv_username, R.id.iv_share, R.id.iv_opt, R.id.jcplayer, R.id.tv_group,
                        R.id.ll_float_red, R.id.ll_zone);
            }
            break;
            // Suggested-user strip: one inflated cell per entry in item.infos, each with an
            // avatar, a name and a friend button.
            case 1: {
                if (nightMode) {
                    LinearLayout linearLayout = holder.getView(R.id.main_content);
                    linearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_middle_bg));
                    View view = holder.getView(R.id.view_line);
                    view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_line));
                }
                // The title and the more-link text are fixed for this row type, while case 2 takes
                // its title from the item.
                holder.setText(R.id.tv_title, "达人");
                holder.setText(R.id.tv_view_more, "寻找更多朋友");
                LinearLayout rootLayout = holder.getView(R.id.ll_root);
                // Emptied first, so a recycled row shows only this item's users.
                rootLayout.removeAllViews();
                // Assumes item.infos is non-null; an empty list leaves the strip empty while the
                // title and more-link still show.
                for (int i = 0; i < item.infos.size(); i++) {
                    final Weibo.Info info = item.infos.get(i);
                    View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_quanzi_up, null);
                    ImageView icon = view2.findViewById(R.id.iv_icon);
                    TextView name = view2.findViewById(R.id.tv_name);
                    TextView addFriend = view2.findViewById(R.id.btn_offer);
                    ImageUtil.loadImage(info.icon, icon);
                    holder.setTextPreferring(name, info.name, info.userremarkname);
                    // A missing or empty username_color keeps the layout's default colour.
                    if (!TextUtils.isEmpty(info.username_color)) {
                        name.setTextColor(Color.parseColor(info.username_color));
                    }
                    // Uses the same text, background and colour pairs as FriendAddCallback and
                    // FriendRemoveCallback, so a button changed by a tap matches one that is bound
                    // fresh later.
                    if (info.isfriend == 0) {
                        addFriend.setText("加好友");
                        addFriend.setBackgroundResource(R.drawable.btn_follow);
                        addFriend.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary));
                    } else {
                        addFriend.setText("好友");
                        addFriend.setBackgroundResource(R.drawable.btn_followed);
                        addFriend.setTextColor(ContextCompat.getColor(mContext, R.color.text_secondary));
                    }
                    // Outer cells get 14 dp on their outer side and are 9 dp wider than inner
                    // ones, so every cell keeps the same content width: 91 - 14 - 5 = 72 and 82 -
                    // 5 - 5 = 72. With a single user the first branch wins, and only the left side
                    // gets 14 dp.
                    if (i == 0) {
                        view2.setPadding(DensityUtil.dp2px(14.0F), 0, DensityUtil.dp2px(5.0F), 0);
                        view2.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(91.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
                    } else if (i == item.infos.size() - 1) {
                        view2.setPadding(DensityUtil.dp2px(5.0F), 0, DensityUtil.dp2px(14.0F), 0);
                        view2.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(91.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
                    } else {
                        view2.setPadding(DensityUtil.dp2px(5.0F), 0, DensityUtil.dp2px(5.0F), 0);
                        view2.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(82.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    // The tag is the cell's index in item.infos; the friend callbacks cast it back
                    // to Integer to find the Info to update.
                    addFriend.setTag(i);
                    // Passes item as the weibo, so the callbacks can update item.infos in place
                    // without a rebind.
                    addFriend.setOnClickListener(new FriendClickListener(WeiboMultiAdapter.this, info, item, addFriend));
                    view2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.startActivity(PersonalCenterActivity.newUserIntentWithIndex(mContext, info.uid, 3));
                        }
                    });
                    rootLayout.addView(view2);
                }
                // Only tv_view_more and tv_close are wired here; each cell got its own listeners
                // inside the loop.
                attachItemListeners(holder);
                bindClickListeners(holder, R.id.tv_view_more, R.id.tv_close);
            }
            break;
            // Group strip: one cell per group in item.infos, with an image, a name, member and
            // post counts and a join button; the close button shows only when menushowstatus is 1.
            case 2: {
                if (nightMode) {
                    LinearLayout linearLayout = holder.getView(R.id.main_content);
                    linearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_middle_bg));
                    View view = holder.getView(R.id.view_line);
                    view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_line));
                }
                holder.setText(R.id.tv_title, item.title);
                holder.setText(R.id.tv_view_more, "发现更多圈子");
                holder.setVisible(R.id.tv_close, item.menushowstatus == 1);
                LinearLayout layoutItems = holder.getView(R.id.ll_root);
                layoutItems.removeAllViews();
                // As in the user strip, infos must be non-null, and an empty list leaves only the
                // header.
                for (int i = 0; i < item.infos.size(); i++) {
                    final Weibo.Info info = item.infos.get(i);
                    View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_offical, null);
                    ImageView icon = view2.findViewById(R.id.iv_icon);
                    TextView name = view2.findViewById(R.id.tv_name);
                    TextView membersCount = view2.findViewById(R.id.content_count);
                    TextView dynamicsCount = view2.findViewById(R.id.dynamics_count);
                    TextView btn = view2.findViewById(R.id.btn_offer);
                    ImageUtil.loadImage(info.imageurl, icon);
                    name.setText(info.name);
                    // The counts are joined to the text as they are, so 0 members reads "0位成员".
                    membersCount.setText(info.membertotalnum + "位成员");
                    dynamicsCount.setText(info.maintotalnum + "篇动态");
                    // Uses the same styles as the friend button: 0 gets the follow look and any
                    // other value the followed look.
                    if (info.isjoin == 0) {
                        btn.setText("加入");
                        btn.setBackgroundResource(R.drawable.btn_follow);
                        btn.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary));
                    } else {
                        btn.setText("已加入");
                        btn.setBackgroundResource(R.drawable.btn_followed);
                        btn.setTextColor(ContextCompat.getColor(mContext, R.color.text_secondary));
                    }
                    // A group not yet joined sends the user to its apply page through UrlRouter,
                    // and nothing happens when no intent is built; a joined group opens its detail
                    // page by id.
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (info.isjoin == 0) {
                                Intent intent = UrlRouter.buildIntent(mContext, info.applyindexpageurl);
                                if (intent != null) {
                                    mContext.startActivity(intent);
                                }
                            } else {
                                mContext.startActivity(WeiboGroupDetailActivity.newIntent(mContext, info.id));
                            }
                        }
                    });
                    // Follows the same sizing rule as the user strip with wider cells: 153 - 14 -
                    // 5 = 134 and 144 - 5 - 5 = 134 of content width.
                    if (i == 0) {
                        view2.setPadding(DensityUtil.dp2px(14.0F), 0, DensityUtil.dp2px(5.0F), 0);
                        view2.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(153.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
                    } else if (i == item.infos.size() - 1) {
                        view2.setPadding(DensityUtil.dp2px(5.0F), 0, DensityUtil.dp2px(14.0F), 0);
                        view2.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(153.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
                    } else {
                        view2.setPadding(DensityUtil.dp2px(5.0F), 0, DensityUtil.dp2px(5.0F), 0);
                        view2.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(144.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    // Mirrors the button with the test inverted. For isjoin 0 or 1 both lead to
                    // the same place, but any other value makes the button open the group detail
                    // while the cell tries the apply page.
                    view2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (info.isjoin == 1) {
                                mContext.startActivity(WeiboGroupDetailActivity.newIntent(mContext, info.id));
                            } else {
                                Intent intent = UrlRouter.buildIntent(mContext, info.applyindexpageurl);
                                if (intent != null) {
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    });
                    layoutItems.addView(view2);
                }
                attachItemListeners(holder);
                bindClickListeners(holder, R.id.tv_view_more, R.id.tv_close);
            }
            break;
            // Banner row: one, two or three images side by side, each sized by computeImageHeight
            // and opening its own target when tapped.
            case 3: {
                if (nightMode) {
                    View view = holder.getView(R.id.view_line);
                    view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_line));
                }
                ImageView top = holder.getView(R.id.iv_1);
                ImageView two = holder.getView(R.id.iv_2);
                ImageView third = holder.getView(R.id.iv_3);
                // topGameArr must be non-null, and its size alone chooses the layout below.
                int count = item.topGameArr.size();
                // All three images are hidden first, so a recycled row shows only as many as this
                // item has; a count of 0 or above 3 leaves them all hidden.
                top.setVisibility(View.GONE);
                two.setVisibility(View.GONE);
                third.setVisibility(View.GONE);
                if (count == 1) {
                    top.setVisibility(View.VISIBLE);
                    final TopGameBean game = item.topGameArr.get(0);
                    // Full width minus 12 dp on each side: on a 1080 px screen where dp2px(12) is
                    // 36 this is 1008 px, and with no stored height the banner is 1008 * 7 / 10 =
                    // 705 px tall.
                    int topWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(12.0F) * 2;
                    int topHeight = computeImageHeight(game, topWidth);
                    LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) top.getLayoutParams();
                    topParams.width = topWidth;
                    topParams.height = topHeight;
                    top.setLayoutParams(topParams);
                    ImageUtil.loadImage(game.imgurl, top);
                    top.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // "url" opens jumpurl only when it is non-empty; "talent", "topic" and
                            // "hot" each open SimpleActivity with their own code; any other type
                            // makes the tap do nothing.
                            if (TextUtils.equals(game.type, "url")) {
                                if (!TextUtils.isEmpty(game.jumpurl)) {
                                    UrlRouter.openUrl(mContext, game.jumpurl);
                                }
                            } else if (TextUtils.equals(game.type, "talent")) {
                                Intent intent = SimpleActivity.createIntentWithTexts(mContext, 100, null, null);
                                mContext.startActivity(intent);
                            } else if (TextUtils.equals(game.type, "topic")) {
                                Intent intent = SimpleActivity.createIntentWithTexts(mContext, 99, null, null);
                                mContext.startActivity(intent);
                            } else if (TextUtils.equals(game.type, "hot")) {
                                Intent intent = SimpleActivity.createIntentWithTexts(mContext, 105, null, null);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                } else if (count == 2) {
                    top.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    final TopGameBean topGame = item.topGameArr.get(0);
                    final TopGameBean twoGame = item.topGameArr.get(1);
                    // Two images share the width minus one 10 dp gap: 1080 - 72 - 30 = 978 px, so
                    // each is 489 px wide when dp2px(10) is 30.
                    int topWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(12.0F) * 2 - DensityUtil.dp2px(10.0F);
                    int appWidth = topWidth / 2;
                    // Heights are computed for each image, so two banners with different ratios
                    // can end up with different heights.
                    int topHeight = computeImageHeight(topGame, appWidth);
                    int twoHeight = computeImageHeight(twoGame, appWidth);
                    LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) top.getLayoutParams();
                    topParams.width = appWidth;
                    topParams.height = topHeight;
                    top.setLayoutParams(topParams);
                    ImageUtil.loadImage(topGame.imgurl, top);
                    LinearLayout.LayoutParams twoParams = (LinearLayout.LayoutParams) two.getLayoutParams();
                    twoParams.width = appWidth;
                    twoParams.height = twoHeight;
                    two.setLayoutParams(twoParams);
                    ImageUtil.loadImage(twoGame.imgurl, two);
                    // Routes by type the same way as the single banner, once per image.
                    top.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.equals(topGame.type, "url")) {
                                if (!TextUtils.isEmpty(topGame.jumpurl)) {
                                    UrlRouter.openUrl(mContext, topGame.jumpurl);
                                }
                            } else if (TextUtils.equals(topGame.type, "talent")) {
                                Intent intent = SimpleActivity.createIntentWithTexts(mContext, 100, null, null);
                                mContext.startActivity(intent);
                            } else if (TextUtils.equals(topGame.type, "topic")) {
                                Intent intent = SimpleActivity.createIntentWithTexts(mContext, 99, null, null);
                                mContext.startActivity(intent);
                            } else if (TextUtils.equals(topGame.type, "hot")) {
                                Intent intent = SimpleActivity.createIntentWithTexts(mContext, 105, null, null);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    // Each listener captures its own TopGameBean, so a tap routes by that image's
                    // type.
                    two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.equals(twoGame.type, "url")) {
                                if (!TextUtils.isEmpty(twoGame.jumpurl)) {
                                    UrlRouter.openUrl(mContext, twoGame.jumpurl);
                                }
                            } else if (TextUtils.equals(twoGame.type, "talent")) {
                                Intent intent = SimpleActivity.createIntentWithTexts(mContext, 100, null, null);
                                mContext.startActivity(intent);
                            } else if (TextUtils.equals(twoGame.type, "topic")) {
                                Intent intent = SimpleActivity.createIntentWithTexts(mContext, 99, null, null);
                                mContext.startActivity(intent);
                            } else if (TextUtils.equals(twoGame.type, "hot")) {
                                Intent intent = SimpleActivity.createIntentWithTexts(mContext, 105, null, null);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                } else if (count == 3) {
                    top.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    third.setVisibility(View.VISIBLE);
                    final TopGameBean topGame = item.topGameArr.get(0);
                    final TopGameBean twoGame = item.topGameArr.get(1);
                    final TopGameBean thirdGame = item.topGameArr.get(2);
                    // Three images lose two gaps: 1080 - 72 - 60 = 948 px, which gives 316 each;
                    // integer division drops any remainder, so 949 would still give 316.
                    int topWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(12.0F) * 2 - DensityUtil.dp2px(10.0F) * 2;
                    int appWidth = topWidth / 3;
                    int topHeight = computeImageHeight(topGame, appWidth);
                    int twoHeight = computeImageHeight(twoGame, appWidth);
                    int apHeight = computeImageHeight(thirdGame, appWidth);
                    LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) top.getLayoutParams();
                    topParams.width = appWidth;
                    topParams.height = topHeight;
                    top.setLayoutParams(topParams);
                    ImageUtil.loadImage(topGame.imgurl, top);
                    LinearLayout.LayoutParams twoParams = (LinearLayout.LayoutParams) two.getLayoutParams();
                    twoParams.width = appWidth;
                    twoParams.height = twoHeight;
                    two.setLayoutParams(twoParams);
                    ImageUtil.loadImage(twoGame.imgurl, two);
                    LinearLayout.LayoutParams apParams = (LinearLayout.LayoutParams) third.getLayoutParams();
                    apParams.width = appWidth;
                    apParams.height = apHeight;
                    third.setLayoutParams(apParams);
                    ImageUtil.loadImage(thirdGame.imgurl, third);
                    top.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.equals(topGame.type, "url")) {
                                if (!TextUtils.isEmpty(topGame.jumpurl)) {
                                    UrlRouter.openUrl(mContext, topGame.jumpurl);
                                }
                            } else if (TextUtils.equals(topGame.type, "talent")) {
                                Intent intent = SimpleActivity.createIntentWithTexts(mContext, 100, null, null);
                                mContext.startActivity(intent);
                            } else if (TextUtils.equals(topGame.type, "topic")) {
                                Intent intent = SimpleActivity.createIntentWithTexts(mContext, 99, null, null);
                                mContext.startActivity(intent);
                            } else if (TextUtils.equals(topGame.type, "hot")) {
                                Intent intent = SimpleActivity.createIntentWithTexts(mContext, 105, null, null);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.equals(twoGame.type, "url")) {
                                if (!TextUtils.isEmpty(twoGame.jumpurl)) {
                                    UrlRouter.openUrl(mContext, twoGame.jumpurl);
                                }
                            } else if (TextUtils.equals(twoGame.type, "talent")) {
                                Intent intent = SimpleActivity.createIntentWithTexts(mContext, 100, null, null);
                                mContext.startActivity(intent);
                            } else if (TextUtils.equals(twoGame.type, "topic")) {
                                Intent intent = SimpleActivity.createIntentWithTexts(mContext, 99, null, null);
                                mContext.startActivity(intent);
                            } else if (TextUtils.equals(twoGame.type, "hot")) {
                                Intent intent = SimpleActivity.createIntentWithTexts(mContext, 105, null, null);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    third.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.equals(thirdGame.type, "url")) {
                                if (!TextUtils.isEmpty(thirdGame.jumpurl)) {
                                    UrlRouter.openUrl(mContext, thirdGame.jumpurl);
                                }
                            } else if (TextUtils.equals(thirdGame.type, "talent")) {
                                Intent intent = SimpleActivity.createIntentWithTexts(mContext, 100, null, null);
                                mContext.startActivity(intent);
                            } else if (TextUtils.equals(thirdGame.type, "topic")) {
                                Intent intent = SimpleActivity.createIntentWithTexts(mContext, 99, null, null);
                                mContext.startActivity(intent);
                            } else if (TextUtils.equals(thirdGame.type, "hot")) {
                                Intent intent = SimpleActivity.createIntentWithTexts(mContext, 105, null, null);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Looks up the image grid of the row tapped last and returns its child at pos. Returns null
     * when no image has been tapped or when that row has no bound view now.
     */
    public View getPhotoView(int pos) {
        if (selectedPosition > -1) {
            MultiImageView multiImageView = (MultiImageView) getViewByPosition(selectedPosition, R.id.ll_content_multi_image);
            if (multiImageView != null) {
                return multiImageView.getChildView(pos);
            }
        }
        return null;
    }

    /**
     * Passing null turns reply taps back into no-ops.
     */
    public void setReplyListener(ReplyActionListener listener) {
        this.replyActionListener = listener;
    }

    /**
     * Does not refresh the list, so rows already on screen keep their colours until they are bound
     * again.
     */
    public void setNightMode(boolean enabled) {
        this.nightMode = enabled;
    }

    /**
     * The list style the host asks for (WeiboListFragment: 1 for the group list, 4 by default);
     * no row of this adapter reads it.
     */
    public void setItemStyle(int style) {
    }

}
