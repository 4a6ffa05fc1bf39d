/*
 * Connects FeedBackActivity's annotated fields to views in the source layout. Clicks on four of
 * those views go to onViewClicked through debouncing listeners. Each of the four views is kept in
 * a member so unbind can detach its listener. Construction and unbind form a one-time pair: unbind
 * nulls the target's fields and listeners and throws if it is called a second time.
 */
package com.alex.e.activity.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View leftView;

  private View okView;

  private View imageDescView;

  private View clickView;

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing from the layout; the quoted text names the
    // field in that error.
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // Each clickable view is looked up once, cast into the target's field and also kept here so
    // the same view can be cleared in unbind.
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
    leftView = view;
    // The debouncing listener ignores clicks that come too close together, so a quick double tap
    // calls onViewClicked only once.
    leftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOK' and method 'onViewClicked'");
    target.mTvOK = Utils.castView(view, R.id.tv_ok, "field 'mTvOK'", TextView.class);
    okView = view;
    okView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_image_desc, "field 'tv_image_desc' and method 'onViewClicked'");
    target.tv_image_desc = Utils.castView(view, R.id.tv_image_desc, "field 'tv_image_desc'", FrameLayout.class);
    imageDescView = view;
    imageDescView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_click, "field 'fl_click' and method 'onViewClicked'");
    target.fl_click = Utils.castView(view, R.id.fl_click, "field 'fl_click'", FrameLayout.class);
    clickView = view;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // A null target means the bindings were already cleared. It is nulled before the fields, so a
    // second unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNum = null;
    target.etContent = null;
    target.left = null;
    target.mTvOK = null;
    target.title = null;
    target.tv_image_desc = null;
    target.fl_click = null;

    // The listeners capture target, so they are removed to stop the views from keeping the
    // activity reachable after unbind.
    leftView.setOnClickListener(null);
    leftView = null;
    okView.setOnClickListener(null);
    okView = null;
    imageDescView.setOnClickListener(null);
    imageDescView = null;
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
