/*
 * Binds the fragment's two RecyclerView fields to their views in the inflated source when
 * constructed, and sets them back to null in unbind so the fragment stops holding those views.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.alex.e.R;

public class ThreadPublishFourmFragment_ViewBinding implements Unbinder {
  private ThreadPublishFourmFragment target;

  @UiThread
  public ThreadPublishFourmFragment_ViewBinding(ThreadPublishFourmFragment target, View source) {
    this.target = target;

    target.mLeft = Utils.findRequiredViewAsType(source, R.id.left_thread_publish_fourm, "field 'mLeft'", RecyclerView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.right_thread_publish_fourm, "field 'mRight'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadPublishFourmFragment target = this.target;
    // Clearing target makes a second unbind throw here, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeft = null;
    target.mRight = null;
  }
}
