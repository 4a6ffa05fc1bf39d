/*
 * Binds `WXPageFragment.wx` from the inflated view by id and fails if the view is absent. `unbind`
 * clears the field and throws on a second call, because the first call nulls `target`.
 */
package com.alex.e.fragment.weex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class WXPageFragment_ViewBinding implements Unbinder {
  private WXPageFragment target;

  @UiThread
  public WXPageFragment_ViewBinding(WXPageFragment target, View source) {
    this.target = target;

    target.wx = Utils.findRequiredViewAsType(source, R.id.wx, "field 'wx'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WXPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wx = null;
  }
}
