/*
 * Binds view_pager from the inflated layout into LiveVerCommentMainFragment.mViewPager and clears
 * it again on unbind. findRequiredViewAsType fails at bind time if the view is missing or has
 * another type.
 */
package com.alex.e.fragment.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class LiveVerCommentMainFragment_ViewBinding implements Unbinder {
  private LiveVerCommentMainFragment target;

  @UiThread
  public LiveVerCommentMainFragment_ViewBinding(LiveVerCommentMainFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveVerCommentMainFragment target = this.target;
    // Unbinding twice throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
