/*
 * Connects UrlReportFragment to its layout: the constructor looks up the text field and reason
 * list in the given view and stores them on the fragment, and unbind clears those references
 * again.
 */
package com.alex.e.fragment.life;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class UrlReportFragment_ViewBinding implements Unbinder {
  private UrlReportFragment target;

  @UiThread
  public UrlReportFragment_ViewBinding(UrlReportFragment target, View source) {
    this.target = target;

    target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mEtDesc'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UrlReportFragment target = this.target;
    // A second unbind fails at once, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtDesc = null;
    target.recyclerView = null;
  }
}
