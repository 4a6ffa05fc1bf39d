/*
 * Binds the report fragment's reason input and list fields to their views in the inflated source,
 * and clears them again in unbind.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.alex.e.R;

public class ThreadReportFragment_ViewBinding implements Unbinder {
  private ThreadReportFragment target;

  @UiThread
  public ThreadReportFragment_ViewBinding(ThreadReportFragment target, View source) {
    this.target = target;

    target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.mEtDesc, "field 'mEtDesc'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadReportFragment target = this.target;
    // Clearing target makes a second unbind throw, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtDesc = null;
    target.recyclerView = null;
  }
}
