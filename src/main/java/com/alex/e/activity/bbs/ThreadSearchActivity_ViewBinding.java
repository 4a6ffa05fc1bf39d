/*
 * Binds ThreadSearchActivity's views from its layout and connects three of them to its click
 * handler. The constructor looks up each required view by id and stores it in the activity's
 * field. For the clear, search and cancel views it also keeps its own reference so that unbind can
 * detach their listeners. unbind then clears both the activity fields and these references.
 */
package com.alex.e.activity.bbs;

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
import com.flyco.roundview.RoundLinearLayout;

public class ThreadSearchActivity_ViewBinding implements Unbinder {
  private ThreadSearchActivity target;

  private View ivCleanEditView;

  private View tvSearchView;

  private View cancelView;

  @UiThread
  public ThreadSearchActivity_ViewBinding(final ThreadSearchActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clean_edit, "field 'ivCleanEdit' and method 'onViewClicked'");
    target.ivCleanEdit = Utils.castView(view, R.id.iv_clean_edit, "field 'ivCleanEdit'", ImageView.class);
    ivCleanEditView = view;
    // All three listeners call the same onViewClicked, which tells them apart by view id. The
    // debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutId = Utils.findRequiredViewAsType(source, R.id.layout_id, "field 'layoutId'", RoundLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", ImageView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadSearchActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.ivCleanEdit = null;
    target.layoutId = null;
    target.tvSearch = null;
    target.frameLayout = null;
    target.cancel = null;

    // Detaching the listeners removes their hold on the activity, which they reach through the
    // captured target.
    ivCleanEditView.setOnClickListener(null);
    ivCleanEditView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
