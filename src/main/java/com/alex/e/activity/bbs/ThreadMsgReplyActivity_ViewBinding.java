/*
 * Puts ThreadMsgReplyActivity's scroll view, edit text, send label and layout into its fields and
 * routes debounced clicks on the send label to onViewClicked. Only the send label gets a listener,
 * so unbind clears the four fields and that one listener. A second unbind throws.
 */
package com.alex.e.activity.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.IgnoreSoftKeyboardEditText;

public class ThreadMsgReplyActivity_ViewBinding implements Unbinder {
  private ThreadMsgReplyActivity target;

  private View view2131297874;

  @UiThread
  public ThreadMsgReplyActivity_ViewBinding(final ThreadMsgReplyActivity target, View source) {
    this.target = target;

    View view;
    target.flBackground = Utils.findRequiredViewAsType(source, R.id.fl_background_stateful, "field 'flBackground'", ScrollView.class);
    // Checked as IgnoreSoftKeyboardEditText, so a view of another type under this id makes binding
    // fail.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content_thread_publish_poll, "field 'etContent'", IgnoreSoftKeyboardEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_input_title, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_input_title, "field 'tvSend'", TextView.class);
    view2131297874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llEt = Utils.findRequiredViewAsType(source, R.id.ll_et, "field 'llEt'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadMsgReplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBackground = null;
    target.etContent = null;
    target.tvSend = null;
    target.llEt = null;

    // Detaching the listener keeps a late tap from reaching onViewClicked after the fields are
    // null.
    view2131297874.setOnClickListener(null);
    view2131297874 = null;
  }
}
