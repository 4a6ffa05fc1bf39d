/*
 * Binds the rows of a forum thread's detail screen into a RecyclerView. Each row's layout is
 * chosen from the wrapper's type field, and one large switch in convert fills it in. Text, image,
 * long-image, audio, video, quote, poll, debate and reward rows use text sizes cached in fields by
 * initTextSizes. These rows also change their indent depending on whether they belong to the
 * thread starter's post. Next to the adapter data, the adapter keeps a list of image entries for a
 * viewer. That list is built from type-7 rows when data is added or replaced, and trimmed when
 * rows are removed. The poll row keeps its option adapter in a field so getPollSelection can read
 * the chosen options later.
 */
package com.alex.app.adapter.home;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.MultiTypeAdapter;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.bbs.Authorappendicons;
import com.alex.e.bean.bbs.Debate;
import com.alex.e.bean.bbs.Poll;
import com.alex.e.bean.bbs.Reward;
import com.alex.e.bean.bbs.ThreadThumbnailImage;
import com.alex.e.bean.bbs.ThreadTypeWrapper;
import com.alex.e.bean.bbs.Zt2022;
import com.alex.e.component.ClickableLinkMovementMethod;
import com.alex.e.bean.im.SomeImage;
import com.alex.e.misc.NextObserver;
import com.alex.app.util.AppSession;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.HomeCache;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.ThreadWrapperBuilder;
import com.alex.app.util.RichTextUtils;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.SettingsPrefs;
import com.alex.app.util.UserManager;
import com.alex.e.view.video.JcPlayerFake;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.flyco.roundview.RoundFrameLayout;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.flyco.roundview.RoundViewDelegate;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class ThreadPostAdapter extends MultiTypeAdapter<ThreadTypeWrapper> {

    /**
     * Image entries handed out by getImages, one per type-7 row, in the order they were added. The
     * list stays null until addImages first runs, which happens on every addData and setNewData
     * call, even when the collection is empty.
     */
    private ArrayList<SomeImage> images;

    /**
     * Body text size taken from the text-size setting by initTextSizes. It is applied to each body
     * row (case 6) when that row is bound.
     */
    private int textSize;
    /**
     * Quote text size, two below the body size at every setting level (12 to 18). It is set by
     * initQuoteTextSizes and applied in case 10.
     */
    private int quoteTextSize;
    /**
     * Size of the appended line under a quote, always two below quoteTextSize (10 to 16).
     */
    private int appendTextSize;

    /**
     * Option adapter of the most recently bound poll row. Each bind of case 12 replaces it, and
     * getPollSelection reads its selected ids. It stays null until a poll row has been bound.
     */
    private PollOptionAdapter pollAdapter;
    /**
     * Thread id passed along when tapping a poll option opens SimpleActivity.
     */
    private String threadId;

    /**
     * Starts with no data and loads the text sizes before any row can be bound. It then registers
     * the row layouts with MultiTypeAdapter and stores the thread id.
     */
    public ThreadPostAdapter(String threadId) {
        super(null);
        initTextSizes();
        registerLayouts(R.layout.adapter_thread_item_text,
                R.layout.adapter_thread_item_image,
                R.layout.adapter_thread_item_image_lou,
                R.layout.adapter_thread_item_image_large,
                R.layout.adapter_thread_item_link,
                R.layout.adapter_thread_item_hide,
                R.layout.adapter_thread_item_quote_box,
                R.layout.adapter_thread_item_quote,
                R.layout.adapter_thread_item_quote_lay,
                R.layout.adapter_thread_item_audio,
                R.layout.adapter_thread_item_toupiao,
                R.layout.adapter_thread_item_vido,
                R.layout.adapter_thread_item_gift,
                R.layout.adapter_thread_item_tiezi_end,
                R.layout.adapter_thread_item_header,
                R.layout.adapter_thread_item_title_tabs,
                R.layout.adapter_thread_item_zt,
                R.layout.adapter_thread_item_advert,
                R.layout.adapter_thread_item_title_debate,
                R.layout.adapter_thread_item_reward);

        this.threadId = threadId;
    }

    /**
     * Fills a recycled holder for one row; the view type comes from resolveItemType and so equals
     * item.type. Because a holder may still show an earlier row, most branches set both the shown
     * and the hidden state of a view rather than only one.
     */
    @Override
    protected void convert(final CommonViewHolder holder, final ThreadTypeWrapper item) {
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case 0:
                holder.setText(R.id.content_detail, item.content);
                // The top ad shows only when topAdv exists and has an image URL, and
                // HomeCache.isAdvValidToday returns false for its id. Otherwise the container is
                // hidden, so a recycled holder does not keep an earlier ad.
                if (item.topAdv != null && !TextUtils.isEmpty(item.topAdv.imageurl) && !HomeCache.isAdvValidToday(item.topAdv.id)) {
                    FrameLayout advLayout = holder.getView(R.id.lay_adv);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) advLayout.getLayoutParams();
                    // The ad box is a quarter of the screen height, e.g. a height of 1920 gives
                    // 480.
                    params.height = DensityUtil.getScreenHeight() / 4;
                    advLayout.setLayoutParams(params);

                    ImageView view = holder.getView(R.id.img_adv_top);
                    // The third argument is true exactly when isNetworkAvailable reports no
                    // network.
                    ImageUtil.loadImageOrFitSetting(item.topAdv.imageurl, view, !isNetworkAvailable());
                    holder.setVisible(R.id.lay_adv, true);
                    // The marker label shows only when markershowstatus is exactly 1; any other
                    // value hides it.
                    holder.setVisible(R.id.tv_advert, item.topAdv.markershowstatus == 1);
                } else {
                    holder.setVisible(R.id.lay_adv, false);
                }
                // The listeners are attached on both branches, including when the ad box is
                // hidden.
                holder.addClickListeners(R.id.img_adv_top_cover, R.id.lay_adv);
                break;
            case 1:
                holder.loadImage(R.id.icon, item.icon);
                holder.setTextOrFallback(R.id.name, item.name,item.authorremarkname);
                holder.setTextOrHide(R.id.tv_group, item.groupName);
                // The group chip's background changes only when a color string is present.
                // Color.parseColor reads forms such as "#RRGGBB".
                if (!TextUtils.isEmpty(item.groupBackgroundColor)) {
                    RoundTextView tvGroup = holder.getView(R.id.tv_group);
                    RoundViewDelegate delegate = tvGroup.getDelegate();
                    delegate.setBackgroundColor(Color.parseColor(item.groupBackgroundColor));
                }
                holder.setText(R.id.time, item.postdate);
                holder.setText(R.id.tv_read, ThreadWrapperBuilder.formatCount(item.hits) + "阅读");
                holder.setText(R.id.tv_pl, ThreadWrapperBuilder.formatCount(item.repliesCount) + "评论");
                // The forum name is written only when both fid and name are non-empty.
                if (item.forum != null && !TextUtils.isEmpty(item.forum.fid) && !TextUtils.isEmpty(item.forum.name)) {
                    holder.setText(R.id.xingcheng,item.forum.name);
                }
                RoundTextView tv_add = holder.getView(R.id.add);
                // The follow button is hidden on the viewer's own post. Otherwise isuserattention
                // 0 gives the unfollowed label and colors, and any other value gives the followed
                // ones.
                if (UserManager.isCurrentUser(item.uid)) {
                    tv_add.setVisibility(View.GONE);
                } else {
                    tv_add.setVisibility(View.VISIBLE);
                    RoundViewDelegate delegate = tv_add.getDelegate();
                    if (item.isuserattention == 0) {
                        tv_add.setText("关注");
                        tv_add.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                        delegate.setStrokeColor(ContextCompat.getColor(mContext, R.color.dd));
                        delegate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ec));
                    } else {
                        tv_add.setText("已关注");
                        tv_add.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_icon_grey));
                        delegate.setStrokeColor(ContextCompat.getColor(mContext, R.color.bg_grey_2));
                        delegate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dd));
                    }
                }
                holder.setTextColorFromString(R.id.name, item.authorcolor);
                holder.setGenderIcon(R.id.gender, item.sex);
                // The gender icon shows only for the values "男", "1", "女" and "2". Any other
                // value, including null, hides it.
                holder.setVisible(R.id.gender, "男".equals(item.sex) || TextUtils.equals("1", item.sex) || "女".equals(item.sex) || TextUtils.equals("2", item.sex));
                LinearLayout authorImages = holder.getView(R.id.authorImages);
                // Cleared first because the holder is recycled; without this, icons from the
                // previous row would pile up in front of the new ones.
                authorImages.removeAllViews();
                if (item.authorappendicons != null && item.authorappendicons.size() != 0) {
                    authorImages.setVisibility(View.VISIBLE);
                    for (int i = 0; i < item.authorappendicons.size(); i++) {
                        final Authorappendicons appendix = item.authorappendicons.get(i);
                        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_appendix_image, null);
                        ImageView ivAppendix = layout.findViewById(R.id.iv_appendix);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivAppendix.getLayoutParams();
                        // Icon width scales the DensityUtil.dp(12) base by width_ratio_num and
                        // truncates. For example, a base of 36 with a ratio of 2.5 gives 90.
                        params.width = (int) (DensityUtil.dp(12) * appendix.width_ratio_num);
                        ivAppendix.setLayoutParams(params);
                        ImageUtil.loadImage(appendix.icon_url, ivAppendix);
                        // Each listener captures its own final appendix, so every icon opens its
                        // own link_url through openAppendixLink.
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openAppendixLink(appendix);
                            }
                        });
                        authorImages.addView(layout);
                    }
                } else {
                    authorImages.setVisibility(View.GONE);
                }
                // The overprint image is shown and loaded only when a URL is present; an empty URL
                // hides the view left from a previous row.
                holder.setVisible(R.id.overprint_pic,!TextUtils.isEmpty(item.overprintUrl));
                if(!TextUtils.isEmpty(item.overprintUrl)){
                    holder.loadImage(R.id.overprint_pic,item.overprintUrl);
                }

                holder.addClickListeners(R.id.icon, R.id.name, R.id.add, R.id.tv_group, R.id.xingcheng);
                break;
            case 2:
                int praise1num = item.praise1num;
                // A praise count of 0 shows the fixed label instead of "0". The icon switches to
                // the checked drawable whenever isuserpraise1 is non-zero.
                holder.setText(R.id.tv_succes, praise1num != 0 ? String.valueOf(praise1num) : "支持");
                holder.setImageResource(R.id.iv_succes, item.isuserpraise1 == 0 ? R.drawable.pc_like : R.drawable.pc_like_ok);
                //打赏

                String dashangMoney;
                // The tip total counts only when it is non-empty and not the exact string "0". For
                // example, "12.5" becomes "¥12.5" in red, while "0", "" or null show the default
                // label in the normal color. The comparison is by string, so "0.00" counts as a
                // total.
                if(!TextUtils.isEmpty(item.dashangTotalMoney)&&!TextUtils.equals(item.dashangTotalMoney,"0")){
                    holder.setTextColor(R.id.tv_dashang, Color.parseColor("#F04945"));
                    dashangMoney = "¥"+item.dashangTotalMoney;
                }else{
                    holder.setTextColor(R.id.tv_dashang, ContextCompat.getColor(mContext, R.color.bd));
                    dashangMoney = "赞赏";
                }
                holder.setTextOrHide(R.id.tv_dashang,dashangMoney);

                if (item.mainAdv != null && !TextUtils.isEmpty(item.mainAdv.imageurl) && !HomeCache.isAdvValidToday(item.mainAdv.id)) {
                    FrameLayout advLayout = holder.getView(R.id.cs_adv_bottom);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) advLayout.getLayoutParams();
                    // The bottom ad height is half of the screen height minus twice
                    // DensityUtil.dp(14). For example, a screen height of 1920 with 42 gives (1920
                    // - 84) / 2 = 918.
                    params.height = (DensityUtil.getScreenHeight() - DensityUtil.dp(14) * 2) / 2;
                    advLayout.setLayoutParams(params);

                    ImageView view = holder.getView(R.id.img_adv_bottom);
                    ImageUtil.loadImageOrFitSetting(item.mainAdv.imageurl, view, !isNetworkAvailable());
                    holder.setVisible(R.id.cs_adv_bottom, true);
                    holder.setVisible(R.id.tv_advert, item.mainAdv.markershowstatus == 1);
                } else {
                    holder.setVisible(R.id.cs_adv_bottom, false);
                }

                // floatTopMenuBarShowStatus drives both bars. With 1, only the top bar shows. With
                // any other value, the bottom bar shows unless is_have_zt is set, in which case
                // neither shows.
                holder.setVisible(R.id.bottom_menu_user_bar,item.floatTopMenuBarShowStatus != 1 && !item.is_have_zt);
                holder.setVisible(R.id.top_menu_user_bar,item.floatTopMenuBarShowStatus == 1);
                holder.setVisible(R.id.ll_hb,item.hbStatus == 1);

                //显示时间轴
                boolean isShowTimeline =  item.zt != null;
                // The timeline block appears only when item.zt is present and fills the same
                // fields as case 19. Its inner ztlay is hidden when the top bar floats (status 1).
                holder.setVisible(R.id.layout_ztlay,isShowTimeline);
                if(isShowTimeline){
                    Zt2022 zt2022 = item.zt;
                    holder.setText(R.id.tv_title,zt2022.top_title);
                    holder.setText(R.id.tv_timeline_title,zt2022.title);
                    holder.setText(R.id.tv_tlTapeCount,"帖子 "+zt2022.totalthreads);
                    holder.setText(R.id.tv_tlTapeRead,"阅读 "+ThreadWrapperBuilder.formatCount(zt2022.totalvisit));
                    holder.setText(R.id.tv_timeles_go,zt2022.go_title);
                    holder.loadImage(R.id.iv_tl_img,zt2022.top_image_url);

                    holder.setVisible(R.id.ztlay,item.floatTopMenuBarShowStatus != 1);
                    holder.setVisible(R.id.top_zt2022_info,true);
                    holder.addClickListeners();
                }

                // This list includes the timeline views, so they get listeners even when the
                // timeline block is hidden.
                holder.addClickListeners(R.id.thread_praise_landlord,R.id.iv_dashang,R.id.layout_dashang,R.id.tv_report,R.id.cs_adv_bottom,R.id.tv_timeles_go,R.id.layout_ztlay);
                break;
            case 3:
                holder.setVisible(R.id.tab_sort,true);
                LinearLayout tabSort = holder.getView(R.id.tab_sort);
                // The tab row is always made visible before bindSortTabs highlights the active tab
                // and labels the sort order.
                bindSortTabs(tabSort, item.onlyReadThreadStarter, item.sort);

                holder.addClickListeners(R.id.thread_all_floors,R.id.thread_only_landlord,R.id.thread_sort_menu);
                break;
            case 4:
                // Reply-floor header: avatar, name, floor, source and group chip, built the same
                // way as the case 1 header.
                holder.setGenderIconVisible(R.id.gender, item.sex);
                holder.loadImage(R.id.icon, item.icon);
                holder.setTextOrFallback(R.id.name, item.name,item.authorremarkname);
                holder.setTextOrHide(R.id.floor, item.floor);
                holder.setTextOrHide(R.id.frommob, item.frommob);
                holder.setTextOrHide(R.id.tv_group, item.groupName);
                if (!TextUtils.isEmpty(item.groupBackgroundColor)) {
                    RoundTextView tvGroup = holder.getView(R.id.tv_group);
                    RoundViewDelegate delegate = tvGroup.getDelegate();
                    delegate.setBackgroundColor(Color.parseColor(item.groupBackgroundColor));
                }
                holder.addClickListeners(R.id.icon, R.id.name);
                // The thread-author marker shows only when isThreadAuthor is exactly 1.
                holder.setVisible(R.id.iv_louzhu, item.isThreadAuthor == 1);
                holder.setVisible(R.id.overprint_pic,!TextUtils.isEmpty(item.overprintUrl));
                if(!TextUtils.isEmpty(item.overprintUrl)){
                    holder.loadImage(R.id.overprint_pic,item.overprintUrl);
                }

                // An empty authorcolor falls back to the default name color, which resets a holder
                // that showed a colored name before. Case 1, by contrast, always passes
                // authorcolor to setTextColorFromString.
                if (!TextUtils.isEmpty(item.authorcolor)) {
                    holder.setTextColorFromString(R.id.name, item.authorcolor);
                } else {
                    holder.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.bd));
                }
                //图标
                LinearLayout quoteAuthorImages = holder.getView(R.id.authorImages);
                // Cleared for the same reason as in case 1: a recycled holder would otherwise keep
                // the previous row's icons.
                quoteAuthorImages.removeAllViews();
                if (item.authorappendicons != null && item.authorappendicons.size() != 0) {
                    quoteAuthorImages.setVisibility(View.VISIBLE);
                    for (int i = 0; i < item.authorappendicons.size(); i++) {
                        final Authorappendicons appendix = item.authorappendicons.get(i);
                        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_appendix_image, null);
                        ImageView ivAppendix = layout.findViewById(R.id.iv_appendix);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivAppendix.getLayoutParams();
                        params.width = (int) (DensityUtil.dp(12) * appendix.width_ratio_num);
                        ivAppendix.setLayoutParams(params);
                        ImageUtil.loadImage(appendix.icon_url, ivAppendix);
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openAppendixLink(appendix);
                            }
                        });
                        quoteAuthorImages.addView(layout);
                    }
                } else {
                    quoteAuthorImages.setVisibility(View.GONE);
                }

                // The praise count view is hidden at 0, and the icon shows the checked drawable
                // when isuserpraise is non-zero.
                holder.setVisible(R.id.tv_louzhu, item.praisenum != 0);
                holder.setImageResource(R.id.iv_praise, item.isuserpraise == 0 ? R.drawable.pc_like : R.drawable.pc_like_ok);
                holder.setText(R.id.tv_louzhu, String.valueOf(item.praisenum));
                ImageView iv_louzhu = holder.getView(R.id.iv_praise);
                LinearLayout.LayoutParams paramsmyiv = (LinearLayout.LayoutParams) iv_louzhu.getLayoutParams();
                // When the count is hidden, the icon also gets a right margin of
                // DensityUtil.dp(14). This keeps space at the end where the count would sit. A
                // non-zero count drops that margin again on a recycled view.
                if (item.praisenum != 0) {
                    paramsmyiv.setMargins(DensityUtil.dp(14), 0, 0, 0);
                } else {
                    paramsmyiv.setMargins(DensityUtil.dp(14), 0, DensityUtil.dp(14), 0);
                }
                iv_louzhu.setLayoutParams(paramsmyiv);

                //打赏
                if(item.mDashang != null && !TextUtils.isEmpty(item.mDashang.totalmoney) && !TextUtils.equals(item.mDashang.totalmoney,"0")){
                    holder.setVisible(R.id.right_lay,true);
                    holder.setTextOrHide(R.id.tv_pj,item.mDashang.totalmoney);
                }else{
                    holder.setVisible(R.id.right_lay,false);
                }

                holder.addClickListeners(R.id.layout_praise,R.id.tv_group,R.id.right_lay);
                break;
            case 5:
                holder.setTextOrHide(R.id.time_range, item.postdate);
                RoundLinearLayout standBubble = holder.getView(R.id.stand_bubble);
                ImageView standIcon = holder.getView(R.id.stand_icon);
                TextView standText = holder.getView(R.id.stand_text);

                // Standpoint 1 and 2 each pick their own stroke color, icon, label and text color.
                // Any other value, including 0, hides the bubble.
                if (item.debateUserStandpoint == 1) {
                    holder.setVisible(R.id.stand_bubble, true);
                    standBubble.getDelegate().setStrokeColor(ContextCompat.getColor(mContext, R.color.a2));
                    standIcon.setImageResource(R.drawable.pc_green);
                    standText.setText("正方");
                    standText.setTextColor(ContextCompat.getColor(mContext, R.color.a4));
                } else if (item.debateUserStandpoint == 2) {
                    holder.setVisible(R.id.stand_bubble, true);
                    standBubble.getDelegate().setStrokeColor(ContextCompat.getColor(mContext, R.color.a1));
                    standIcon.setImageResource(R.drawable.pc_red);
                    standText.setText("反方");
                    standText.setTextColor(ContextCompat.getColor(mContext, R.color.a5));
                } else{
                    holder.setVisible(R.id.stand_bubble, false);
                }
                holder.addClickListeners(R.id.go_top);
                break;
            case 9:
                LinearLayout bottomBg = holder.getView(R.id.contentBody);
                // Starter rows are centered with no padding. Other rows are left-aligned with a
                // DensityUtil.dp(60) left padding, the same indent the reply content rows use.
                if (item.isLouzhu) {
                    bottomBg.setGravity(Gravity.CENTER);
                    bottomBg.setPadding(0, 0, 0, 0);
                } else {
                    bottomBg.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    bottomBg.setPadding(DensityUtil.dp(60), 0, 0, 0);
                }
                holder.addClickListeners(R.id.layout_last_post);
                break;
            case 6:
                TextView bodyText = ((TextView)holder.getView(R.id.content));
                bodyText.setTextSize(textSize);
                // setMovementMethod makes a TextView clickable and focusable, so the two calls
                // below must stay after it. They reset those flags so the TextView does not take
                // focus or clicks on its own, while link taps are still handled by
                // ClickableLinkMovementMethod.
                bodyText.setMovementMethod(ClickableLinkMovementMethod.getInstance());
                // The rich text is built from the view's font metrics. Those are read after
                // setTextSize above, so any sized content follows the current text size.
                bodyText.setText(RichTextUtils.buildText(mContext, item.content, bodyText.getPaint().getFontMetricsInt(null)));
                bodyText.setClickable(false);
                bodyText.setFocusable(false);
                FrameLayout layout = holder.getView(R.id.contentBody);
                // Starter content gets DensityUtil.dp(14) padding on both sides and 1.5× line
                // spacing. Replies are indented left by DensityUtil.dp(60) and use 1.2×.
                if(item.isLouzhu){
                    layout.setPadding(DensityUtil.dp(14), DensityUtil.dp(7), DensityUtil.dp(14), DensityUtil.dp(7));
                    bodyText.setLineSpacing(0f, 1.5f);

                }else{
                    layout.setPadding(DensityUtil.dp(60), DensityUtil.dp(7), DensityUtil.dp(14), DensityUtil.dp(7));
                    bodyText.setLineSpacing(0f, 1.2f);
                }
                break;
            case 7:
                ImageView ivThreadImage = holder.getView(R.id.threadImage);
                RelativeLayout contentBodyImage = holder.getView(R.id.contentBody);
                if(item.isLouzhu){
                    contentBodyImage.setPadding(DensityUtil.dp(14), DensityUtil.dp(7), DensityUtil.dp(14), DensityUtil.dp(7));
                }else{
                    contentBodyImage.setPadding(DensityUtil.dp(60), DensityUtil.dp(7), DensityUtil.dp(14), DensityUtil.dp(7));
                }
                // The padding chosen above matches the width budget bindThumbnail subtracts for
                // the same isLouzhu value.
                bindThumbnail(holder, item, ivThreadImage);
                holder.addClickListeners(R.id.threadImage);
                holder.addLongClickListeners(R.id.threadImage);
                break;
            case 8:
                LinearLayout voiceLayout = holder.getView(R.id.ll_voice);
                ThreadThumbnailImage thirdImage = item.getThumbnail();
                // The voice bar shows only when the row has a thumbnail with a non-empty
                // source_url, and only then is its click listener registered.
                if (thirdImage != null) {
                    if (!TextUtils.isEmpty(thirdImage.source_url)) {
                        voiceLayout.setVisibility(View.VISIBLE);
                        TextView tvTime = holder.getView(R.id.voice_time);
                        // play_time is printed as a plain number without any formatting.
                        tvTime.setText(String.valueOf(thirdImage.play_time));
                        holder.addClickListeners(R.id.ll_voice);
                    } else {
                        voiceLayout.setVisibility(View.GONE);
                    }
                } else {
                    voiceLayout.setVisibility(View.GONE);
                }
                FrameLayout contentBodyAudio = holder.getView(R.id.contentBody);
                if(item.isLouzhu){
                    contentBodyAudio.setPadding(DensityUtil.dp(14), DensityUtil.dp(7), DensityUtil.dp(14), DensityUtil.dp(7));
                }else{
                    contentBodyAudio.setPadding(DensityUtil.dp(60), DensityUtil.dp(7), DensityUtil.dp(14), DensityUtil.dp(7));
                }
                break;
            case 10:
                TextView quoteText = holder.getView(R.id.quote_content);
                // This row reads item.quoteInfo directly, so it must be non-null for type 10.
                // Empty quote content hides the quote text; non-empty content is built and
                // configured like the body text in case 6.
                quoteText.setTextSize(quoteTextSize);
                if (!TextUtils.isEmpty(item.quoteInfo.content)) {
                    quoteText.setMovementMethod(ClickableLinkMovementMethod.getInstance());
                    quoteText.setText(RichTextUtils.buildText(mContext, item.quoteInfo.content, quoteText.getPaint().getFontMetricsInt(null)));
                    quoteText.setClickable(false);
                    quoteText.setFocusable(false);
                    quoteText.setVisibility(View.VISIBLE);
                } else {
                    quoteText.setVisibility(View.GONE);
                }
                // The appended line uses appendTextSize and is hidden when quoteInfo.append is
                // empty.
                holder.setTextSize2(R.id.tv_quote_append, appendTextSize);
                holder.setTextOrHide(R.id.tv_quote_append, item.quoteInfo.append);
                break;
            case 11:
                holder.addClickListeners(R.id.tv_view_more);
                break;
            case 15:
                final JcPlayerFake player = holder.getView(R.id.customVideoplayer);
                RelativeLayout.LayoutParams paramsply = (RelativeLayout.LayoutParams) player.getLayoutParams();
                RelativeLayout contentBodyVideo = holder.getView(R.id.contentBody);
                if(item.isLouzhu){
                    contentBodyVideo.setPadding(DensityUtil.dp(14), DensityUtil.dp(7), DensityUtil.dp(14), DensityUtil.dp(7));
                    // RelativeLayout.addRule with 0 clears a rule. Each branch therefore removes
                    // the opposite alignment before adding its own, so a recycled player never
                    // carries both CENTER_IN_PARENT and ALIGN_PARENT_LEFT.
                    paramsply.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                    paramsply.addRule(RelativeLayout.CENTER_IN_PARENT);
                }else{
                    contentBodyVideo.setPadding(DensityUtil.dp(60), DensityUtil.dp(7), DensityUtil.dp(14), DensityUtil.dp(7));
                    paramsply.addRule(RelativeLayout.CENTER_IN_PARENT,0);
                    paramsply.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                player.setLayoutParams(paramsply);

                ThreadThumbnailImage threadThumbnailImage = item.getThumbnail();
                // The thumbnail's fields are read without a null check, so getThumbnail must
                // return a value for this row type.
                player.bindVideo(threadThumbnailImage.cover_image_url,
                        threadThumbnailImage.source_url,
                        threadThumbnailImage.width,
                        threadThumbnailImage.height,
                        threadThumbnailImage.show_type,
                        item.isLouzhu);
                break;
            case 16:
                SubsamplingScaleImageView ivLongImage = holder.getView(R.id.longImage);
                RelativeLayout contentBodyLong = holder.getView(R.id.contentBody);
                if(item.isLouzhu){
                    contentBodyLong.setPadding(DensityUtil.dp(14), DensityUtil.dp(7), DensityUtil.dp(14), DensityUtil.dp(7));
                }else{
                    contentBodyLong.setPadding(DensityUtil.dp(60), DensityUtil.dp(7), DensityUtil.dp(14), DensityUtil.dp(7));
                }
                // The padding follows the same starter/reply rule as the other content rows.
                // bindLongImage then sizes the view and starts the file download.
                bindLongImage(holder, item, ivLongImage);
                holder.addClickListeners(R.id.longImage);
                holder.addLongClickListeners(R.id.longImage);
                break;
            case 12:
                // This row reads item.poll directly, so it must be non-null for type 12. A choice
                // maximum of 1 shows the single-choice label; anything else shows the
                // multiple-choice label.
                final Poll poll = item.poll;
                holder.setText(R.id.tv_title_necessity, "投票");
                holder.setText(R.id.tv_title_type, poll.getChoiceMaxNum() == 1 ? "单选" : "多选");
                holder.setText(R.id.tv_title_total, poll.getPollAllTotalNum() + "票");
                holder.setText(R.id.tv_title_msg, poll.getStatusText());
                holder.setText(R.id.tv_title_join, poll.getUserAllTotalNum() + "人参与");
                holder.setVisible(R.id.checkbox_allow_multi, poll.getCheckboxShowStatus() == 1);

                RecyclerView recyclerView = holder.getView(R.id.poll_options);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                // Mode 0 is used for single-choice polls and 1 otherwise. Each bind creates a new
                // adapter and stores it in pollAdapter, so getPollSelection only sees the last
                // bound poll row.
                final PollOptionAdapter pollOptionAdapter = new PollOptionAdapter(poll.getChoiceMaxNum() == 1 ? 0 : 1);
                pollAdapter = pollOptionAdapter;
                pollOptionAdapter.setShowCheck(poll.getCheckboxShowStatus() == 1);
                // Because && binds before ||, progress shows when the result status is
                // "direct_public", or when it is "join_after_public" and getUserJoinStatus is 1.
                boolean isShowProgressBar = TextUtils.equals(poll.getResultShowStatus(), "direct_public")
                        || TextUtils.equals(poll.getResultShowStatus(), "join_after_public") && poll.getUserJoinStatus() == 1;
                pollOptionAdapter.setShowProgress(isShowProgressBar);

                pollOptionAdapter.setNewData(poll.getOptions());
                pollOptionAdapter.setMaxSelectCount(poll.getChoiceMaxNum());
                recyclerView.setAdapter(pollOptionAdapter);
                pollOptionAdapter.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
                    @Override
                    public boolean onItemLongClick(View view, int position) {
                        return false;
                    }

                    @Override
                    public void onItemClick(View view, int position) {
                        // With checkboxes shown, a tap toggles the option, then recolors and
                        // enables the vote button depending on whether any option is still
                        // selected. Without checkboxes, a tap opens SimpleActivity for that
                        // option's id only when the user has joined; otherwise it does nothing.
                        if (poll.getCheckboxShowStatus() == 1) {
                            pollOptionAdapter.toggleSelect(position);
                            if (pollOptionAdapter.hasSelection()) {
                                holder.setTextColor(R.id.tv_title_vote, ContextCompat.getColor(mContext, R.color.vote_enabled));
                                holder.setEnabledState(R.id.tv_title_vote, true);
                            } else {
                                holder.setTextColor(R.id.tv_title_vote, ContextCompat.getColor(mContext, R.color.common_text_icon_grey));
                                holder.setEnabledState(R.id.tv_title_vote, false);
                            }
                        } else {
                            if (poll.getUserJoinStatus() == 1)
                                mContext.startActivity(SimpleActivity.createIntentWithListIndexParcel(mContext, 77,
                                        threadId, poll.getOptions().get(position).getOptionId(), null, 0, poll));
                        }
                    }
                });
                holder.addClickListeners(R.id.thread_poll_submit);
                break;
            case 13:
                Debate debate = item.debate;
                holder.setText(R.id.tv_title_necessity, "辩论");
                // This row reads item.debate directly, so it must be non-null for type 13.
                holder.setTextOrHide(R.id.tv_title_total, debate.getTotalVoteNum() + "票");
                holder.setTextOrHide(R.id.tv_title_msg, debate.getStatusText());
                holder.setTextOrHide(R.id.tv_title_join, debate.getTotalPostNum() + "人参与");
                holder.setText(R.id.tv_positive, debate.getObTitle());
                holder.setText(R.id.tv_negative, debate.getReTitle());
                holder.setText(R.id.tv_positive_count, debate.getObVoteNum() + "");
                holder.setText(R.id.tv_negative_count, debate.getReVoteNum() + "");
                // The vs image shows only when both sides have a non-zero percentage.
                holder.setVisible(R.id.img_debate_vs, debate.getObVotePercentNum() != 0 && debate.getReVotePercentNum() != 0);
                RoundFrameLayout layout_positive = holder.getView(R.id.layout_positive);
                RoundFrameLayout layout_negative = holder.getView(R.id.layout_negative);
                LinearLayout.LayoutParams positiveParams = (LinearLayout.LayoutParams) layout_positive.getLayoutParams();
                // The percentages become layout weights, so 70 and 30 split the bar 70:30, and 100
                // with 0 lets the positive side fill the whole bar.
                positiveParams.weight = debate.getObVotePercentNum();
                layout_positive.setLayoutParams(positiveParams);
                LinearLayout.LayoutParams negativeParams = (LinearLayout.LayoutParams) layout_negative.getLayoutParams();
                negativeParams.weight = debate.getReVotePercentNum();
                layout_negative.setLayoutParams(negativeParams);

                // A side at 100 also rounds the corners on the edge it would otherwise share with
                // the other side. Any other value keeps that edge square, which resets a recycled
                // view.
                if (debate.getObVotePercentNum() == 100) {
                    layout_positive.getDelegate().setCornerRadius_BR(DensityUtil.dp(20));
                    layout_positive.getDelegate().setCornerRadius_TR(DensityUtil.dp(20));
                } else {
                    layout_positive.getDelegate().setCornerRadius_BR(0);
                    layout_positive.getDelegate().setCornerRadius_TR(0);
                }
                if (debate.getReVotePercentNum() == 100) {
                    layout_negative.getDelegate().setCornerRadius_BL(DensityUtil.dp(20));
                    layout_negative.getDelegate().setCornerRadius_TL(DensityUtil.dp(20));
                } else {
                    layout_negative.getDelegate().setCornerRadius_BL(0);
                    layout_negative.getDelegate().setCornerRadius_TL(0);
                }

                // Standpoint 0 leaves both images enabled, 1 checks the positive one, and any
                // other value checks the negative one.
                if (debate.getUserStandpoint() == 0) {
                    holder.setImageResource(R.id.img_positive, R.drawable.pc_debate_positive_enable);
                    holder.setImageResource(R.id.img_negative, R.drawable.pc_debate_negative_enable);
                } else if (debate.getUserStandpoint() == 1) {
                    holder.setImageResource(R.id.img_positive, R.drawable.pc_debate_positive_checked);
                    holder.setImageResource(R.id.img_negative, R.drawable.pc_debate_negative_enable);
                } else {
                    holder.setImageResource(R.id.img_positive, R.drawable.pc_debate_positive_enable);
                    holder.setImageResource(R.id.img_negative, R.drawable.pc_debate_negative_checked);
                }

                holder.addClickListeners(R.id.img_positive, R.id.img_negative, R.id.tv_positive,R.id.tv_negative);
                break;
            case 14:
                // This row reads item.reward directly, so it must be non-null for type 14.
                Reward reward = item.reward;
                holder.setText(R.id.tv_title_necessity, "悬赏");
                holder.setText(R.id.tv_title_type, "结束悬赏");
                holder.setText(R.id.tv_best_post, reward.getBestPostName() + " : ");
                holder.setText(R.id.answer_nor, reward.getBestPostDescr());
                holder.setText(R.id.tv_ardent_post, reward.getArdentPostName() + " : ");
                holder.setText(R.id.answer_hui, reward.getArdentPostDescr());
                // The end-reward button is visible only when both the permission and the status
                // number are 1. Its listener is attached either way.
                holder.setVisible(R.id.tv_title_type, reward.getMandatoryEndPermission()==1 && reward.getStatusNum() == 1);
                // The total slot gets an empty string, so reward rows carry no vote total.
                holder.setTextOrHide(R.id.tv_title_total, "");
                holder.setTextOrHide(R.id.tv_title_msg, reward.getStatusText());
                holder.setTextOrHide(R.id.tv_title_join, String.valueOf(reward.getReplyNum()) + "人参与");
                holder.addClickListeners(R.id.tv_title_type);
                break;
            case 19:
                // A standalone timeline row filled with the same fields as the timeline block in
                // case 2. It reads item.zt directly, so zt must be non-null for type 19.
                Zt2022 zt = item.zt;
                holder.setText(R.id.tv_title, zt.top_title);
                holder.setText(R.id.tv_timeline_title, zt.title);
                holder.setText(R.id.tv_tlTapeCount, "帖子 " + zt.totalthreads);
                holder.setText(R.id.tv_tlTapeRead, "阅读 " + ThreadWrapperBuilder.formatCount(zt.totalvisit));
                holder.setText(R.id.tv_timeles_go, zt.go_title);
                holder.loadImage(R.id.iv_tl_img, zt.top_image_url);
                holder.setVisible(R.id.ztlay, item.floatTopMenuBarShowStatus != 1);
                holder.setVisible(R.id.top_zt2022_info, true);
                holder.addClickListeners(R.id.tv_timeles_go, R.id.layout_ztlay);
                break;
            default:
                break;
        }
    }

    /**
     * The type field is returned as is, so the case numbers in convert and the type checks in
     * addImages and setNewDataWithFlag all refer to the same values.
     */
    @Override
    protected int resolveItemType(ThreadTypeWrapper item) {
        return item.type;
    }

    /**
     * Returns the adapter's own list, not a copy; it is null until data has first been added or
     * set.
     */
    public ArrayList<SomeImage> getImages() {
        return images;
    }

    /**
     * Returns the selected ids of the last bound poll, or "" when no poll row has been bound yet.
     */
    public String getPollSelection() {
        return pollAdapter != null ? pollAdapter.getSelectedIds() : "";
    }

    /**
     * Maps setting levels 1 to 4 onto 14, 16, 18 and 20, and any other level onto 16, then fills
     * the quote sizes from the same setting. It is public so it can run again after the setting
     * changes. Only rows bound after that call use the new sizes.
     */
    public void initTextSizes() {
        int level = SettingsPrefs.getTextSize(AppSession.getApplication());
        switch (level) {
            case 1:
                textSize = 14;
                break;
            case 2:
                textSize = 16;
                break;
            case 3:
                textSize = 18;
                break;
            case 4:
                textSize = 20;
                break;
            default:
                textSize = 16;
                break;
        }
        initQuoteTextSizes();
    }

    /**
     * onlyTopicHolder 0 highlights topic_holder (bold color, size 16, underline shown) and dims
     * tv_louzhu_switch (light color, size 14, underline hidden). Any other value swaps the two.
     * Both branches set all four views, so a recycled tab row is fully reset.
     */
    public void bindSortTabs(View view, int onlyTopicHolder, int sort) {
        TextView topic_holder = view.findViewById(R.id.topic_holder);
        TextView tv_louzhu_switch = view.findViewById(R.id.tv_louzhu_switch);
        TextView orderway = view.findViewById(R.id.orderway);
        FrameLayout line_holder = view.findViewById(R.id.line_holder);
        FrameLayout line_louzhu_switch = view.findViewById(R.id.line_louzhu_switch);

        if (onlyTopicHolder == 0) {
            topic_holder.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_bold_grey));
            topic_holder.setTextSize(16);
            line_holder.setVisibility(View.VISIBLE);
            tv_louzhu_switch.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_light_grey));
            tv_louzhu_switch.setTextSize(14.0f);
            line_louzhu_switch.setVisibility(View.GONE);
        } else {
            tv_louzhu_switch.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_bold_grey));
            tv_louzhu_switch.setTextSize(16);
            line_louzhu_switch.setVisibility(View.VISIBLE);
            topic_holder.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_light_grey));
            topic_holder.setTextSize(14f);
            line_holder.setVisibility(View.GONE);
        }

        // Sort values 1, 2 and 3 each pick a label. Any other value leaves the current text of
        // orderway unchanged.
        if (sort == 1) {
            orderway.setText("正序");
        } else if (sort == 2) {
            orderway.setText("倒序");
        } else if (sort == 3) {
            orderway.setText("热门");
        }
    }

    /**
     * Sizes and aligns a thumbnail inside the width budget of its row. It falls back to a square
     * when the image size is unknown, then loads the picture with GIF handling.
     */
    private void bindThumbnail(CommonViewHolder holder, ThreadTypeWrapper item, ImageView ivThreadImage) {
        boolean isGif = ImageUtil.isGifUrl(item.getImageThumbnailUrl());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivThreadImage.getLayoutParams();
        int maxWidth, width, height;
        if (item.isLouzhu) {
            // The starter budget is the screen width minus twice DensityUtil.dp(14), matching the
            // padding on both sides. The reply budget subtracts DensityUtil.dp(74), the sum of the
            // 60 left and 14 right paddings that reply rows use.
            maxWidth = DensityUtil.getScreenWidth() - DensityUtil.dp(14) * 2;
            // getThumbnailHeight returns the scaled size for this budget as {width, height}.
            int[] ints = item.getThumbnailHeight(maxWidth);
            height = ints[1];
            width = ints[0];
            // The opposite alignment rule is cleared first, for the same recycling reason as the
            // video player in case 15.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            maxWidth = DensityUtil.getScreenWidth() - DensityUtil.dp(74);
            int[] ints = item.getThumbnailHeight(maxWidth);
            height = ints[1];
            width = ints[0];
            params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        // A known size is drawn with FIT_XY. If either side is 0 or less, the view becomes a
        // square of half the budget with CENTER_CROP; for example, a budget of 1000 gives 500 ×
        // 500.
        if (width > 0 && height > 0) {
            ivThreadImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            width = (int) (maxWidth * 0.5);
            height = width;
            ivThreadImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        params.width = width;
        params.height = height;
        ivThreadImage.setLayoutParams(params);
        // The GIF tag shows only for GIF URLs whose smaller side exceeds 200. So 500 × 150 hides
        // it, while 400 × 300 shows it.
        holder.setVisible(R.id.isGifTag, isGif && Math.min(width, height) > 200);
        // The last argument is true only when there is no network and item.isShowPic() is false.
        ImageUtil.loadImageGifAware(item.getImageThumbnailUrl(), ivThreadImage, !isNetworkAvailable() && !item.isShowPic());
    }

    /**
     * Uses the same width budget and alignment as bindThumbnail. The no-load case also forces the
     * half-width square, and the picture is decoded from a downloaded file by
     * SubsamplingScaleImageView.
     */
    private void bindLongImage(CommonViewHolder holder, ThreadTypeWrapper item, final SubsamplingScaleImageView ivThreadImage) {
        boolean isGif = ImageUtil.isGifUrl(item.getImageThumbnailUrl());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivThreadImage.getLayoutParams();
        int maxWidth, width, height;
        if (item.isLouzhu) {
            maxWidth = DensityUtil.getScreenWidth() - DensityUtil.dp(14) * 2;
            int[] ints = item.getThumbnailHeight(maxWidth);
            height = ints[1];
            width = ints[0];
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            maxWidth = DensityUtil.getScreenWidth() - DensityUtil.dp(74);
            int[] ints = item.getThumbnailHeight(maxWidth);
            height = ints[1];
            width = ints[0];
            params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        boolean isShow = !isNetworkAvailable() && !item.isShowPic(); //true--不加载图片
        if (width <= 0 || height <= 0 || isShow) {
            width = (int) (maxWidth * 0.5);
            height = width;
        }
        params.width = width;
        params.height = height;
        ivThreadImage.setLayoutParams(params);
        holder.setVisible(R.id.isGifTag, isGif && Math.min(width, height) > 200);
        // Zoom is turned off, and the placeholder is set before any download. This stops a
        // recycled view from showing the previous row's long image while the new one loads.
        ivThreadImage.setZoomEnabled(false);
        ivThreadImage.setImage(ImageSource.resource(R.drawable.ic_launcher_round));
        // A new token stored under R.id.longImage marks this bind, and a later bind of the same
        // view stores a different one. A download that finishes for an older row then sees the
        // mismatch and is dropped instead of showing the wrong picture.
        final Object loadToken = new Object();
        ivThreadImage.setTag(R.id.longImage, loadToken);
        if (isShow) {
            // In the no-load case no download starts; only the background drawable is set.
            ivThreadImage.setBackgroundResource(R.drawable.image_cell_thread_bg);
        } else {
            // The file download happens inside map, so it runs on the scheduler that
            // RxSchedulers.ioMainObservableTransformer subscribes on, not in convert.
            Observable.just(item.getImageThumbnailUrl()).map(new Function<String, File>() {
                @Override
                public File apply(String s) throws Exception {
                    return ImageUtil.downloadImageFileForContext(mContext, s);
                }
            }).compose(RxSchedulers.<File>ioMainObservableTransformer())
                    .subscribe(new NextObserver<File>() {

                        @Override
                        public void next(File file) {
                            if (ivThreadImage.getTag(R.id.longImage) != loadToken) {
                                return;
                            }
                            // Errors from setImage are caught and printed, so a file that fails to
                            // load leaves the placeholder in place.
                            try {
                                ivThreadImage.setImage(ImageSource.uri(file.getAbsolutePath()));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }
                    });
        }

    }

    /**
     * Uses the same setting levels as initTextSizes, and keeps the quote size two below the body
     * size and the appended size two below the quote size.
     */
    private void initQuoteTextSizes() {
        int level = SettingsPrefs.getTextSize(AppSession.getApplication());
        switch (level) {
            case 1:
                quoteTextSize = 12;
                appendTextSize = 10;
                break;
            case 2:
                quoteTextSize = 14;
                appendTextSize = 12;
                break;
            case 3:
                quoteTextSize = 16;
                appendTextSize = 14;
                break;
            case 4:
                quoteTextSize = 18;
                appendTextSize = 16;
                break;
            default:
                quoteTextSize = 14;
                appendTextSize = 12;
                break;
        }
    }

    /**
     * The list is created even when items is empty, so getImages returns a list after any add.
     * Only type-7 rows produce entries.
     */
    private void addImages(Collection<? extends ThreadTypeWrapper> items) {
        if (images == null)
            images = new ArrayList<>();
        if (ListUtils.isEmpty(items)) return;
        for (ThreadTypeWrapper save : items) {
            if (save.type == 7) {
                SomeImage someImage = new SomeImage();
                someImage.content = save.content;
                someImage.thumbnailUrl = save.getImageThumbnailUrl();
                // The viewer reads url (the picture) and thumbUrl (its thumbnail).
                someImage.url = save.content;
                someImage.thumbUrl = someImage.thumbnailUrl;
                // imageIndex and realPosition are copied so entries can be traced back to their
                // rows; removeImageAt matches on realPosition.
                someImage.imageIndex = save.getImageIndex();
                someImage.realPosition = save.realPosition;
                someImage.height = save.getImageThumbnailHeight();
                someImage.width = save.getImageThumbnailWidth();
                images.add(someImage);
            }
        }
    }

    /**
     * Removes every entry whose thumbnailUrl equals the argument. It walks backward so a removal
     * does not shift indices still to be visited. A null or empty list returns at once.
     */
    public void removeImagesByUrl(String imageURL) {
        if (ListUtils.isListEmpty(images)) return;
        for (int i = images.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(imageURL, images.get(i).thumbnailUrl)) {
                images.remove(i);
            }
        }
    }

    /**
     * Reads the realPosition of the adapter row at index from mData and drops every image entry
     * with that value. It must run while that row is still in mData.
     */
    private void removeImageAt(int index) {
        if (ListUtils.isListEmpty(images)) return;
        int realPosition = mData.get(index).realPosition;
        for (int i = images.size() - 1; i >= 0; i--) {
            if (images.get(i).realPosition == realPosition) {
                images.remove(i);
            }
        }
    }

    /**
     * Appendix icons without a link_url ignore the tap.
     */
    private void openAppendixLink(Authorappendicons appendix) {
        if (!TextUtils.isEmpty(appendix.link_url)) {
            mContext.startActivity(WebViewActivity.newIntent(mContext, appendix.link_url));
        }
    }

    /**
     * Image entries are removed before the rows. Once super.removeItems has run, fromPosition
     * points to a different row, and its realPosition would be read instead.
     */
    @Override
    public void removeItems(int fromPosition, int itemCount) {
        removeImageAt(fromPosition);
        super.removeItems(fromPosition, itemCount);
    }

    /**
     * The rows are inserted at pos, but their image entries are appended to the end of the list. A
     * non-empty batch clears the load-more flag.
     */
    @Override
    public void addData(int pos, @NonNull Collection<? extends ThreadTypeWrapper> addItems) {
        super.addData(pos, addItems);
        addImages(addItems);
        if (!ListUtils.isEmpty(addItems)) {
            setLoadMoreFlag(false);
        }
    }

    /**
     * After the data is set, the current rows are scanned. The first row of type 11 or 17 sets the
     * load-more flag to true and returns. If there is no such row, or the data is null, the flag
     * is set to false.
     */
    @Override
    public void setNewDataWithFlag(List<ThreadTypeWrapper> newData, boolean flag) {
        super.setNewDataWithFlag(newData,flag);
        List<ThreadTypeWrapper> currentData = getData();
        if (currentData != null) {
            for (int i = 0; i < currentData.size(); i++) {
                ThreadTypeWrapper post = currentData.get(i);
                if (post.type == 11 || post.type == 17) {
                    setLoadMoreFlag(true);
                    return;
                }
            }
        }
        setLoadMoreFlag(false);
    }

    /**
     * Same steps as the positional addData: the images are appended, and a non-empty batch clears
     * the load-more flag.
     */
    @Override
    public void addData(@NonNull Collection<? extends ThreadTypeWrapper> addItems) {
        super.addData(addItems);
        addImages(addItems);
        if (!ListUtils.isEmpty(addItems)) {
            setLoadMoreFlag(false);
        }
    }

    /**
     * The image list is cleared after the data is replaced and then rebuilt from newItems, so it
     * holds entries only for the new rows.
     */
    @Override
    public void setNewData(List<ThreadTypeWrapper> newItems) {
        super.setNewData(newItems);
        if (images != null)
            images.clear();
        addImages(newItems);
    }
}
