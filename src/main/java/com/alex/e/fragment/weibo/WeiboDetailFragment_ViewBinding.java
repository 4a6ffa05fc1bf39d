/*
 * Binds the RecyclerView and swipe-refresh layout of a WeiboDetailFragment to its fields, and
 * unbind sets them back to null. Both views are required, so a layout missing either ID makes the
 * constructor throw.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.OrangeSwipeRefreshLayout;

public class WeiboDetailFragment_ViewBinding implements Unbinder {
  private WeiboDetailFragment target;

  @UiThread
  public WeiboDetailFragment_ViewBinding(WeiboDetailFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", OrangeSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeiboDetailFragment target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of clearing
    // anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
