/*
 * Finds the CoordinatorLayout with id no_top_bar_root in the source view and stores it in
 * NoTopBarActivity's mNoTopBarRoot; unbind nulls it and drops the target, throwing if called a
 * second time.
 */
package com.alex.e.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class NoTopBarActivity_ViewBinding implements Unbinder {
  private NoTopBarActivity target;

  @UiThread
  public NoTopBarActivity_ViewBinding(NoTopBarActivity target, View source) {
    this.target = target;

    target.mNoTopBarRoot = Utils.findRequiredViewAsType(source, R.id.no_top_bar_root, "field 'mNoTopBarRoot'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoTopBarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoTopBarRoot = null;
  }
}
