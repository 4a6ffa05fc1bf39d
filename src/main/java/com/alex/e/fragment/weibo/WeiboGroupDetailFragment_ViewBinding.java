/*
 * Connects WeiboGroupDetailFragment's annotated fields to views found in the fragment's layout.
 * Taps on the title, the eight avatar slots, the avatar row, the publish button and the share
 * button are routed to onViewClicked. The constructor looks up each view by id, casts it to the
 * field's type and keeps a private reference to each clickable view. unbind then nulls every field
 * on the fragment, removes each click listener and drops the target, so the fragment must not
 * touch its views afterwards. A second unbind throws IllegalStateException.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.alex.e.R;


public class WeiboGroupDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. unbind sets it to null, and that null is how a repeated call
   * is detected.
   */
  private WeiboGroupDetailFragment target;

  /**
   * References to the clickable views are kept so unbind can remove their listeners. The share
   * button has only such a reference and no field on the fragment.
   */
  private View view2131297898;

  private View view2131296860;

  private View view2131296861;

  private View view2131296862;

  private View view2131296863;

  private View view2131296864;

  private View view2131296865;

  private View view2131296866;

  private View view2131296867;

  private View view2131297091;

  private View view2131296903;

  private View view2131297144;

  @UiThread
  public WeiboGroupDetailFragment_ViewBinding(final WeiboGroupDetailFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn, before that view's reference is stored in its own
    // field.
    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    // Views that have both a field and a click handler are found once and then cast, so the same
    // instance receives the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view2131297898 = view;
    // DebouncingOnClickListener drops a second tap that arrives before its reset has run on the
    // main thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image0, "field 'iv_image0' and method 'onViewClicked'");
    target.iv_image0 = Utils.castView(view, R.id.iv_image0, "field 'iv_image0'", ImageView.class);
    view2131296860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image1, "field 'iv_image1' and method 'onViewClicked'");
    target.iv_image1 = Utils.castView(view, R.id.iv_image1, "field 'iv_image1'", ImageView.class);
    view2131296861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image2, "field 'iv_image2' and method 'onViewClicked'");
    target.iv_image2 = Utils.castView(view, R.id.iv_image2, "field 'iv_image2'", ImageView.class);
    view2131296862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image3, "field 'iv_image3' and method 'onViewClicked'");
    target.iv_image3 = Utils.castView(view, R.id.iv_image3, "field 'iv_image3'", ImageView.class);
    view2131296863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image4, "field 'iv_image4' and method 'onViewClicked'");
    target.iv_image4 = Utils.castView(view, R.id.iv_image4, "field 'iv_image4'", ImageView.class);
    view2131296864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image5, "field 'iv_image5' and method 'onViewClicked'");
    target.iv_image5 = Utils.castView(view, R.id.iv_image5, "field 'iv_image5'", ImageView.class);
    view2131296865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image6, "field 'iv_image6' and method 'onViewClicked'");
    target.iv_image6 = Utils.castView(view, R.id.iv_image6, "field 'iv_image6'", ImageView.class);
    view2131296866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image7, "field 'iv_image7' and method 'onViewClicked'");
    target.iv_image7 = Utils.castView(view, R.id.iv_image7, "field 'iv_image7'", ImageView.class);
    view2131296867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields without handlers are found and cast in a single step.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.layout_coordinatorlayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbarlayout = Utils.findRequiredViewAsType(source, R.id.toolbarlayout, "field 'toolbarlayout'", CollapsingToolbarLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_images, "field 'll_images' and method 'onViewClicked'");
    target.ll_images = Utils.castView(view, R.id.ll_images, "field 'll_images'", LinearLayout.class);
    view2131297091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_desc2 = Utils.findRequiredViewAsType(source, R.id.tv_desc2, "field 'tv_desc2'", TextView.class);
    target.tv_desc3 = Utils.findRequiredViewAsType(source, R.id.tv_desc3, "field 'tv_desc3'", TextView.class);
    target.fl_tab = Utils.findRequiredViewAsType(source, R.id.fl_tab, "field 'fl_tab'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_publish, "field 'iv_publish' and method 'onViewClicked'");
    target.iv_publish = Utils.castView(view, R.id.iv_publish, "field 'iv_publish'", ImageView.class);
    view2131296903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The share button is looked up only to attach the listener, since the fragment has no field
    // for it.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    view2131297144 = view;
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
    WeiboGroupDetailFragment target = this.target;
    // Guards against a second unbind, which would otherwise reach the view references already
    // cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard trips on any later call.
    this.target = null;

    // Drops the fragment's references to views of its layout, since the fragment object can
    // outlive them.
    target.viewPager = null;
    target.background = null;
    target.tvTitle = null;
    target.iv_image0 = null;
    target.iv_image1 = null;
    target.iv_image2 = null;
    target.iv_image3 = null;
    target.iv_image4 = null;
    target.iv_image5 = null;
    target.iv_image6 = null;
    target.iv_image7 = null;
    target.appBarLayout = null;
    target.coordinatorLayout = null;
    target.toolbarlayout = null;
    target.ll_images = null;
    target.tv_desc = null;
    target.tv_desc2 = null;
    target.tv_desc3 = null;
    target.fl_tab = null;
    target.iv_publish = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // anonymous listeners that point back to target.
    view2131297898.setOnClickListener(null);
    view2131297898 = null;
    view2131296860.setOnClickListener(null);
    view2131296860 = null;
    view2131296861.setOnClickListener(null);
    view2131296861 = null;
    view2131296862.setOnClickListener(null);
    view2131296862 = null;
    view2131296863.setOnClickListener(null);
    view2131296863 = null;
    view2131296864.setOnClickListener(null);
    view2131296864 = null;
    view2131296865.setOnClickListener(null);
    view2131296865 = null;
    view2131296866.setOnClickListener(null);
    view2131296866 = null;
    view2131296867.setOnClickListener(null);
    view2131296867 = null;
    view2131297091.setOnClickListener(null);
    view2131297091 = null;
    view2131296903.setOnClickListener(null);
    view2131296903 = null;
    view2131297144.setOnClickListener(null);
    view2131297144 = null;
  }
}
