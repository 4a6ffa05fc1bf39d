/*
 * Binds ZxingResultFragment's result field and copy button from the given view in the constructor,
 * and clears both references in unbind.
 */
package com.alex.e.fragment.life;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class ZxingResultFragment_ViewBinding implements Unbinder {
  private ZxingResultFragment target;

  @UiThread
  public ZxingResultFragment_ViewBinding(ZxingResultFragment target, View source) {
    this.target = target;

    target.mEtResult = Utils.findRequiredViewAsType(source, R.id.et_result, "field 'mEtResult'", EditText.class);
    target.mTvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'mTvCopy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZxingResultFragment target = this.target;
    // Calling unbind twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtResult = null;
    target.mTvCopy = null;
  }
}
