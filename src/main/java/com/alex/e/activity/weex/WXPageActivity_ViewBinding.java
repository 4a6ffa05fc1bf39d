/*
 * Binds WXPageActivity's annotated fields to views in the given layout and routes clicks on six of
 * them to onViewClicked. For each one, the constructor finds the required view, casts it to the
 * field's type and assigns it. Clickable views are also kept in the view fields below so unbind
 * can remove their listeners. unbind clears the target first, then nulls every bound field and
 * detaches every listener. A second unbind throws IllegalStateException.
 */
package com.alex.e.activity.weex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;

public class WXPageActivity_ViewBinding implements Unbinder {
	private WXPageActivity target;

	/**
	 * Kept only for listener removal; views without a click handler need no reference here.
	 */
	private View viewTitle;
	private View viewLeft;
	private View viewRefresh;
	private View viewRight;
	private View viewUser;
	private View viewGuanzhu;

	@UiThread
	public WXPageActivity_ViewBinding(WXPageActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails when the id is missing, and castView fails when the view is not
		// the field's class. The description string names the field and method in either failure.
		view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'onViewClicked'");
		target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
		viewTitle = view;
		// The debouncing listener drops further clicks until the current one is handled, so a
		// double tap triggers onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
		target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
		viewLeft = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// findRequiredViewAsType combines lookup and cast for fields that have no click handler.
		target.right2 = Utils.findRequiredViewAsType(source, R.id.right2, "field 'right2'", TextView.class);
		view = Utils.findRequiredView(source, R.id.refresh, "field 'refresh' and method 'onViewClicked'");
		target.refresh = Utils.castView(view, R.id.refresh, "field 'refresh'", TextView.class);
		viewRefresh = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
		target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
		viewRight = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// px1 is declared as a plain View, so no cast is needed.
		target.px1 = Utils.findRequiredView(source, R.id.px1, "field 'px1'");
		target.ll_top_bar = Utils.findRequiredViewAsType(source, R.id.ll_top_bar_wx_page, "field 'll_top_bar'", LinearLayout.class);
		target.wx = Utils.findRequiredViewAsType(source, R.id.wx_wx_page, "field 'wx'", FrameLayout.class);
		target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", RoundedImageView.class);
		target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
		// The local view is reused as a temporary for each clickable view before its reference is
		// stored.
		view = Utils.findRequiredView(source, R.id.ll_user_wx_page, "field 'llUser' and method 'onViewClicked'");
		target.llUser = Utils.castView(view, R.id.ll_user_wx_page, "field 'llUser'", LinearLayout.class);
		viewUser = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.page = Utils.findRequiredViewAsType(source, R.id.page, "field 'page'", ImageView.class);
		target.tvGuanzhu = Utils.findRequiredViewAsType(source, R.id.tv_guanzhu, "field 'tvGuanzhu'", TextView.class);
		view = Utils.findRequiredView(source, R.id.ll_guanzhu, "field 'llGuanzhu' and method 'onViewClicked'");
		target.llGuanzhu = Utils.castView(view, R.id.ll_guanzhu, "field 'llGuanzhu'", LinearLayout.class);
		viewGuanzhu = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// Bound last; setTopBarVisible shows or hides this view.
		target.topBarParent = Utils.findRequiredViewAsType(source, R.id.top_bar_parent, "field 'topBarParent'", RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		WXPageActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The target is cleared before the rest of the work, so any later call hits the exception
		// above.
		this.target = null;

		// After this, activity code that touches these fields gets null instead of a stale view.
		target.title = null;
		target.left = null;
		target.right2 = null;
		target.refresh = null;
		target.right = null;
		target.px1 = null;
		target.ll_top_bar = null;
		target.wx = null;
		target.userIcon = null;
		target.userName = null;
		target.llUser = null;
		target.page = null;
		target.tvGuanzhu = null;
		target.llGuanzhu = null;
		target.topBarParent = null;

		// Removing the listeners drops the anonymous classes' reference to the activity.
		viewTitle.setOnClickListener(null);
		viewTitle = null;
		viewLeft.setOnClickListener(null);
		viewLeft = null;
		viewRefresh.setOnClickListener(null);
		viewRefresh = null;
		viewRight.setOnClickListener(null);
		viewRight = null;
		viewUser.setOnClickListener(null);
		viewUser = null;
		viewGuanzhu.setOnClickListener(null);
		viewGuanzhu = null;
	}
}
