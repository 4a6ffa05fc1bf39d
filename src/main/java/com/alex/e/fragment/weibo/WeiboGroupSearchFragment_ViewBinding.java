/*
 * Finds the viewPager view by id for WeiboGroupSearchFragment and assigns it to the fragment's
 * field. unbind clears that field and the target, and throws IllegalStateException if called
 * twice.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.alex.e.R;


public class WeiboGroupSearchFragment_ViewBinding implements Unbinder {
  private WeiboGroupSearchFragment target;

  @UiThread
  public WeiboGroupSearchFragment_ViewBinding(WeiboGroupSearchFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks R.id.viewPager or if that view is not a ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeiboGroupSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
