/*
 * Binds a staggered-grid card for each feed post. convert picks the first photo, or else the video
 * cover, and hands its size to bindThumb. bindThumb sizes both image views and shows one of them,
 * then fills in text, author and praise count. Posts with neither photos nor a video URL hide the
 * card view entirely.
 */
package com.alex.app.adapter.member;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.R;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboPhoto;
import com.alex.app.util.DensityUtil;
import com.alex.e.view.WeiboSpanTextView;

import java.util.List;

public class WeiboFeedAdapter extends StatefulAdapter<Weibo> {

    public WeiboFeedAdapter() {
        super(R.layout.item_feed_list, null);
    }

    /**
     * Two image views share the slot: chat_list_pic keeps the scaled aspect and chat_list_banner
     * takes tall or "heng_long" images. Whichever ends up visible receives thumb_url. setroundcor
     * only toggles the video play overlay.
     */
    public void bindThumb(CommonViewHolder helper, int thumb_height, int thumb_width, String thumb_url, String show_type, boolean setroundcor) {
        ImageView iv_dynamic = helper.getView(R.id.chat_list_pic);
        ImageView iv_banner = helper.getView(R.id.chat_list_banner);
        // Thumbnail width is half the screen minus the 6dp and 13.5dp allowances, so it fits one
        // grid column.
        int max_width = DensityUtil.getScreenWidth() / 2 - DensityUtil.dipToPx(6) - DensityUtil.dipToPx(13.5f);
        int show_height = 0;
        int show_width = max_width;
        // With an unknown width or height, the layout params are left untouched, so the view keeps
        // the size set on its last bind.
        if (thumb_height == 0 || thumb_width == 0) {
            iv_dynamic.setVisibility(View.VISIBLE);
            iv_banner.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals(show_type, "heng_long")) {
                iv_dynamic.setVisibility(View.GONE);
                iv_banner.setVisibility(View.VISIBLE);
                show_height = max_width;
            } else if (thumb_height / (float) thumb_width > 2) {
                show_height = max_width * 2;
                iv_dynamic.setVisibility(View.GONE);
                iv_banner.setVisibility(View.VISIBLE);
            } else {
                // The multiplication comes before the integer divide to keep precision. For
                // example, max_width 480 with a 600×800 thumb gives 480*800/600 = 640.
                show_height = max_width * thumb_height / thumb_width;
                iv_dynamic.setVisibility(View.VISIBLE);
                iv_banner.setVisibility(View.GONE);
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_dynamic.getLayoutParams();
            layoutParams.height = show_height;
            layoutParams.width = show_width;
            iv_dynamic.setLayoutParams(layoutParams);

            layoutParams = (FrameLayout.LayoutParams) iv_banner.getLayoutParams();
            layoutParams.height = show_height;
            layoutParams.width = show_width;
            iv_banner.setLayoutParams(layoutParams);
        }
        // The load target is chosen from the visibility set above; the zero-size branch always
        // lands on chat_list_pic.
        if (iv_dynamic.getVisibility() == View.VISIBLE) {
            helper.loadImageWithFlag(R.id.chat_list_pic, thumb_url, isNetworkAvailable());
        } else {
            helper.loadImageWithFlag(R.id.chat_list_banner, thumb_url, isNetworkAvailable());
        }
        helper.setVisible(R.id.iv_video_play, setroundcor);
    }

    @Override
    protected void convert(CommonViewHolder helper, Weibo item) {
        ImageView pic = helper.getView(R.id.chat_list_pic);
        FrameLayout fl_card = helper.getView(R.id.fl_card);
        LinearLayout ll_text = helper.getView(R.id.ll_text);
        int posttion = getRealPosition(helper);
        // Only the first two adapter positions get a 5dp top margin. All others are reset to zero,
        // because recycled views keep their old params.
        if (posttion == 0 || posttion == 1) {
            // The cast requires fl_card to be a direct child laid out by a
            // StaggeredGridLayoutManager.
            ViewGroup.MarginLayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) fl_card.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.dipToPx(5), 0, 0);
            fl_card.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) fl_card.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            fl_card.setLayoutParams(layoutParams);
        }

        int window_width = DensityUtil.getScreenWidth() / 2;
        int radius = DensityUtil.dipToPx(6);
        int padding = DensityUtil.dipToPx(13.5f);

        // Set visible first, since a recycled holder may have had the card hidden by an earlier
        // text-only post.
        helper.setVisible(R.id.card_view, true);

        List<WeiboPhoto> photoArr = item.photo;
        // Photos take precedence over video. Only the first photo is shown, and a video is
        // considered only when the photo list is null or empty.
        if (photoArr != null && photoArr.size() != 0) {
            helper.setVisible(R.id.iv_video_play, false);
            WeiboPhoto photo = item.photo.get(0);
            bindThumb(helper, photo.thumb_height, photo.thumb_width, photo.thumb_url, photo.show_type, false);
        } else {
            if (!TextUtils.isEmpty(item.videourl)) {
                bindThumb(helper, item.videoimageheight, item.videoimagewidth, item.videoimageurl, "", true);
            } else {
                helper.setVisible(R.id.card_view, false);
            }
        }
        WeiboSpanTextView tv_title = helper.getView(R.id.chat_list_title);
        // The post's group id goes in as a string together with the content.
        tv_title.setContentWithExtra(item.content, String.valueOf(item.quanzi_groupid));
        helper.setVisible(R.id.chat_list_text, true);
        // Without a username the author block is made invisible rather than filled with empty
        // values.
        if (!TextUtils.isEmpty(item.username)) {
            helper.loadImage(R.id.iv_icon, item.icon);
            helper.setInvisible(R.id.rl_icon, true);
            helper.setTextOrFallback(R.id.tv_name, item.username, item.userremarkname);
            helper.setTextColorFromString(R.id.tv_name, item.username_color);
        } else {
            helper.setInvisible(R.id.rl_icon, false);
        }
        helper.setVisible(R.id.chat_task_digg_layout, true);
        helper.setText(R.id.chat_task_hit_num, String.valueOf(item.praiseNum));

        attachItemListeners(helper);
    }
}
