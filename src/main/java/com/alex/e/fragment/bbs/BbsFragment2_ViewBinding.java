/*
 * Binds BbsFragment2's views: the constructor looks up each required id in source and assigns the
 * view to the fragment's field. It also wires the publish container's clicks to target.onClick.
 * unbind nulls those fields and detaches the click listener, and a second unbind throws
 * IllegalStateException. The constructor must run after the layout is inflated, because every
 * lookup is required and fails with an exception naming the field when the id is absent.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.VpSwipeRefreshLayout;
import com.flyco.roundview.RoundLinearLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BbsFragment2_ViewBinding implements Unbinder {
	private BbsFragment2 target;

	/**
	 * Holds the clickable publish view so unbind can remove its listener after the fragment's
	 * field is nulled.
	 */
	private View view2131297122;

	@UiThread
	public BbsFragment2_ViewBinding(final BbsFragment2 target, View source) {
		this.target = target;

		View view;
		target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
		target.tvRightPush = Utils.findRequiredViewAsType(source, R.id.tv_right_push, "field 'tvRightPush'", TextView.class);
		// Looked up as a plain View first, because the same view serves as the llRightPush field
		// and as the click target.
		view = Utils.findRequiredView(source, R.id.ll_right_push, "field 'llRightPush' and method 'onClick'");
		target.llRightPush = Utils.castView(view, R.id.ll_right_push, "field 'llRightPush'", RoundLinearLayout.class);
		view2131297122 = view;
		// ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens
		// the publish flow only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick();
			}
		});
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
		target.rv2 = Utils.findRequiredViewAsType(source, R.id.rv2, "field 'rv2'", RecyclerView.class);
		target.rv3 = Utils.findRequiredViewAsType(source, R.id.rv3, "field 'rv3'", RecyclerView.class);
		target.llHead4 = Utils.findRequiredViewAsType(source, R.id.ll_head4, "field 'llHead4'", LinearLayout.class);
		target.ll4 = Utils.findRequiredViewAsType(source, R.id.ll4, "field 'll4'", LinearLayout.class);
		target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
		// Bound as a plain View, so no type cast is needed.
		target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", VpSwipeRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BbsFragment2 target = this.target;
		// Clearing target first makes any later unbind fail fast instead of nulling fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.indicator = null;
		target.tvRightPush = null;
		target.llRightPush = null;
		target.viewPager = null;
		target.rv2 = null;
		target.rv3 = null;
		target.llHead4 = null;
		target.ll4 = null;
		target.appBarLayout = null;
		target.divider = null;
		target.swipeRefreshLayout = null;

		view2131297122.setOnClickListener(null);
		view2131297122 = null;
	}
}
