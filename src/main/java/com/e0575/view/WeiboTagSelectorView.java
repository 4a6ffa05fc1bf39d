/*
 * Lays out subscription tags in a flow layout. Entries with a null id become plain section
 * headings that always start a new line; entries with an id become clickable chips styled as
 * subscribed or not. setData() copies the list, collects subscribed entries and rebuilds the
 * views. A click flips is_subscribe on the stored bean, restyles the chip and passes the current
 * subscribed list to the listener. The last remaining subscription cannot be removed.
 */
package com.e0575.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alex.e.R;
import com.e0575.bean.WeiboSubscribeTag;
import com.e0575.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class WeiboTagSelectorView extends FlowLayout implements View.OnClickListener{
	/**
	 * Receives mSubscribedTags itself, not a copy, so it changes on later clicks.
	 */
	public interface OnSelectedChangeListener{
		public void onChange(List<WeiboSubscribeTag> tags);
	}
	private List<WeiboSubscribeTag> mData = new ArrayList<WeiboSubscribeTag>();
	private List<WeiboSubscribeTag> mSubscribedTags = new ArrayList<WeiboSubscribeTag>();
	private OnSelectedChangeListener mListener;
    /**
     * Set when a heading is added, so the next chip also starts on a fresh line below the heading;
     * cleared after one use.
     */
    private boolean isNewLine = false;

	public WeiboTagSelectorView(Context context) {
		super(context);
	}

	public WeiboTagSelectorView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public WeiboTagSelectorView(Context context, AttributeSet attributeSet,
			int defStyle) {
		super(context, attributeSet, defStyle);
	}

	/**
	 * The list is copied, but the beans are the caller's objects, so clicks change is_subscribe on
	 * them directly. Only entries with an id and is_subscribe 1 count as subscribed.
	 */
	public void setData(List<WeiboSubscribeTag> data) {
		mData.clear();
		mSubscribedTags.clear();
		mData.addAll(data);
		for (WeiboSubscribeTag item:mData) {
			if (item.getId() != null && item.getIs_subscribe() == 1) {
				mSubscribedTags.add(item);
			}
		}
		notifyDataSetChange();
	}
	
	public void removeData(){
		mData.clear();
		removeAllViews();
	}
	
	public void setOnSelectedChangeListener(OnSelectedChangeListener listener){
		mListener = listener;
	}

	private void notifyDataSetChange() {
		if (mData != null) {
			removeAllViews();
			for (int i = 0; i < mData.size(); i++) {
				WeiboSubscribeTag tag = mData.get(i);
                if (tag.getId() != null) {
                    TextView tv = new MyFontTextView(getContext());
                    tv.setPadding(UiUtil.dip2px(12), 0, UiUtil.dip2px(12), 0);
                    // Chips have a fixed 32dp height, 12dp side padding and 3dp margins on every
                    // side.
                    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            UiUtil.dip2px(32));
                    // left, top, right, bottom
                    layoutParams.setMargins(UiUtil.dip2px(3), UiUtil.dip2px(3), UiUtil.dip2px(3), UiUtil.dip2px(3));

                    if (isNewLine == true) {
                        layoutParams.newLine = true;
                        isNewLine = false;
                    }
                    tv.setTextSize(13);
                    tv.setGravity(Gravity.CENTER);
                    // The position in mData is stored in the view tag so onClick() can find the
                    // bean; it stays valid only until mData changes.
                    tv.setTag(i);
                    tv.setText(tag.getName());
                    tv.setOnClickListener(this);
                    tv.setSingleLine(true);
                    if (tag.getIs_subscribe() == 1) {
                        setTagViewPress(tv);
                    } else {
                        setTagViewNormal(tv);
                    }
                    addView(tv, layoutParams);
                } else {
                    // Headings get no click listener, so they cannot be toggled, and the wider
                    // 18dp top and 8dp bottom margins set the sections apart.
                    isNewLine = true;
                    TextView tv = new MyFontTextView(getContext());
                    tv.setPadding(UiUtil.dip2px(1), 0, UiUtil.dip2px(8), 0);
                    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(UiUtil.dip2px(3), UiUtil.dip2px(18), UiUtil.dip2px(3), UiUtil.dip2px(8));
                    layoutParams.newLine = true;
                    tv.setTextSize(15);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(0xff2b2b2b);
                    tv.setTag(i);
                    tv.setText(tag.getName());
                    tv.setSingleLine(true);
                    addView(tv, layoutParams);
                }
			}
		}
	}

    private void setTagViewNormal(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.lightgrey));
        tv.setBackgroundResource(R.drawable.weibo_subscribe_tag_normal);

    }

    private void setTagViewPress(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.theme_orange));
        tv.setBackgroundResource(R.drawable.weibo_subscribe_tag_press);
    }
	
	@Override
	public void onClick(View v) {
		TextView tagView = (TextView)v;
		// The cast to Integer matches the int index stored with setTag() in notifyDataSetChange().
		WeiboSubscribeTag item = mData.get((Integer)tagView.getTag());
		if (item.getIs_subscribe() == 0) {
			MyToast.makeText(getContext(), "此标签订阅成功", Toast.LENGTH_SHORT).show();
			item.setIs_subscribe(1);
			setTagViewPress(tagView);
			mSubscribedTags.add(item);
		} else {
			// When the tapped tag is the only subscribed one, for example a subscribed list of [A]
			// and a tap on A, a toast is shown and the method returns before the listener runs.
			if (mSubscribedTags.size() == 1) {
				MyToast.makeText(getContext(), "必须选择一项", Toast.LENGTH_SHORT).show();
				return;
			}
			MyToast.makeText(getContext(), "此标签已取消订阅", Toast.LENGTH_SHORT).show();
			item.setIs_subscribe(0);
			setTagViewNormal(tagView);
			// Removes the same bean object that setData() or an earlier click added to the list.
			mSubscribedTags.remove(item);
		}
		if (mListener != null) {
			mListener.onChange(mSubscribedTags);
		}
	}
}
