/*
 * Connects the activity's fields to views found by id in the source view and installs click
 * listeners that forward to onViewClicked. The constructor runs each lookup and cast in turn and
 * fails on the first id that is missing. It keeps the target and each view that has a listener in
 * fields, so that unbind can null the activity's fields, detach those listeners and mark the
 * binding as cleared.
 */
package com.alex.e.activity.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class ThreadPublishActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ThreadPublishActivity activity;

  /**
   * Each view that has a click listener is kept in a field like this one, so unbind can remove
   * that listener later.
   */
  private View titleView;

  private View pageView;

  private View leftView;

  private View right2View;

  private View llTopView;

  private View publishTitleView;

  private View itemAddView;

  private View addFaceView;

  private View containerView;

  private View pollView;

  private View debateView;

  /**
   * iv_publish_attach has a click method but no field in the activity, so it is only held here.
   */
  private View imageAttachView;

  @UiThread
  public ThreadPublishActivity_ViewBinding(ThreadPublishActivity target, View source) {
    this.activity = target;

    View view;
    // The description string names the field and method in the error message raised when the view
    // is missing.
    view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'onViewClicked'");
    target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
    titleView = view;
    // DebouncingOnClickListener ignores taps that repeat too fast, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'page' and method 'onViewClicked'");
    target.page = Utils.castView(view, R.id.iv_right, "field 'page'", ImageView.class);
    pageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right2, "field 'right2' and method 'onViewClicked'");
    target.right2 = Utils.castView(view, R.id.tv_right2, "field 'right2'", TextView.class);
    right2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click method use findRequiredViewAsType, which finds and casts them in one
    // step and keeps no listener field.
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    // px1 is typed as a plain View, so no cast is needed.
    target.px1 = Utils.findRequiredView(source, R.id.px1, "field 'px1'");
    target.topBarParent = Utils.findRequiredViewAsType(source, R.id.top_bar_parent, "field 'topBarParent'", RelativeLayout.class);
    target.rvTop = Utils.findRequiredViewAsType(source, R.id.rv_top, "field 'rvTop'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_top, "field 'llTop' and method 'onViewClicked'");
    target.llTop = Utils.castView(view, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    llTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_publish_title, "field 'et_publish_title' and method 'onViewClicked'");
    target.et_publish_title = Utils.castView(view, R.id.et_publish_title, "field 'et_publish_title'", EditText.class);
    publishTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_publish_item_add, "field 'ivPublishItemAdd' and method 'onViewClicked'");
    target.ivPublishItemAdd = Utils.castView(view, R.id.iv_publish_item_add, "field 'ivPublishItemAdd'", ImageView.class);
    itemAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_publish_addface, "field 'ivPublishAddface' and method 'onViewClicked'");
    target.ivPublishAddface = Utils.castView(view, R.id.iv_publish_addface, "field 'ivPublishAddface'", ImageView.class);
    addFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tools = Utils.findRequiredViewAsType(source, R.id.tools, "field 'tools'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.container, "field 'mContainer' and method 'onViewClicked'");
    target.mContainer = Utils.castView(view, R.id.container, "field 'mContainer'", FrameLayout.class);
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_publish_poll, "field 'iv_publish_poll' and method 'onViewClicked'");
    target.iv_publish_poll = Utils.castView(view, R.id.iv_publish_poll, "field 'iv_publish_poll'", ImageView.class);
    pollView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_publish_debate, "field 'iv_publish_debate' and method 'onViewClicked'");
    target.iv_publish_debate = Utils.castView(view, R.id.iv_publish_debate, "field 'iv_publish_debate'", ImageView.class);
    debateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view gets only a click listener; no cast or field is assigned for it.
    view = Utils.findRequiredView(source, R.id.iv_publish_attach, "method 'onViewClicked'");
    imageAttachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadPublishActivity target = activity;
    // A second call throws, because activity was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.title = null;
    target.page = null;
    target.left = null;
    target.right2 = null;
    target.right = null;
    target.px1 = null;
    target.topBarParent = null;
    target.rvTop = null;
    target.llTop = null;
    target.et_publish_title = null;
    target.ivPublishItemAdd = null;
    target.ivPublishAddface = null;
    target.tools = null;
    target.mContainer = null;
    target.ll_list = null;
    target.scrollView = null;
    target.iv_publish_poll = null;
    target.iv_publish_debate = null;

    // Removing the listeners stops these views from referring back to the activity through their
    // click callbacks.
    titleView.setOnClickListener(null);
    titleView = null;
    pageView.setOnClickListener(null);
    pageView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    right2View.setOnClickListener(null);
    right2View = null;
    llTopView.setOnClickListener(null);
    llTopView = null;
    publishTitleView.setOnClickListener(null);
    publishTitleView = null;
    itemAddView.setOnClickListener(null);
    itemAddView = null;
    addFaceView.setOnClickListener(null);
    addFaceView = null;
    containerView.setOnClickListener(null);
    containerView = null;
    pollView.setOnClickListener(null);
    pollView = null;
    debateView.setOnClickListener(null);
    debateView = null;
    imageAttachView.setOnClickListener(null);
    imageAttachView = null;
  }
}
