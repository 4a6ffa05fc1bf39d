/*
 * Shows a post's likes as one line of text: a like icon, the like count, then the usernames
 * separated by commas, each made into a link span. setData() stores the list and rebuilds the text
 * at once; a null or empty list hides the view instead.
 */
package com.e0575.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import com.alex.e.R;
import com.e.entity.weibo.PraiseBean;
import com.e.views.StickerSpan;

import java.util.List;

public class WeiboLikeTextView extends MyClickTextView {

	/**
	 * Static, so it is loaded once and shared by all instances, sized to the text size of the
	 * first view that builds it.
	 */
	private static Drawable mDrawable;
	private List<PraiseBean> mData;

	public WeiboLikeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WeiboLikeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeiboLikeTextView(Context context) {
		super(context);
	}

	public void setData(List<PraiseBean> data) {
		mData = data;
		notifyDatasetChange();
	}

	public void notifyDatasetChange() {
		if (mData != null && mData.size() != 0) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
			return;
		}
		// For the users "a" and "b" this builds "[赞] 2 a , b , ", and dropping the last two
		// characters leaves "[赞] 2 a , b ".
		String str = "[赞] " + mData.size() + " ";
		for (PraiseBean item : mData) {
			str = str + item.getUsername() + " , ";
		}
		str = str.substring(0, str.length() - 2);
		SpannableString spanString = SpannableString.valueOf(str);

		if (mDrawable == null) {
			mDrawable = getResources().getDrawable(
					R.drawable.friendactivity_likeicon);
			mDrawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
		}

		int lineSpacingExtra = getMyLineSpacingExtra();
		ImageSpan ls = new StickerSpan(mDrawable, DynamicDrawableSpan.ALIGN_BASELINE, lineSpacingExtra);
		// Characters 0 to 3 cover "[赞]", so the icon span is drawn in place of that marker.
		spanString.setSpan(ls, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		for (PraiseBean item : mData) {
			String userName = item.getUsername();
			// indexOf returns the first match, and each matching name is linked with a URI made
			// from the username.
			int offset = str.indexOf(userName);
			if (offset > -1) {
				spanString
						.setSpan(new MyURLSpan("com.e0575.userinfo://@" + userName),
								offset, offset + userName.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		setText(spanString);
	}
}
