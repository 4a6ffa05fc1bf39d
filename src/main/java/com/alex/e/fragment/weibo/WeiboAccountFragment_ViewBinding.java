/*
 * Connects a WeiboAccountFragment to the views of its inflated layout and later detaches them. The
 * constructor looks up each view by ID in the source view, stores it in a field of the fragment,
 * and sends clicks on four of those views to the fragment's onViewClicked. Those four views are
 * also kept in this object so that unbind can remove their listeners. unbind clears every field it
 * set, and it can run only once, because a second call finds the target already null and throws.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.HomePostBottom;
import com.alex.e.view.WlvView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class WeiboAccountFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, which makes a null target mean that the bindings have already been
   * released.
   */
  private WeiboAccountFragment target;

  /**
   * titleView, leftView, rightView and imagesView are kept only so unbind can detach their click
   * listeners, since the fragment's own fields are nulled first.
   */
  private View titleView;

  private View leftView;

  private View rightView;

  private View imagesView;

  @UiThread
  public WeiboAccountFragment_ViewBinding(final WeiboAccountFragment target, View source) {
    this.target = target;

    // Reused for each view that also gets a click listener: it is found as a plain View, cast for
    // the field, and then kept so its listener can be cleared.
    View view;
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'onViewClicked'");
    target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
    titleView = view;
    // ButterKnife's debouncing listener uses one enabled flag shared by all its instances, so a
    // second tap arriving before that flag resets is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each of the four listeners passes the clicked view on to the same onViewClicked, so that
        // method has to tell the sources apart by the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_image0 = Utils.findRequiredViewAsType(source, R.id.iv_image0, "field 'iv_image0'", ImageView.class);
    target.iv_image1 = Utils.findRequiredViewAsType(source, R.id.iv_image1, "field 'iv_image1'", ImageView.class);
    target.iv_image2 = Utils.findRequiredViewAsType(source, R.id.iv_image2, "field 'iv_image2'", ImageView.class);
    target.iv_image3 = Utils.findRequiredViewAsType(source, R.id.iv_image3, "field 'iv_image3'", ImageView.class);
    target.iv_image4 = Utils.findRequiredViewAsType(source, R.id.iv_image4, "field 'iv_image4'", ImageView.class);
    target.iv_image5 = Utils.findRequiredViewAsType(source, R.id.iv_image5, "field 'iv_image5'", ImageView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout_personal_center, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbarlayout = Utils.findRequiredViewAsType(source, R.id.toolbarlayout, "field 'toolbarlayout'", CollapsingToolbarLayout.class);
    target.ll_date = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'll_date'", LinearLayout.class);
    // The images container is bound as a RelativeLayout, and a click anywhere on it also reaches
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_images, "field 'll_images' and method 'onViewClicked'");
    target.ll_images = Utils.castView(view, R.id.ll_images, "field 'll_images'", RelativeLayout.class);
    imagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout_personal_center, "field 'titleLayout'", RelativeLayout.class);
    // Bound as a plain View with no type check, unlike the other fields.
    target.bg = Utils.findRequiredView(source, R.id.bg, "field 'bg'");
    target.hpb = Utils.findRequiredViewAsType(source, R.id.hpb, "field 'hpb'", HomePostBottom.class);
    target.wlvView = Utils.findRequiredViewAsType(source, R.id.wlv_view, "field 'wlvView'", WlvView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and then nulling the field makes a repeated unbind fail fast instead of
    // touching the fragment again.
    WeiboAccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the fragment drop its references to views that belong to a layout it
    // no longer shows.
    target.indicator = null;
    target.viewPager = null;
    target.background = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.tvContent = null;
    target.title = null;
    target.tvCount = null;
    target.left = null;
    target.right = null;
    target.iv_image0 = null;
    target.iv_image1 = null;
    target.iv_image2 = null;
    target.iv_image3 = null;
    target.iv_image4 = null;
    target.iv_image5 = null;
    target.appBarLayout = null;
    target.coordinatorLayout = null;
    target.toolbarlayout = null;
    target.ll_date = null;
    target.ll_images = null;
    target.titleLayout = null;
    target.bg = null;
    target.hpb = null;
    target.wlvView = null;

    // Removing the listeners breaks the chain from each view to the anonymous listener and from
    // there to the captured target fragment.
    titleView.setOnClickListener(null);
    titleView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    imagesView.setOnClickListener(null);
    imagesView = null;
  }
}
