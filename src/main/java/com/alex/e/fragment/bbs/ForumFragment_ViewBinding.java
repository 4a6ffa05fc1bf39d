/*
 * Binds the twelve annotated view fields of a ForumFragment to views under an inflated root, and
 * releases them again. The constructor must run before the fragment uses those fields. unbind sets
 * each field back to null and throws if the binding was already cleared.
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
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.VpSwipeRefreshLayout;
import com.flyco.roundview.RoundLinearLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ForumFragment_ViewBinding implements Unbinder {
  private ForumFragment target;

  @UiThread
  public ForumFragment_ViewBinding(ForumFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name identifies
    // which field failed in the error raised otherwise.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.tvRightPush = Utils.findRequiredViewAsType(source, R.id.tv_right_push, "field 'tvRightPush'", TextView.class);
    target.llRightPush = Utils.findRequiredViewAsType(source, R.id.ll_right_push, "field 'llRightPush'", RoundLinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rv2 = Utils.findRequiredViewAsType(source, R.id.rv2, "field 'rv2'", RecyclerView.class);
    target.rv3 = Utils.findRequiredViewAsType(source, R.id.rv3, "field 'rv3'", RecyclerView.class);
    target.llHead4 = Utils.findRequiredViewAsType(source, R.id.ll_head4, "field 'llHead4'", LinearLayout.class);
    target.ll4 = Utils.findRequiredViewAsType(source, R.id.ll4, "field 'll4'", LinearLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    // divider and v_bottom are declared as plain View, so they are fetched without a type cast.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.v_bottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'v_bottom'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", VpSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumFragment target = this.target;
    // Reading target into a local first lets the guard reject a repeat call before anything is
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not touch its views until it is bound again.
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
    target.v_bottom = null;
    target.swipeRefreshLayout = null;
  }
}
