/*
 * Shows timeline entries in four layouts chosen by Timeline.judgeType: 0 is a multi-image post, 1
 * a thread subject with an image strip, 2 rich text with images, and 3 a video. convert fills the
 * type-specific part, then a shared footer with like icon, time, source, comment count, like count
 * and title. Tapping an image stores the row's layout position in clickPosition, which
 * getPhotoView later uses to find the tapped child view. toggleLike changes the item's like count
 * and liked flag in place, then animates the counter and icon directly instead of rebinding the
 * row.
 */
package com.alex.e.adapter.timeline;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.user.Timeline;
import com.alex.e.bean.weibo.WeiboPhoto;
import com.alex.app.presenter.PraisePresenter;
import com.alex.app.util.LikeAnimationHelper;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RichTextUtils;
import com.alex.e.view.MultiImageView;
import com.alex.e.view.ThreeImagesLayout;
import com.alex.e.view.video.JcPlayerFake;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TimelineAdapter extends StatefulAdapter<Timeline> {
    /**
     * Starts at -1, meaning no image has been tapped. It is set to the holder's layout position on
     * each image tap and is never reset.
     */
    private int clickPosition = -1;

    public TimelineAdapter() {
        super(null);
        setMultiTypeDelegate(new com.chad.library.adapter.base.util.MultiTypeDelegate<Timeline>() {
            @Override
            protected int getItemType(Timeline item) {
                // registerItemTypeAutoIncrease numbers the layouts from 0, so judgeType must
                // return 0 to 3 for a row to get one of the four layouts.
                return item.judgeType();
            }
        });
        // 布局依次对应类型 0 到 3
        getMultiTypeDelegate().registerItemTypeAutoIncrease(R.layout.item_timeline_1, R.layout.item_timeline_2, R.layout.item_timeline_3, R.layout.item_timeline_4);
    }


    private void playVideo(BaseViewHolder holder, String imageUrl, String videoUrl, int imageWidth, int imageHeight, String videoShowType) {
        JcPlayerFake videoPlayerView = holder.getView(R.id.video_player);
        videoPlayerView.bindVideoFullWidth(imageUrl, videoUrl, imageWidth, imageHeight, videoShowType);
    }

    @Override
    protected void convert(CommonViewHolder holder, Timeline item) {
        int timelineType = item.judgeType();
        switch (timelineType) {
            case 3:
                LogUtil.logDebug(item.toString());
                playVideo(holder, item.videoimageurl, item.videourl, item.videoimagewidth, item.videoimageheight, item.videoshowtype);
                break;
            case 1: {
                holder.setTextOrHide(R.id.tv_content, item.threadSubject);
                ((ThreeImagesLayout) holder.getView(R.id.thread_images_layout)).setImages(item.images, item.imagetotalnum, isNetworkAvailable());
                break;
            }
            case 0: {
                MultiImageView threeImagesLayout = holder.getView(R.id.multi_image);
                threeImagesLayout.setPhotoData(item.username, item.content, item.mid, item.isallowdelete, item.photo, isNetworkAvailable());
                threeImagesLayout.setMultiImageClickListener(new MultiImageView.OnImageClickListener() {

                    @Override
                    public void onImageClick(View child, int parentPosition, List<WeiboPhoto> channelBeanlist) {
                        // The position and item are looked up when the tap happens rather than
                        // captured at bind time, so they match the holder's current row.
                        clickPosition = holder.getLayoutPosition();
                        Timeline model = getItemForHolder(holder);
                        // mContext is cast to Activity, so the adapter must be used with an
                        // Activity context.
                        MultiImageView.openImagePager((Activity) mContext, child, parentPosition,
                                channelBeanlist, model.username, model.content, model.mid);
                    }

                });
                break;
            }
            case 2:
                // The content view's recommended line spacing, from getFontMetricsInt(null), is
                // passed to the rich-text builder in place of a Context.
                holder.setTextOrHide(R.id.content, RichTextUtils.buildTextWithoutContext(item.text, (
                        (TextView) holder.getView(R.id.content)).getPaint().getFontMetricsInt(null)));

                ((ThreeImagesLayout) holder.getView(R.id.multi_images_layout)).setImages(item.images, item.imagetotalnum, isNetworkAvailable());
                break;
            default:
                break;
        }
        holder.setImageResource(R.id.iv_support, item.getLiked() ? R.mipmap.like_checked : R.mipmap.like_unchecked);
        holder.setText(R.id.time, item.postdate);
        holder.setText(R.id.tv_comefrom, item.content_relation_descr);
        holder.setText(R.id.tv_comment_num, item.getNumReply());
        TextSwitcher numLike = holder.getView(R.id.tv_praise_nums);
        // setCurrentText changes the number without animation; toggleLike uses setText to animate
        // the change.
        numLike.setCurrentText(item.getNumLike());
        Paint paint1 = ((TextView) holder.getView(R.id.title)).getPaint();
        // The title view's line spacing is passed to getTitle the same way the rich content gets
        // it.
        holder.setTextOrHide(R.id.title, item.getTitle(paint1.getFontMetricsInt(null)));
        //处理点赞、评论等点击事件
        bindClickListeners(holder, R.id.empty_background, R.id.layout_support, R.id.layout_comment);
    }

    /**
     * Offsets are fractions of the view's own height. When praised, the new number slides in from
     * above (-1 to 0) and the old one leaves downward (0 to 1). Unpraised reverses both, so liking
     * and unliking roll the counter in opposite directions. Each animation lasts 300 ms.
     */
    private TranslateAnimation createSlideAnimation(boolean praised, boolean in) {
        float fromY, toY;
        if (praised) {
            if (in) {
                fromY = -1.0f;
                toY = 0.0f;
            } else {
                fromY = 0.0f;
                toY = 1.0f;
            }
        } else {
            if (in) {
                fromY = 1.0f;
                toY = 0.0f;
            } else {
                fromY = 0.0f;
                toY = -1.0f;
            }
        }

        TranslateAnimation tranAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        tranAnim.setDuration(300);

        return tranAnim;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    /**
     * position indexes a child inside the tapped MultiImageView. The result is null when no tap
     * has been recorded or when getViewByPosition finds no view for that row.
     */
    public View getPhotoView(int position) {
        if (clickPosition > -1) {
            MultiImageView multiImageView = (MultiImageView) getViewByPosition(clickPosition, R.id.multi_image);
            if (multiImageView != null) {
                return multiImageView.getChildView(position);
            }
        }
        return null;
    }

    /**
     * The position must be a row whose views getViewByPosition can find. Everything is decided
     * from the state before the toggle. For a liked item, the count for the given type drops (e.g.
     * 5 to 4); WEIBO changes praiseNum and other types change praisenum.
     */
    public void toggleLike(PraisePresenter.PraiseType type, int position) {
        TextSwitcher likeTs = (TextSwitcher) getViewByPosition(position, R.id.tv_praise_nums);
        Timeline item = getItem(position);
        boolean isLiked = item.getLiked();
        if (isLiked) {
            if (type == PraisePresenter.PraiseType.WEIBO) {
                item.praiseNum--;
            } else {
                item.praisenum--;
            }
            likeTs.setInAnimation(createSlideAnimation(false, true));
            likeTs.setOutAnimation(createSlideAnimation(false, false));
        } else {
            if (type == PraisePresenter.PraiseType.WEIBO) {
                item.praiseNum++;
            } else {
                item.praisenum++;
            }
            likeTs.setInAnimation(createSlideAnimation(true, true));
            likeTs.setOutAnimation(createSlideAnimation(true, false));
        }

        // The count is changed before setText, so the switcher animates to the new value using the
        // slide pair set above.
        likeTs.setText(item.getNumLike());
        item.setLike(!isLiked);
        ImageView imageView = (ImageView) getViewByPosition(position, R.id.iv_support);
        // isLiked still holds the old state, so a previously liked item gets the unchecked icon.
        // The pulse plays only when liking, with no delay.
        imageView.setImageResource(isLiked ? R.mipmap.like_unchecked : R.mipmap.like_checked);
        if (!isLiked) {
            LikeAnimationHelper.create().playPulse(imageView, 0L);
        }
    }
}
