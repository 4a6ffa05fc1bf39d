/*
 * Fills the three view fields of a DashangFragment from an inflated layout and clears them again.
 * The constructor looks each view up under the given root by resource ID and type, and unbind
 * nulls the fields so the fragment holds no views after teardown.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.flyco.roundview.RoundTextView;

public class DashangFragment_ViewBinding implements Unbinder {
  private DashangFragment target;

  @UiThread
  public DashangFragment_ViewBinding(DashangFragment target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mShang = Utils.findRequiredViewAsType(source, R.id.shang, "field 'mShang'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashangFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mRecyclerView = null;
    target.mShang = null;
  }
}
