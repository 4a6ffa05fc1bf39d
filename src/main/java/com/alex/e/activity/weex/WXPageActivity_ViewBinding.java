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

import cn.smssdk.R;

import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;

/**
 * Binds every WXPageActivity view field. Six of them also route clicks to onViewClicked, and the
 * rest are bound as views only.
 */
public class WXPageActivity_ViewBinding implements Unbinder {
	private WXPageActivity target;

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
		// findRequiredView throws if the id is absent from the layout, and castView throws if the
		// view has a different type.
		view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'onViewClicked'");
		target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
		viewTitle = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, android.support.v4.R.id.left, "field 'left' and method 'onViewClicked'");
		target.left = Utils.castView(view, android.support.v4.R.id.left, "field 'left'", ImageView.class);
		viewLeft = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// right2 gets no listener, so clicks on it never reach onViewClicked.
		target.right2 = Utils.findRequiredViewAsType(source, 2131297388, "field 'right2'", TextView.class);
		view = Utils.findRequiredView(source, 2131297366, "field 'refresh' and method 'onViewClicked'");
		target.refresh = Utils.castView(view, 2131297366, "field 'refresh'", TextView.class);
		viewRefresh = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, android.support.v4.R.id.right, "field 'right' and method 'onViewClicked'");
		target.right = Utils.castView(view, android.support.v4.R.id.right, "field 'right'", ImageView.class);
		viewRight = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// px1 is typed as plain View, so no cast check is made.
		target.px1 = Utils.findRequiredView(source, 2131297311, "field 'px1'");
		target.ll_top_bar = Utils.findRequiredViewAsType(source, 2131297136, "field 'll_top_bar'", LinearLayout.class);
		target.wx = Utils.findRequiredViewAsType(source, 2131298044, "field 'wx'", FrameLayout.class);
		target.userIcon = Utils.findRequiredViewAsType(source, 2131297956, "field 'userIcon'", RoundedImageView.class);
		target.userName = Utils.findRequiredViewAsType(source, 2131297957, "field 'userName'", TextView.class);
		// onViewClicked has no case for this id, so clicks on llUser fall through its switch with
		// no effect.
		view = Utils.findRequiredView(source, 2131297139, "field 'llUser' and method 'onViewClicked'");
		target.llUser = Utils.castView(view, 2131297139, "field 'llUser'", LinearLayout.class);
		viewUser = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.page = Utils.findRequiredViewAsType(source, 2131297257, "field 'page'", ImageView.class);
		target.tvGuanzhu = Utils.findRequiredViewAsType(source, 2131297782, "field 'tvGuanzhu'", TextView.class);
		view = Utils.findRequiredView(source, 2131297085, "field 'llGuanzhu' and method 'onViewClicked'");
		target.llGuanzhu = Utils.castView(view, 2131297085, "field 'llGuanzhu'", LinearLayout.class);
		viewGuanzhu = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.topBarParent = Utils.findRequiredViewAsType(source, 2131297674, "field 'topBarParent'", RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		WXPageActivity target = this.target;
		// A second unbind throws instead of nulling fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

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

		// Only the six views with listeners are kept here. Clearing their listeners drops the
		// listeners' reference to the activity.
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
