/*
 * Shows two to four navigation images in a grid whose shape depends on how many items arrive, with
 * sizes computed from the screen width. Each shape lives in its own ViewStub, which setData
 * inflates the first time it is needed and afterwards only shows or hides, so one shape is visible
 * at a time. bindImages loads each item's icon_url into the matching image. Taps go to the
 * registered ItemClickListener with the item's position and the whole list.
 */
package com.alex.e.view.adv;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alex.e.R;
import com.alex.e.bean.home.NavigationExtraItem;
import com.alex.app.util.ListUtils;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;

import java.util.List;

public class HomePostMultView extends FrameLayout {

    /**
     * Set through setmListener; taps are ignored while it is null.
     */
    ItemClickListener itemClickListener;

    /**
     * Last list given to setData; click handlers read it at tap time, so they report against the
     * current list.
     */
    private List<NavigationExtraItem> items;
    /**
     * Each stays null until its ViewStub is inflated; a ViewStub can be inflated only once, so
     * later calls reuse these views.
     */
    private View twoItemLayout;
    private View threeItemLayout;
    private View fourItemLayout;

    public interface ItemClickListener {
        /**
         * This class always passes view as null; pos indexes into items.
         */
        void onItemClick(View view, int pos, List<NavigationExtraItem> items);
    }

    public HomePostMultView(@NonNull Context context) {
        this(context, null);
    }

    public HomePostMultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePostMultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_home_mult_view, this);
    }

    /**
     * The i-th image gets the i-th item, so items must hold at least as many entries as there are
     * images.
     */
    private void bindImages(boolean loadImg, ImageView... imageViews) {
        for (int i = 0; i < imageViews.length; i++) {
            final int position = i;
            ImageView imageView = imageViews[i];
            ImageUtil.loadImageOrPlaceholder(items.get(i).icon_url, imageView, !loadImg);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, position, items);
                    }
                }
            });
        }
    }

    public void setData(List<NavigationExtraItem> tops, boolean loadImg) {
        // A list that ListUtils reports as empty hides the whole view.
        if (ListUtils.isEmpty(tops)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // All shapes are hidden first, so a change in item count never leaves the previous shape
        // showing.
        if (twoItemLayout != null) twoItemLayout.setVisibility(GONE);
        if (threeItemLayout != null) threeItemLayout.setVisibility(GONE);
        if (fourItemLayout != null) fourItemLayout.setVisibility(GONE);

        this.items = tops;
        int length = tops.size();
        if (length == 2) {
            if (twoItemLayout == null) {
                twoItemLayout = ((ViewStub) findViewById(R.id.two_item_view)).inflate();
            } else {
                twoItemLayout.setVisibility(VISIBLE);
            }
            ImageView image1 = twoItemLayout.findViewById(R.id.image1);
            ImageView image2 = twoItemLayout.findViewById(R.id.image2);


            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) image1.getLayoutParams();
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) image2.getLayoutParams();

            // Two columns between 14dp side margins with an 8dp gap. On a 1080px screen where 14dp
            // is 42px and 8dp is 24px, width is (1080 - 84 - 24) / 2 = 486 and height is 243.
            int width = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(14.0F) * 2 - DensityUtil.dp2px(8.0F)) / 2;
            int height = width / 2;

            params1.width = width;
            params1.height = height;

            params2.width = width;
            params2.height = height;

            image1.setLayoutParams(params1);
            image2.setLayoutParams(params2);

            bindImages(loadImg, image1, image2);
        } else if (length == 3) {
            if (threeItemLayout == null) {
                threeItemLayout = ((ViewStub) findViewById(R.id.three_item_view)).inflate();
            } else {
                threeItemLayout.setVisibility(VISIBLE);
            }
            ImageView image1 = threeItemLayout.findViewById(R.id.image1);
            ImageView image2 = threeItemLayout.findViewById(R.id.image2);
            ImageView image3 = threeItemLayout.findViewById(R.id.image3);

            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) image1.getLayoutParams();
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) image2.getLayoutParams();
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) image3.getLayoutParams();

            int width = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(14.0F) * 2 - DensityUtil.dp2px(8.0F)) / 2;
            // With width 486 each small tile is 162 high, and image1 gets 162 * 2 + 24 = 348, the
            // height of two stacked tiles plus the gap.
            int height = width / 3;

            params1.width = width;
            params1.height = height * 2 + DensityUtil.dp2px(8.0F);

            params2.width = width;
            params2.height = height;

            params3.width = width;
            params3.height = height;

            image1.setLayoutParams(params1);
            image2.setLayoutParams(params2);
            image3.setLayoutParams(params3);

            bindImages(loadImg, image1, image2, image3);
        } else if (length >= 4) {
            if (fourItemLayout == null) {
                fourItemLayout = ((ViewStub) findViewById(R.id.four_item_view)).inflate();
            } else {
                fourItemLayout.setVisibility(VISIBLE);
            }
            ImageView image1 = fourItemLayout.findViewById(R.id.image1);
            ImageView image2 = fourItemLayout.findViewById(R.id.image2);
            ImageView image3 = fourItemLayout.findViewById(R.id.image3);
            ImageView image4 = fourItemLayout.findViewById(R.id.image4);

            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) image1.getLayoutParams();
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) image2.getLayoutParams();
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) image3.getLayoutParams();
            LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) image4.getLayoutParams();

            int width = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(14.0F) * 2 - DensityUtil.dp2px(8.0F)) / 2;
            int height = width / 3;

            params1.width = width;
            params1.height = height;

            params2.width = width;
            params2.height = height;

            params3.width = width;
            params3.height = height;

            params4.width = width;
            params4.height = height;

            image1.setLayoutParams(params1);
            image2.setLayoutParams(params2);
            image3.setLayoutParams(params3);
            image4.setLayoutParams(params4);

            bindImages(loadImg, image1, image2, image3, image4);
        } else {
            // A single item ends up here and hides the view.
            setVisibility(GONE);
        }
    }

    public void setmListener(ItemClickListener mListener) {
        this.itemClickListener = mListener;
    }
}
