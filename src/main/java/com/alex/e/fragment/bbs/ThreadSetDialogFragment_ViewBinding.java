/*
 * Binds ThreadSetDialogFragment's views from a source view and routes clicks on the OK and cancel
 * views to its onClick. The constructor assigns each bound field, failing when a required view is
 * absent, and keeps the two clickable views so that unbind can detach their listeners. unbind
 * clears the fields and listeners and may run only once.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.flyco.roundview.RoundTextView;

public class ThreadSetDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ThreadSetDialogFragment target;

  private View okView;

  private View cancelView;

  @UiThread
  public ThreadSetDialogFragment_ViewBinding(final ThreadSetDialogFragment target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", EditText.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvCounter = Utils.findRequiredViewAsType(source, R.id.tv_counter, "field 'mTvCounter'", TextView.class);
    // The OK view is bound both as the tv_ok field and as a click source, so it is looked up once
    // and then cast.
    View view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'onClick'");
    target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", RoundTextView.class);
    okView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling the fragment's
    // onClick.
    okView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    cancelView = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Throws on a second call. It nulls the fragment's view fields and removes the listeners from
   * the two stored views, so neither side keeps the other.
   */
  @Override
  @CallSuper
  public void unbind() {
    ThreadSetDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mEtUserName = null;
    target.mTvDesc = null;
    target.mTvCounter = null;
    target.tv_ok = null;

    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
