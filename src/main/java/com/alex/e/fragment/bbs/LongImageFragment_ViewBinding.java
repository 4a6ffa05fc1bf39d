/*
 * Binds LongImageFragment's mLarge to the view with id large under source, failing if that view is
 * absent or of another type. unbind nulls the field again, and unbinding twice throws.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class LongImageFragment_ViewBinding implements Unbinder {
  private LongImageFragment target;

  @UiThread
  public LongImageFragment_ViewBinding(LongImageFragment target, View source) {
    this.target = target;

    target.mLarge = Utils.findRequiredViewAsType(source, R.id.large, "field 'mLarge'", SubsamplingScaleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LongImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLarge = null;
  }
}
