/*
 * Shows a post's photos as a thumbnail wall and, on a tap, opens a full-screen pager or calls a
 * caller's callback. setPhotoData stores the post ids and flags and hands the list to setData,
 * which picks a layout by photo count. One photo gets a sized single view, five and seven photos
 * get layouts inflated from ViewStubs, and every other count goes to NineGridView. Grid cell sizes
 * are static and shared by all instances: setData seeds them from the screen width and onMeasure
 * refreshes them from the measured width. A long press can delete a photo through the API, after
 * which setData runs again on the shortened list.
 */
package com.alex.e.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alex.e.R;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboPhoto;
import com.alex.e.lab.LabConfig;
import com.alex.e.bean.im.SomeImage;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.ActivityTransitionUtil;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.RxSchedulers;
import com.flyco.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义控件实现微博、微信照片墙
 */
public class MultiImageView extends FrameLayout {

    /**
     * Width the grid sizes were last computed for, shared by every instance; a value below 1 means
     * they have not been computed yet.
     */
    private static int MAX_WIDTH = 0;
    private NineGridView nineGridView;
    private int maxCount;
    private View singleImageView;
    private View oneImageView;
    private View fiveImageView;
    private View sixImageView;
    /**
     * Side lengths derived from MAX_WIDTH in setLengths; they are 0 until that runs.
     */
    private static int fourGridSize;
    private static int thirdFourthSize;//第三个和第四个
    private static int threeGridSize;
    /**
     * Gap between cells, fixed from 5dp when the class loads.
     */
    private static int gridGap = DensityUtil.dp2px(5.0F);

    private View sevenImageView;

    private View eightImageView;
    private OnImageClickListener imageClickListener;
    /**
     * The same list object last passed to setData, not a copy.
     */
    private List<WeiboPhoto> photos;
    private boolean clickEnable = true;//控制图片是否可以点击
    private Context context;
    private String mid;
    private String pidKey;
    private String messageId;
    /**
     * Passed to NineGridView as its thumbOnly flag, and passed inverted to the loader for the
     * single view and the stub layouts.
     */
    private boolean openScale = true;//尝试加载大图

    public MultiImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        photos = new ArrayList<>();
        // Inflates the layout into this FrameLayout. nineGridView must exist in it, while the
        // other layouts stay as ViewStubs until a photo count needs them.
        LayoutInflater.from(context).inflate(R.layout.layout_multi_image_view, this);
        nineGridView = (NineGridView) findViewById(R.id.nineGridView);

    }

    /**
     * Asks the server to delete the photo, identified by messageId and pid. On the main thread it
     * then removes the entry from photos and redraws with setData. Because photos is the list
     * handed to setPhotoData, the caller's list shrinks too. position must still be valid when the
     * result arrives.
     */
    private void deletePhoto(final int position) {
        final WeiboPhoto weiboPhoto = photos.get(position);
        ApiClient.getApiService().queryResult("weibo", "messageImageDelete", RequestParams.buildParams("mid", messageId, "pid", weiboPhoto.pid))
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        photos.remove(position);
                        setData(photos);
                        ResultHandler.handleResult(getContext(), result);
                    }
                }).subscribe(new NoopSubscriber<Result>());
    }

    /**
     * The indicator is shown whenever the URL contains .gif anywhere, so a thumb such as a.gif?x=1
     * also counts.
     */
    private void loadThumb(String thumb_url, ImageView imageView, ImageView progress_image) {
        if (thumb_url.contains(".gif")) {
            progress_image.setVisibility(View.VISIBLE);
        } else {
            progress_image.setVisibility(View.GONE);
        }
        ImageUtil.loadImageWithFlags(thumb_url, imageView, !openScale, false);
    }

    /**
     * Deletion is offered only when maxCount is exactly 1; any other value ignores the long press.
     */
    private void showDeleteDialog(final int position) {
        if (1 == maxCount) {
            DialogUtils.showAlert(context, "是否删除此图片?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deletePhoto(position);
                }
            });
        }
    }

    /**
     * Looks up ids by name, so position 2 gives the id named gif2. Each stub layout must therefore
     * define gif0, gif1 and so on, and imageView0, imageView1 and so on, for every cell it holds.
     */
    private int getGifViewId(int position) {
        return getResources().getIdentifier("gif" + position, "id", getContext().getPackageName());
    }

    private int getImageViewId(int position) {
        return getResources().getIdentifier("imageView" + position, "id", getContext().getPackageName());
    }

    /**
     * Binds the first size photos to the cells of a stub layout; size must not exceed the photo
     * list or the number of cells the layout defines.
     */
    private void bindGridItems(int size, View gridView) {
        for (int position = 0; position < size; position++) {
            ImageView imageView = gridView.findViewById(getImageViewId(position));
            ImageView gifView = gridView.findViewById(getGifViewId(position));
            WeiboPhoto weiboPhoto = photos.get(position);
            loadThumb(weiboPhoto.thumb_url, imageView, gifView);
            setItemClick(position, imageView);
        }
    }

    /**
     * Listeners are attached only if clickEnable is true at bind time, and turning it off later
     * leaves listeners already bound in place. The long press is added only when
     * LabConfig.enableImages is on, and it consumes the event.
     */
    private void setItemClick(final int position, final View itemView) {
        if (clickEnable) {
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(itemView, position);
                }
            });
            if (LabConfig.enableImages) {
                itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showDeleteDialog(position);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * A listener set with setMultiImageClickListener replaces the default pager; without one, the
     * context must be an Activity.
     */
    private void onItemClick(View view, int position) {
        if (imageClickListener != null) {
            imageClickListener.onImageClick(view, position, photos);
        } else {
            openImagePager((Activity) context, view, position, photos, mid, pidKey, messageId);
        }
    }

    /**
     * Converts each photo into a SomeImage for the pager, using the original URL both as the
     * original and as the display URL. It then starts the pager with a transition from the tapped
     * view.
     */
    public static void openImagePager(Activity activity, View view, int position, List<WeiboPhoto> photos, String mid, String pidKey, String messageId) {
        ArrayList<SomeImage> imageList = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            WeiboPhoto weiboPhoto = photos.get(i);
            SomeImage someImages = new SomeImage();
            someImages.originalUrl = weiboPhoto.original_url;
            someImages.url = weiboPhoto.original_url;
            someImages.thumbUrl = weiboPhoto.thumb_url;
            someImages.height = weiboPhoto.height;
            someImages.width = weiboPhoto.width;
            someImages.type = 1;
            imageList.add(someImages);
        }
        Intent imagePagerIntent = ImageViewPagerActivity.createIntentWithInfo(activity, position, imageList, mid, pidKey, messageId);
        ActivityTransitionUtil.startActivityWithTransition(activity, imagePagerIntent, view);
    }

    /**
     * These square-sizing helpers rely on setLengths having run; before that, every size they
     * apply is 0.
     */
    private void set3_6Params(View childView) {
        ViewGroup.LayoutParams childLp = childView.getLayoutParams();
        childLp.width = threeGridSize;
        childLp.height = threeGridSize;
        childView.setLayoutParams(childLp);
    }

    private void setA_Fourth_Params(View childView) {
        ViewGroup.LayoutParams childLp = childView.getLayoutParams();
        childLp.width = fourGridSize;
        childLp.height = fourGridSize;
        childView.setLayoutParams(childLp);
    }

    /**
     * Hides the nine grid first, then shows the one layout for the photo count and hides the rest
     * with setVisibleGone. An empty or null list hides this whole view and leaves this.photos
     * unchanged.
     */
    private void setData(List<WeiboPhoto> photos) {
        nineGridView.setVisibility(GONE);
        if (ListUtils.isEmpty(photos)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            this.photos = photos;
            int size = photos.size();
            // When nothing has been measured yet, the sizes are computed from the screen width
            // less 12dp on each side.
            if (MultiImageView.MAX_WIDTH < 1) {
                int screenWidth = DensityUtil.getScreenWidth();
                int width = screenWidth - DensityUtil.dp2px(12.0F) * 2;
                setLengths(width);
            }
            // A ViewStub can be inflated only once, so the inflated view is kept and later only
            // made visible again.
            if (size == 1) {
                if (oneImageView == null) {
                    oneImageView = ((ViewStub) findViewById(R.id.viewStub0)).inflate();
                } else {
                    oneImageView.setVisibility(View.VISIBLE);
                }
                WeiboPhoto weiboPhoto = this.photos.get(0);
                ImageView imageView = oneImageView.findViewById(R.id.fade_image);
                ImageView gifImage = oneImageView.findViewById(R.id.progress_image);
                ImageView gifTag = oneImageView.findViewById(R.id.single_gif_tag);
                RoundTextView mRoundTextView = oneImageView.findViewById(R.id.round_text_view);

                // Clears the previous image so a reused view does not show a stale photo while the
                // new one loads.
                imageView.setImageDrawable(null);
                FrameLayout.LayoutParams imageLp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                FrameLayout.LayoutParams gifLayoutParams = (FrameLayout.LayoutParams) gifImage.getLayoutParams();
                int singleImageMaxWidth = DensityUtil.dp2px(172.0F);
                int width;
                int thumbWidth = singleImageMaxWidth;
                // The single image is at most 172dp wide and never wider than MAX_WIDTH.
                if (MultiImageView.MAX_WIDTH > singleImageMaxWidth) {
                    thumbWidth = singleImageMaxWidth;
                } else {
                    thumbWidth = MultiImageView.MAX_WIDTH;
                }
                int thumb_width = weiboPhoto.thumb_width;
                int thumb_height = weiboPhoto.thumb_height;
                // When the thumbnail size is missing, the original size supplies the aspect ratio.
                // If both are 0, the portrait height cap is used.
                if (thumb_width == 0 || thumb_height == 0) {
                    thumb_width = weiboPhoto.width;
                    thumb_height = weiboPhoto.height;
                }
                int thumbHeight = 0;
                // For the two forced show types the height is fixed, the thumbnail is drawn in
                // gifImage, and the round text label is shown.
                if (TextUtils.equals(weiboPhoto.show_type, "heng_long")) {
                    //横长
                    thumbHeight = DensityUtil.dp2px(100.0F);
                    imageView.setVisibility(View.GONE);
                    gifImage.setVisibility(View.VISIBLE);
                    mRoundTextView.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(weiboPhoto.show_type, "shu_long")) {
                    //竖长
                    thumbHeight = thumbWidth * (230) / 172;
                    imageView.setVisibility(View.GONE);
                    gifImage.setVisibility(View.VISIBLE);
                    mRoundTextView.setVisibility(View.VISIBLE);
                } else {
                    // A landscape photo keeps its aspect ratio: with thumbWidth 516, an 800x400
                    // photo gives a height of 516*400/800 = 258.
                    if (thumb_width > thumb_height) {
                        thumbHeight = thumbWidth * thumb_height / thumb_width;
                        imageView.setVisibility(View.VISIBLE);
                        gifImage.setVisibility(View.GONE);
                        mRoundTextView.setVisibility(View.GONE);
                    } else {
                        //竖长
                        thumbHeight = thumbWidth * (230) / 172;
                        // Without a usable width, temp equals the cap, so the else branch below
                        // runs.
                        int temp = thumb_width > 0 ? thumbWidth * thumb_height / thumb_width : thumbHeight;
                        if (thumbHeight > temp) {
                            thumbHeight = temp;
                            imageView.setVisibility(View.VISIBLE);
                            gifImage.setVisibility(View.GONE);
                        } else {
                            imageView.setVisibility(View.GONE);
                            gifImage.setVisibility(View.VISIBLE);
                        }
                        mRoundTextView.setVisibility(View.GONE);
                    }
                }
                // Both image views get the same box, so switching which one is visible does not
                // move the layout.
                imageLp.width = thumbWidth;
                imageLp.height = thumbHeight;
                width = thumbWidth;
                imageView.setLayoutParams(imageLp);
                gifLayoutParams.width = width;
                gifLayoutParams.height = thumbHeight;
                gifImage.setLayoutParams(gifLayoutParams);

                setVisibleGone(nineGridView, singleImageView, fiveImageView, sixImageView, sevenImageView, eightImageView);
                // The thumbnail goes into whichever view the branch above left visible. Both views
                // get the click, so either one can open the pager.
                if (gifImage.getVisibility() == View.VISIBLE) {
                    loadThumb(weiboPhoto.thumb_url, gifImage, gifTag);
                } else {
                    loadThumb(weiboPhoto.thumb_url, imageView, gifTag);
                }
                setItemClick(0, imageView);
                setItemClick(0, gifImage);
            } else if (size == 5) {
                if (fiveImageView == null) {
                    fiveImageView = ((ViewStub) findViewById(R.id.viewStub5)).inflate();
                } else {
                    fiveImageView.setVisibility(View.VISIBLE);
                }
                setVisibleGone(nineGridView, singleImageView, sixImageView, oneImageView, sevenImageView, eightImageView);
                bindGridItems(size, fiveImageView);
            } else if (size == 7) {
                if (sevenImageView == null) {
                    sevenImageView = ((ViewStub) findViewById(R.id.viewStub7)).inflate();
                } else {
                    sevenImageView.setVisibility(View.VISIBLE);
                }
                setVisibleGone(nineGridView, singleImageView, sixImageView, oneImageView, fiveImageView, eightImageView);
                bindGridItems(size, sevenImageView);
            } else {
                // Every other count, including 2, 3, 4, 6, 8, 9 and counts above nine, is laid out
                // by NineGridView.
                nineGridView.setVisibility(VISIBLE);
                setVisibleGone(singleImageView, sevenImageView, sixImageView, oneImageView, fiveImageView, eightImageView);
                nineGridView.setLoadImageMethod(new NineGridView.ImageLoadMethod() {
                });
                nineGridView.setPhotos(this.photos, openScale);
                // Unlike setItemClick, these checks run at tap time, so later changes to
                // clickEnable take effect here.
                nineGridView.setOnItemClickListener(new NineGridView.OnItemClickListener() {
                    @Override
                    public void onItemLongClick(View view, int position, List<WeiboPhoto> photos) {
                        if (clickEnable && LabConfig.enableImages) {
                            showDeleteDialog(position);
                        }
                    }

                    @Override
                    public void onItemClick(View view, int position, List<WeiboPhoto> photos) {
                        if (clickEnable) {
                            MultiImageView.this.onItemClick(view, position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Recomputes the static sizes only for a new width above 1. With width 1000 and gridGap 15:
     * threeGridSize = 323*2+15 = 661, fourGridSize = (int)(955/4) = 238, and thirdFourthSize =
     * 1000-15-238 = 747.
     */
    private void setLengths(int width) {
        if (width > 1) {
            if (width != MultiImageView.MAX_WIDTH) {
                MultiImageView.MAX_WIDTH = width;
                threeGridSize = (int) ((MultiImageView.MAX_WIDTH - gridGap * 2) * 1.0f / 3.0f) * 2 + gridGap;
                fourGridSize = (int) ((MultiImageView.MAX_WIDTH - gridGap * 3) * 1.0f / 4.0f);
                int tfSize = MultiImageView.MAX_WIDTH - gridGap - fourGridSize;
                thirdFourthSize = tfSize;
            }
        }
    }

    private void setThird_Fourth_Params(View childView) {
        ViewGroup.LayoutParams childLp = childView.getLayoutParams();
        childLp.width = thirdFourthSize;
        childLp.height = thirdFourthSize;
        childView.setLayoutParams(childLp);
    }

    /**
     * Null entries are skipped, since layouts that were never inflated are still null.
     */
    private void setVisibleGone(View... views) {
        for (View goneView : views) {
            if (goneView != null) {
                goneView.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns the view for a photo index based on the current count, or null when the matching
     * layout was never inflated. For two, four or nine photos the cell is found by its position id
     * in NineGridView. For a single photo the whole single layout is returned, whatever position
     * is.
     */
    public View getChildView(int position) {
        switch (photos.size()) {
            case 1:
                if (oneImageView != null) {
                    return oneImageView;
                }
                break;
            case 2:
            case 4:
            case 9:
                if (nineGridView != null) {
                    return nineGridView.findItemView(position);
                }
                break;
            case 3:
                if (singleImageView != null) {
                    return singleImageView.findViewById(getImageViewId(position));
                }
                break;
            case 5:
                if (fiveImageView != null) {
                    return fiveImageView.findViewById(getImageViewId(position));
                }
                break;
            case 6:
                if (sixImageView != null) {
                    return sixImageView.findViewById(getImageViewId(position));
                }
                break;
            case 7:
                if (sevenImageView != null) {
                    return sevenImageView.findViewById(getImageViewId(position));
                }
                break;
            case 8:
                if (eightImageView != null) {
                    return eightImageView.findViewById(getImageViewId(position));
                }
                break;
        }
        return null;
    }

    public boolean getClickEnable() {
        return this.clickEnable;
    }

    /**
     * 设置数据的方法
     */
    public void setPhotoData(String mid, String pidKey, String messageId, int maxCount, List<WeiboPhoto> photos, boolean openScale) {
        this.mid = mid;
        this.pidKey = pidKey;
        this.messageId = messageId;
        this.maxCount = maxCount;
        this.openScale = openScale;
        setData(photos);
    }

    /**
     * Takes this view's measured width after the normal measure, so later setData calls size the
     * grids for the real width rather than the screen estimate.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setLengths(getMeasuredWidth());
    }

    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }

    public void setMultiImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setOpenScale(boolean openScale) {
    }

    public interface OnImageClickListener {
        /**
         * 图片点击回调接口
         */
        void onImageClick(View view, int position, List<WeiboPhoto> photos);
    }
}
