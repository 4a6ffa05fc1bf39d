/*
 * Wires WeiboListActivity's title and llTop fields and the back button's click to the activity,
 * and undoes this in unbind.
 */
package com.alex.e.activity.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.alex.e.R;


/**
 * Binds WeiboListActivity. The ids must all resolve to views in activity_socail_weibo_list.
 */
public class WeiboListActivity_ViewBinding implements Unbinder {
  private WeiboListActivity target;

  private View backView;

  @UiThread
  public WeiboListActivity_ViewBinding(final WeiboListActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, com.alex.e.R.id.linearLayout5, "field 'llTop'", LinearLayout.class);
    // The back view has no field; backView holds it only so unbind can remove its listener, and
    // its click calls onViewClicked, which finishes the activity.
    view = Utils.findRequiredView(source, R.id.left, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeiboListActivity target = this.target;
    // Throws on a second unbind; otherwise nulls the fields and detaches the listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.llTop = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
