/*
 * Lays out photo thumbnails in rows of up to three cells, or two when there are exactly four
 * photos, and forwards taps and long presses to a listener. Cell size needs a width, which is kept
 * in the static screenWidth. Until a measure supplies that width, layoutItems only adds an empty
 * placeholder view. onMeasure catches the first usable width and reruns setPhotos, which computes
 * itemWidth, builds the shared LayoutParams and rebuilds all rows.
 */
package com.alex.e.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alex.e.bean.weibo.WeiboPhoto;
import com.alex.e.lab.LabConfig;
import com.alex.app.util.DensityUtil;

import java.util.List;

/**
 * 微信和微博的照片墙
 */
public class NineGridView extends LinearLayout {
    /**
     * 宫格的宽度
     */
    private int itemWidth;
    private int columnCount = 3;
    /**
     * Shared by every instance once set; 0 means no width is known yet.
     */
    public static int screenWidth;
    private int photoCount;
    private List<WeiboPhoto> photos;
    private LinearLayout.LayoutParams normalParams;
    private LinearLayout.LayoutParams rowParams;
    private LinearLayout.LayoutParams firstColumnParams;
    private static int gridGap = DensityUtil.dp2px(5.0F); //宫格间距
    private OnItemClickListener itemClickListener;
    /**
     * Passed inverted to GifWeiBoImageView.setImage.
     */
    private boolean thumbOnly = true;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setLoadImageMethod(NineGridView.ImageLoadMethod imageLoadMethod) {

    }

    /**
     * Cells in the first column have no left margin, and the others get gridGap on the left. The
     * inner image's id ends up as the position i, which findItemView relies on.
     */
    private GifWeiBoImageView createItemView(int i) {
        String url = photos.get(i).thumb_url;
        GifWeiBoImageView view = new GifWeiBoImageView(getContext());
        final ImageView imageView = view.getIv_image();
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params;
        if (i % columnCount == 0) {
            //第一列
            params = firstColumnParams;
        } else {
            params = normalParams;
        }
        view.setLayoutParams(params);
        imageView.setId(url.hashCode());
        ItemClickHandler handler = new ItemClickHandler(i, photos);
        imageView.setOnClickListener(handler);
        if (LabConfig.enableImages) {
            imageView.setOnLongClickListener(handler);
        }
        view.setImage(url, !thumbOnly);
        imageView.setId(i);
        return view;
    }

    /**
     * All cells of the same column kind share one LayoutParams object; rows fill the width and
     * wrap their height.
     */
    private void createLayoutParams() {
        firstColumnParams = new LayoutParams(itemWidth, itemWidth);
        normalParams = new LayoutParams(itemWidth, itemWidth);
        normalParams.setMargins(gridGap, 0, 0, 0);
        rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * The row count rounds up: 7 photos in 3 columns give 7/3 = 2, plus 1 for the remainder, so 3
     * rows.
     */
    private void layoutItems() {
        int rowCount;
        setOrientation(VERTICAL);
        removeAllViews();
        if (screenWidth == 0) {
            addView(new View(getContext()));
            return;
        }
        columnCount = 3;
        if (photoCount == 4) {
            columnCount = 2;
        }
        rowCount = (photoCount / columnCount);
        rowCount += photoCount % columnCount > 0 ? 1 : 0;

        for (int i = 0; i < rowCount; i++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            rowLayout.setLayoutParams(rowParams);
            if (i != 0) {
                rowLayout.setPadding(0, gridGap, 0, 0);
            }

            int columnCount = this.columnCount;
            // Only the last row is shortened to the remainder, so 5 photos give rows of 3 and 2.
            if (photoCount % columnCount != 0) {
                int rowIndex = photoCount % columnCount;
                //如果不是最后一行
                columnCount = i != rowCount - 1 ? columnCount : rowIndex;

            }
            addView(rowLayout);

            // Offsets use the full column count, so row 1 starts at index 3, or at index 2 with
            // four photos.
            int rowOffset = i * this.columnCount;/* 行偏移 */
            for (int j = 0; j < columnCount; ++j) {
                int position = j + rowOffset;
                rowLayout.addView(createItemView(position));
            }
        }
    }

    /**
     * EXACTLY and AT_MOST specs yield the spec size; UNSPECIFIED yields 0.
     */
    private int measureSize(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
        case MeasureSpec.EXACTLY:
            result = specSize;
            break;
        case MeasureSpec.AT_MOST:
            result = specSize;
            break;
        case MeasureSpec.UNSPECIFIED:
            break;
        }
        return result;
    }

    public View findItemView(int childIndex) {
        return findViewById(childIndex);
    }

    /**
     * With four photos itemWidth = (W - gap)/2, otherwise (W - 2*gap)/3; for W 1000 and gap 15
     * that is 492 or 323. Without a width, the params are left unbuilt and layoutItems adds only
     * the placeholder.
     */
    public void setPhotos(List<WeiboPhoto> photos, boolean thumbOnly) {
        this.photos = photos;
        this.thumbOnly = thumbOnly;
        photoCount = photos.size();
        if (screenWidth > 0) {
            if (photoCount == 4) {
                itemWidth = (screenWidth - gridGap) / 2;
            } else {
                itemWidth = (screenWidth - gridGap * 2) / 3;
            }
            createLayoutParams();
        }
        layoutItems();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first measure with a nonzero width sets screenWidth; later size changes do not
        // update it. The rerun passes true, so thumbOnly becomes true whatever it was set to
        // before.
        if (screenWidth == 0) {
            int widthSize = measureSize(widthMeasureSpec);
            if (widthSize > 0) {
                screenWidth = widthSize;
                if (photos != null) {
                    setPhotos(photos, true);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ImageLoadMethod {
    }

    public interface OnItemClickListener {
        /**
         * 照片墙点击回调接口
         *
         * @param view
         * @param position
         * @param photos
         */
        void onItemLongClick(View view, int position, List<WeiboPhoto> photos);

        void onItemClick(View view, int position, List<WeiboPhoto> photos);
    }

    /**
     * 宫格点击事件
     */
    private class ItemClickHandler implements OnClickListener, OnLongClickListener {
        private List<WeiboPhoto> photos;
        private int position;

        public ItemClickHandler(int position, List<WeiboPhoto> photos) {
            this.position = position;
            this.photos = photos;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position, photos);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemLongClick(view, position, photos);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
