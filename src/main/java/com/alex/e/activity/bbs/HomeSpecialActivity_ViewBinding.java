/*
 * Connects HomeSpecialActivity's bound fields and click handler to views under a given root. The
 * constructor finds each required view by id, casts it to its field's type and stores it. The
 * left, right and publish views get a debouncing listener that forwards to target.onClick. unbind
 * undoes this by clearing every field and detaching those three listeners, and it may run only
 * once.
 */
package com.alex.e.activity.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.OrangeSwipeRefreshLayout;

public class HomeSpecialActivity_ViewBinding implements Unbinder {
  private HomeSpecialActivity target;

  /**
   * Kept so that unbind can detach the click listeners.
   */
  private View leftView;
  private View rightView;
  private View publishView;

  @UiThread
  public HomeSpecialActivity_ViewBinding(final HomeSpecialActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type, using the quoted description in
    // the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", OrangeSwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
    leftView = view;
    // Drops clicks that come in quick succession before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.px1New = Utils.findRequiredView(source, R.id.px1New, "field 'px1New'");
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    view = Utils.findRequiredView(source, R.id.iv_pblish, "field 'ivPblish' and method 'onClick'");
    target.ivPblish = Utils.castView(view, R.id.iv_pblish, "field 'ivPblish'", ImageView.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSpecialActivity target = this.target;
    // target is cleared below, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.left = null;
    target.right = null;
    target.title = null;
    target.px1New = null;
    target.titleLayout = null;
    target.coordinatorLayout = null;
    target.divider = null;
    target.ivPblish = null;

    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    publishView.setOnClickListener(null);
    publishView = null;
  }
}
