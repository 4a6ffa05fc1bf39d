/*
 * Wires the fragment's two RecyclerView fields to the left and right views in the given root,
 * failing if either is missing or of another type. unbind nulls both fields and throws
 * IllegalStateException if it is called a second time.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.alex.e.R;


public class ThreadFourmFragment_ViewBinding implements Unbinder {
  private ThreadFourmFragment target;

  @UiThread
  public ThreadFourmFragment_ViewBinding(ThreadFourmFragment target, View source) {
    this.target = target;

    target.mLeft = Utils.findRequiredViewAsType(source, R.id.left, "field 'mLeft'", RecyclerView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.right, "field 'mRight'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadFourmFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeft = null;
    target.mRight = null;
  }
}
