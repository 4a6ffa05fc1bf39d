/*
 * Assigns the two debate edit texts and the delete container of a ThreadPublishDebateFragment from
 * its layout, and routes debounced clicks on that container to onViewClicked. unbind reverses both
 * steps and may run only once.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.alex.e.R;

public class ThreadPublishDebateFragment_ViewBinding implements Unbinder {
  private ThreadPublishDebateFragment target;

  private View llDeleteView;

  @UiThread
  public ThreadPublishDebateFragment_ViewBinding(final ThreadPublishDebateFragment target, View source) {
    this.target = target;

    View view;
    target.etY = Utils.findRequiredViewAsType(source, R.id.et_y, "field 'etY'", EditText.class);
    target.etN = Utils.findRequiredViewAsType(source, R.id.et_n, "field 'etN'", EditText.class);
    // This one lookup serves both the llDelete field and the click listener; llDeleteView keeps
    // the view so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.fl_unblock, "field 'llDelete' and method 'onViewClicked'");
    target.llDelete = Utils.castView(view, R.id.fl_unblock, "field 'llDelete'", LinearLayout.class);
    llDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, since onViewClicked takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadPublishDebateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etY = null;
    target.etN = null;
    target.llDelete = null;

    llDeleteView.setOnClickListener(null);
    llDeleteView = null;
  }
}
