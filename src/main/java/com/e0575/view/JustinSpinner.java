/*
 * A PopupWindow whose content is a styled ListView, used as a drop-down list. Callers supply items
 * with setAdapter and handle clicks with setOnItemClickListener. The first constructor sizes the
 * popup from dp values. The second keeps an anchor view so that show() can match the anchor's
 * width and open just below it. Both make the popup focusable and dismissible by touching outside
 * it.
 */
package com.e0575.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alex.e.R;
import com.e0575.util.UiUtil;

/**
 * 弹出的spinner  pop(anchor, 0, 0)
 */
public class JustinSpinner extends PopupWindow {
	protected Context mContext;
	private ListView mListView;
	private View mView;

	/**
	 * int dpWidth
	 * int dpHeight
	 * @param ctx
	 * @param dpWidth
	 * @param dpHeight
	 */
	public JustinSpinner(Context ctx, int dpWidth, int dpHeight) {
		super(ctx);
		mContext = ctx;
		initListView();
		this.setContentView(mListView);
		this.setFocusable(true);
		// WRAP_CONTENT and MATCH_PARENT are passed through unchanged because PopupWindow accepts
		// those special values as they are.
		if (dpWidth == LayoutParams.WRAP_CONTENT) {
			this.setWidth(dpWidth);
		} else  if (dpWidth == LayoutParams.MATCH_PARENT) {
			this.setWidth(dpWidth);
		} else {
			// Any other value is treated as dp and converted to pixels.
			this.setWidth(UiUtil.dip2px(dpWidth));
		}
		if (dpHeight == LayoutParams.WRAP_CONTENT) {
			this.setHeight(dpHeight);
		} else if (dpHeight == LayoutParams.MATCH_PARENT) {
			this.setHeight(dpHeight);
		} else {
			this.setHeight(UiUtil.dip2px(dpHeight));
		}
		// 设置点击其他地方dismiss
		this.setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside-touch dismissal to work on older
		// platform versions; an empty BitmapDrawable provides one without drawing anything.
		this.setBackgroundDrawable(new BitmapDrawable());
	}

	public JustinSpinner(View view,Context ctx) {
		super(ctx);
		mContext = ctx;
		mView = view;
		initListView();
		this.setContentView(mListView);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
	}

	private void initListView() {
		mListView = new ListView(mContext);
		mListView.setBackgroundResource(R.drawable.bg_menu_border);
		mListView.setSelector(R.drawable.selector_list_item);
		mListView.setDivider(new ColorDrawable(Color.parseColor("#dcdcdc")));
		mListView.setDividerHeight(UiUtil.dip2px(0.5f));
	}
	
	public void scrllbarShow(boolean isShow) {
		mListView.setVerticalScrollBarEnabled(isShow);
	}

	public void setBackgroundResource(int res) {
		mListView.setBackgroundResource(res);
	}
	
	public void show() {
		// Width is read from the anchor at show time, so show() needs the anchor set by the second
		// constructor.
		this.setWidth(mView.getWidth());
		this.showAsDropDown(mView, 0, 0);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Six or more items cap the height at 240 dp and let the list scroll; five or fewer wrap
		// their content.
		if(adapter.getCount() >= 6) {
			this.setHeight(UiUtil.dip2px(240f));
		} else {
			this.setHeight(LayoutParams.WRAP_CONTENT);
		}
		mListView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}
}
