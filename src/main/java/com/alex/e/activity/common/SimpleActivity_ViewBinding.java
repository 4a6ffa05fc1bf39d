/*
 * Binds SimpleActivity's top-bar fields to views in the source view: five of them (title, left,
 * right, search, page) also forward taps to target.onClick, each through its own
 * DebouncingOnClickListener, while mRight2, px1, mTopBarParent, ll_top and divider are bound only
 * as fields. unbind nulls every field, removes the five listeners and drops the target.
 */
package com.alex.e.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class SimpleActivity_ViewBinding implements Unbinder {
  private SimpleActivity target;

  /**
   * The five clickable views are kept here so unbind can clear their listeners even after the
   * target's fields are nulled.
   */
  private View titleView;

  private View leftView;

  private View rightView;

  private View searchView;

  private View pageView;

  @UiThread
  public SimpleActivity_ViewBinding(final SimpleActivity target, View source) {
    this.target = target;

    View view;
    // The same view object is cast into the field and given the listener, so both always refer to
    // one view; a missing id or wrong type throws with the description string.
    view = Utils.findRequiredView(source, R.id.title, "field 'mTitle' and method 'onClick'");
    target.mTitle = Utils.castView(view, R.id.title, "field 'mTitle'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.left, "field 'mLeft' and method 'onClick'");
    target.mLeft = Utils.castView(view, R.id.left, "field 'mLeft'", ImageView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No click wiring here, so taps on this view never reach target.onClick through this binding.
    target.mRight2 = Utils.findRequiredViewAsType(source, R.id.right2, "field 'mRight2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, R.id.right, "field 'mRight'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "field 'mSearch' and method 'onClick'");
    target.mSearch = Utils.castView(view, R.id.search, "field 'mSearch'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.page, "field 'page' and method 'onClick'");
    target.page = Utils.castView(view, R.id.page, "field 'page'", ImageView.class);
    pageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // px1 and divider are bound as plain View with no cast, so any view type with those ids is
    // accepted.
    target.px1 = Utils.findRequiredView(source, R.id.px1, "field 'px1'");
    target.mTopBarParent = Utils.findRequiredViewAsType(source, R.id.top_bar_parent, "field 'mTopBarParent'", RelativeLayout.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleActivity target = this.target;
    // A null target means unbind already ran, so a second call throws rather than touching views
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mLeft = null;
    target.mRight2 = null;
    target.mRight = null;
    target.mSearch = null;
    target.page = null;
    target.px1 = null;
    target.mTopBarParent = null;
    target.ll_top = null;
    target.divider = null;

    // Each stored view loses its listener and its reference, so a later tap cannot call into the
    // released activity.
    titleView.setOnClickListener(null);
    titleView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    pageView.setOnClickListener(null);
    pageView = null;
  }
}
