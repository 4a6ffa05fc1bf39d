/*
 * Shows a whole-number rating as that many small star images loaded from a settable URL.
 */
package com.alex.e.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alex.e.R;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;

public class MyRatingBar extends LinearLayout {
    private String starImageUrl = "";

    public MyRatingBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public MyRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Each star is 10dp square with a 2dp left margin. It loads starImageUrl when created and
     * falls back to a_prize_1 if loading fails.
     */
    private View createStarView() {
        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(10.0F),
                DensityUtil.dp2px(10.0F));
        lp.leftMargin = DensityUtil.dp2px(2.0F);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageUtil.loadImageWithError(starImageUrl, imageView, R.drawable.a_prize_1);
        return imageView;
    }

    /**
     * Rebuilds from scratch: a rating of 3 gives three stars, and zero or a negative rating gives
     * none. Call setStarImageUrl first, since stars keep the URL they were built with.
     */
    public void setRating(int rating) {
        removeAllViews();
        for (int i = 0; i < rating; i++) {
            View starView = createStarView();
            addView(starView);
        }
    }

    public void setStarImageUrl(String url) {
        this.starImageUrl = url;
    }
}
