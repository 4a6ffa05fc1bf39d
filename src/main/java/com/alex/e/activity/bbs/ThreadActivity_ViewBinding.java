/*
 * Puts ThreadActivity's title, right and page views into its fields and sends clicks on those
 * three and on the left view to its onClick through debouncing listeners. The constructor finds
 * each view in source and fails if one is missing or has the wrong type. It keeps each clicked
 * view in a field so unbind can later detach its listener. unbind clears the activity's fields and
 * those listeners, and a second call throws.
 */
package com.alex.e.activity.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.alex.e.R;


public class ThreadActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a repeated unbind is detected.
   */
  private ThreadActivity target;

  private View view2131297649;

  private View view2131297257;

  private View view2131297015;

  private View view2131297387;

  @UiThread
  public ThreadActivity_ViewBinding(final ThreadActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title, "field 'mTitle' and method 'onClick'");
    target.mTitle = Utils.castView(view, R.id.title, "field 'mTitle'", TextView.class);
    view2131297649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, R.id.right, "field 'mRight'", ImageView.class);
    view2131297387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.page, "field 'page' and method 'onClick'");
    target.page = Utils.castView(view, R.id.page, "field 'page'", ImageView.class);
    view2131297257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The left view only gets a click listener; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.left, "method 'onClick'");
    view2131297015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any later unbind fails at the check above.
    this.target = null;

    target.mTitle = null;
    target.mRight = null;
    target.page = null;

    // Removing the listeners stops these views from calling into the activity after it is unbound.
    view2131297649.setOnClickListener(null);
    view2131297649 = null;
    view2131297387.setOnClickListener(null);
    view2131297387 = null;
    view2131297257.setOnClickListener(null);
    view2131297257 = null;
    view2131297015.setOnClickListener(null);
    view2131297015 = null;
  }
}
