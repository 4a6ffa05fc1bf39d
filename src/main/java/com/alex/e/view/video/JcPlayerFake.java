/*
 * Shows a still video thumbnail in place of a real player. Each bind method checks both URLs and
 * hides the view when either is empty. Otherwise it stores the URLs, sizes the thumbnail image
 * view from the thumbnail's aspect ratio and a width taken from the screen, and loads the image. A
 * tap on the thumbnail, which only bindVideo wires up, reaches openPlayer, which starts an
 * activity with the stored thumb and video URLs. openDouyin instead packs those URLs plus the
 * metadata from setVideoInfo into a Douyin object, so setVideoInfo must run first or those fields
 * go out as null.
 */
package com.alex.e.view.video;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.weibo.DouyinActivity;
import com.alex.e.bean.weibo.Douyin;
import com.alex.app.util.AppHelper;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;
import com.alex.e.view.ty.TyImageView;

public class JcPlayerFake extends FrameLayout {

    /**
     * Metadata copied into the Douyin object by openDouyin; it is written only through
     * setVideoInfo and stays null until then.
     */
    private String mid;
    /**
     * Written by the bind methods or the setters and read by openPlayer and openDouyin; a bind
     * call that hides the view leaves the previous values in place.
     */
    private String thumbUrl;
    private String videoUrl;
    private String collectTime;
    private String tagId;
    private String topic;
    private String uid;
    private String latitude;
    private String longitude;
    private String groupId;

    /**
     * Thumbnail view from the inflated layout; every sizing method casts its layout params to
     * FrameLayout.LayoutParams, which throws ClassCastException unless its parent in the layout is
     * a FrameLayout.
     */
    private TyImageView imageView;

    public JcPlayerFake(@NonNull Context context) {
        super(context);
        initView();
    }

    public JcPlayerFake(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JcPlayerFake(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot false and then added by hand, so root is the inflated view
        // itself and findViewById can run on it before it joins this layout.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_jc_player_fake, this, false);
        imageView = (TyImageView) root.findViewById(R.id.thumb);
        addView(root);
    }

    /**
     * Sets the box width to 70% of maxWidth for "width_percent_70" and to 50% for any other value,
     * null included, then derives the height from the thumbnail ratio. Example: maxWidth 1000,
     * "width_percent_70" and a 1280x720 thumbnail give width 700 and height 700*720/1280 = 393
     * after integer division.
     */
    public void resizeThumb(int thumbWidth, int thumbHeight, String viewTrip, int maxWidth) {
        int viewWidth = 0;
        if (TextUtils.equals("width_percent_50", viewTrip)) {
            viewWidth = (int)(maxWidth * 0.5);
        } else if (TextUtils.equals("width_percent_70", viewTrip)) {
            viewWidth = (int)(maxWidth * 0.7);
        } else {
            viewWidth = (int)(maxWidth * 0.5);
        }
        // A zero thumbnail width would divide by zero, so an unknown size falls back to a square
        // box of the chosen width.
        if (thumbWidth != 0) {
            int viewHeight = viewWidth * thumbHeight / thumbWidth;
            FrameLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
            layoutParams.width = viewWidth;
            layoutParams.height = viewHeight;
            imageView.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
            layoutParams.width = viewWidth;
            layoutParams.height = viewWidth;
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The width budget depends on scrollLike: the screen width less 14dp on both sides, or less
     * 14dp once and a further 60dp. Example on a 1080px screen where dp2px(14) is 42 and dp2px(60)
     * is 180: scrollLike gives 1080-84 = 996, otherwise 1080-42-180 = 858.
     */
    public void bindVideo(String thumbUrl, String videoUrl, int thumbWidth, int thumbHeight, String viewTrip, boolean scrollLike) {
        if (!TextUtils.isEmpty(thumbUrl) && !TextUtils.isEmpty(videoUrl)) {
            setVisibility(VISIBLE);
            this.setVideoUrl(videoUrl);
            this.setThumbUrl(thumbUrl);
            int maxWidth = 0;
            if (scrollLike) {
                maxWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(14.0F) * 2;
            } else {
                maxWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(14.0F);
                maxWidth = maxWidth - DensityUtil.dp2px(60.0F);
            }
            resizeThumb(thumbWidth, thumbHeight, viewTrip, maxWidth);
            ImageUtil.loadImageOrPlaceholder(thumbUrl, imageView, !AppHelper.isNetworkUnsuitable());
        } else {
            setVisibility(GONE);
        }

        // The listener is attached even when the view was just hidden, and it opens the player
        // with whatever URLs are stored at click time.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayer();
            }
        });
    }

    /**
     * Works like bindVideo but with a fixed 12dp margin on each side, and it attaches no click
     * listener of its own.
     */
    public void bindVideoFullWidth(String thumbUrl, String videoUrl, int thumbWidth, int thumbHeight, String viewTrip) {
        if (!TextUtils.isEmpty(thumbUrl) && !TextUtils.isEmpty(videoUrl)) {
            setVisibility(VISIBLE);
            this.setVideoUrl(videoUrl);
            this.setThumbUrl(thumbUrl);
            int maxWidth = 0;
            maxWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(12.0F) * 2;
            resizeThumb(thumbWidth, thumbHeight, viewTrip, maxWidth);
            ImageUtil.loadImageOrPlaceholder(thumbUrl, imageView, !AppHelper.isNetworkUnsuitable());
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Stores metadata only; nothing is redrawn, and openDouyin reads the values later.
     */
    public void setVideoInfo(String mid, String collectTime, String topic, String tagId, String uid, String latitude, String longitude, String groupId) {
        this.mid = mid;
        this.collectTime = collectTime;
        this.topic = topic;
        this.tagId = tagId;
        this.uid = uid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.groupId = groupId;
    }

    /**
     * Sizes the box itself instead of calling resizeThumb: with a known thumbnail size the width
     * is the screen budget capped at 172dp, and the height follows the ratio, capped for portrait
     * images.
     */
    public void bindVideoAdaptive(String thumbUrl, String videoUrl, int thumbWidth, int thumbHeight, String viewTrip) {
        if (!TextUtils.isEmpty(thumbUrl) && !TextUtils.isEmpty(videoUrl)) {
            setVisibility(VISIBLE);
            this.setVideoUrl(videoUrl);
            this.setThumbUrl(thumbUrl);
            int maxWidth = 0;
            maxWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(12.0F) * 2;
            if (thumbWidth != 0) {
                int viewWidth = 0;
                int viewHeight = 0;
                // Thumbnails wider than tall keep their exact ratio and FIT_XY fills the box;
                // square ones, with equal sides, take the portrait branch.
                if (thumbWidth > thumbHeight) {
                    maxWidth = maxWidth > DensityUtil.dp2px(172.0F) ? DensityUtil.dp2px(172.0F) : maxWidth;
                    viewWidth = maxWidth;
                    viewHeight = maxWidth * thumbHeight / thumbWidth;
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    maxWidth = maxWidth > DensityUtil.dp2px(172.0F) ? DensityUtil.dp2px(172.0F) : maxWidth;
                    viewWidth = maxWidth;
                    // portrait thumbnails are limited to a 172:230 box and cropped beyond it
                    int maxHeight = viewWidth * 230 / 172;
                    viewHeight = maxWidth * thumbHeight / thumbWidth;
                    // Example: a width of 516 gives maxHeight 516*230/172 = 690. A 720x1280
                    // thumbnail would need 516*1280/720 = 917, so the height drops to 690 and
                    // CENTER_CROP trims the excess. A height exactly equal to the cap also takes
                    // the crop branch.
                    if (maxHeight > viewHeight) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        viewHeight = maxHeight;
                    }
                }
                FrameLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
                layoutParams.width = viewWidth;
                layoutParams.height = viewHeight;
                imageView.setLayoutParams(layoutParams);
            } else {
                // With an unknown size the box is a square half the uncapped budget, because the
                // 172dp cap is applied only in the branch above.
                int viewWidth = (int)(maxWidth * 0.5);
                FrameLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
                layoutParams.width = viewWidth;
                layoutParams.height = viewWidth;
                imageView.setLayoutParams(layoutParams);
            }
            ImageUtil.loadImageOrPlaceholder(thumbUrl, imageView, !AppHelper.isNetworkUnsuitable());
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Uses the URLs stored by the bind methods or setters; either is still null if nothing has
     * stored it.
     */
    public void openPlayer() {
        Context context = this.getContext();
        context.startActivity(SimpleActivity.createIntentWithTexts(context, 96, thumbUrl, videoUrl));
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * The result comes back through startActivityForResult with request code 418, so the view's
     * context must be an Activity or the cast throws ClassCastException.
     */
    public void openDouyin() {
        Douyin douyin = new Douyin();
        douyin.mid = mid;
        douyin.thumbUrl = thumbUrl;
        douyin.videoUrl = videoUrl;

        douyin.collecttime = collectTime;
        douyin.topic = topic;
        douyin.tagid = tagId;
        douyin.uid = uid;
        douyin.latitude = latitude;
        douyin.longitude = longitude;
        douyin.groupid = groupId;

        ((Activity) getContext()).startActivityForResult(DouyinActivity.newIntent(getContext(), douyin), 418);
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
