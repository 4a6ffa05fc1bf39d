/*
 * Binds MsgDetailFragment's edit box and send view on top of the base list bindings. Send clicks
 * go to onViewClicked through a debouncing click listener. unbind clears both fields, removes the
 * listener from the kept send view, and then lets the base class release its own bindings.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.app.base.BaseListFragment_ViewBinding;
import com.alex.e.view.IgnoreSoftKeyboardEditText;

public class MsgDetailFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private MsgDetailFragment target;

  private View sendView;

  @UiThread
  public MsgDetailFragment_ViewBinding(final MsgDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", IgnoreSoftKeyboardEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    // The view is kept so that unbind can remove its click listener.
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MsgDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared here, so a second unbind throws.
    this.target = null;

    target.etContent = null;
    target.tvSend = null;

    sendView.setOnClickListener(null);
    sendView = null;

    super.unbind();
  }
}
