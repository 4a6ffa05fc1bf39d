/*
 * Looks up the header text view in the poll voter fragment's layout and stores it in tv_head, then
 * clears it on unbind.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.app.base.BaseListFragment_ViewBinding;

public class ThreadDetailPollistFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private ThreadDetailPollistFragment target;

  @UiThread
  public ThreadDetailPollistFragment_ViewBinding(ThreadDetailPollistFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no tv_head view or it is not a TextView.
    target.tv_head = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tv_head'", TextView.class);
  }

  @Override
  public void unbind() {
    ThreadDetailPollistFragment target = this.target;
    // A second unbind call fails here, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_head = null;

    super.unbind();
  }
}
