/*
 * Butter Knife binding for BaseSetFragment. The constructor fills the recycler view, swipe-refresh
 * layout and coordinator layout fields from the inflated view, throwing if any id is missing or
 * has the wrong type. unbind clears the target first, so calling it twice throws, and then nulls
 * the three view fields so the fragment drops them.
 */
package com.alex.app.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.OrangeSwipeRefreshLayout;

public class BaseSetFragment_ViewBinding implements Unbinder {
  private BaseSetFragment target;

  @UiThread
  public BaseSetFragment_ViewBinding(BaseSetFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", OrangeSwipeRefreshLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mCoordinatorLayout = null;
  }
}
