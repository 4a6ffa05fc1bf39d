/*
 * A vertically centred row of identical star images whose count is the rating. setStarImageUrl
 * sets the image for stars built afterwards, and setRating clears the row and builds that many
 * stars, so the URL must be set first to affect them.
 */
package com.e0575.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alex.e.R;
import com.e.utils.ImageUtils;
import com.e0575.util.UiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class MyRatingBar extends LinearLayout {
	private static final int STAR_DIP = 10;

	public MyRatingBar(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public MyRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public MyRatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	private String mStarImageUrl = "";
	/**
	 * While a star loads, or when its load fails, it shows the built-in star drawable, and loaded
	 * images are kept in memory.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_update_rank_star) // ---设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.ic_update_rank_star) // ---设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.ic_update_rank_star).cacheInMemory(true).build(); // ---设置下载的图片是否缓存在内存中

	public void setStarImageUrl(String url) {
		mStarImageUrl = url;
	}

	public void setRating(int num) {
		removeAllViews();
		// Zero or a negative num leaves the row empty.
		for (int i = 0; i < num; i++) {
			addView(createStar());
		}
	}

	private View createStar() {
		ImageView view = new ImageView(this.getContext());
		// Each star is a 10 dp square with a 2 dp left margin, so five stars take 5 × (10 + 2) =
		// 60 dp.
		LinearLayout.LayoutParams starLayoutParams = new LinearLayout.LayoutParams(UiUtil.dip2px(STAR_DIP),
				UiUtil.dip2px(STAR_DIP));
		starLayoutParams.leftMargin = UiUtil.dip2px(2);

		view.setLayoutParams(starLayoutParams);
		view.setScaleType(ImageView.ScaleType.FIT_XY);

		ImageUtils.imageLoader.displayImage(mStarImageUrl, view, options);
		return view;
	}
}
