/*
 * Adds BbsFragment's own views on top of the bindings made by BaseListFragment_ViewBinding. The
 * super constructor binds the base views before this one binds the page background, tab bar,
 * indicator, publish button and rv4. unbind clears this class's fields first and calls
 * super.unbind last, so the base bindings are released after these.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.app.base.BaseListFragment_ViewBinding;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BbsFragment_ViewBinding extends BaseListFragment_ViewBinding {
	/**
	 * A separate target reference lets this unbind detect a repeat call independently of the base
	 * class's own target.
	 */
	private BbsFragment target2;

	@UiThread
	public BbsFragment_ViewBinding(BbsFragment target, View source) {
		super(target, source);

		this.target2 = target;

		target.ivLifePageBg = Utils.findRequiredViewAsType(source, R.id.iv_life_page_bg, "field 'ivLifePageBg'", ImageView.class);
		target.ivLifePageBg2 = Utils.findRequiredViewAsType(source, R.id.iv_life_page_bg2, "field 'ivLifePageBg2'", ImageView.class);
		target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
		target.rl_top_tab = Utils.findRequiredViewAsType(source, R.id.rl_top_tab, "field 'rl_top_tab'", RelativeLayout.class);
		target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
		target.rl_top_tab_bg = Utils.findRequiredViewAsType(source, R.id.rl_top_tab_bg, "field 'rl_top_tab_bg'", RelativeLayout.class);
		target.ll_right_push = Utils.findRequiredViewAsType(source, R.id.ll_right_push, "field 'll_right_push'", LinearLayout.class);
		target.tv_right_push = Utils.findRequiredViewAsType(source, R.id.tv_right_push, "field 'tv_right_push'", TextView.class);
		target.rv4 = Utils.findRequiredViewAsType(source, R.id.rv4, "field 'rv4'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		BbsFragment target = this.target2;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target2 = null;

		target.ivLifePageBg = null;
		target.ivLifePageBg2 = null;
		target.llTab = null;
		target.rl_top_tab = null;
		target.indicator = null;
		target.rl_top_tab_bg = null;
		target.ll_right_push = null;
		target.tv_right_push = null;
		target.rv4 = null;

		// Runs after this class's fields are cleared, so the base class does its own repeat-unbind
		// check.
		super.unbind();
	}
}
