/*
 * Fills the fragment's annotated view fields from the inflated layout and clears them on unbind.
 * Each lookup fails with the field name in the error if an id is missing or of the wrong type.
 */
package com.alex.e.fragment.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.thirdparty.bottombar.BottomBar;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.e.view.CustomViewPager;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Binds the five views from the source layout in one pass; the fragment uses them only after
   * this runs.
   */
  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", CustomViewPager.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", RoundedImageView.class);
    target.flIcon = Utils.findRequiredViewAsType(source, R.id.fl_icon, "field 'flIcon'", FrameLayout.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'mBottomBar'", BottomBar.class);
    target.main_bg = Utils.findRequiredViewAsType(source, R.id.main_bg, "field 'main_bg'", CoordinatorLayout.class);
  }

  /**
   * May run only once per binding: target is cleared first, so a second call throws. Nulling the
   * fields releases the views once the fragment's view is destroyed.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIvIcon = null;
    target.flIcon = null;
    target.mBottomBar = null;
    target.main_bg = null;
  }
}
