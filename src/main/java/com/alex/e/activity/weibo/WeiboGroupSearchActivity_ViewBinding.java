/*
 * Connects WeiboGroupSearchActivity's annotated fields and its click handler to the views in its
 * layout, and undoes that in unbind. The constructor is reached through ButterKnife.bind(this) in
 * onCreate. It looks up each id in source and casts the view to the field's type. The five
 * clickable views all forward to the single onViewClicked, which tells them apart by id. unbind
 * may run once: it clears the fields and detaches the listeners the constructor kept references
 * to.
 */
package com.alex.e.activity.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

public class WeiboGroupSearchActivity_ViewBinding implements Unbinder {
  private WeiboGroupSearchActivity target;

  /**
   * These clickable views are held only so unbind can remove their listeners.
   */
  private View ivCleanEditView;

  private View tvSearchView;

  private View cancelView;

  private View tvMemberView;

  private View tvWeiboView;

  @UiThread
  public WeiboGroupSearchActivity_ViewBinding(final WeiboGroupSearchActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw when an id is absent from source or the view has another
    // type, so layout ids and field types must match.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clean_edit, "field 'ivCleanEdit' and method 'onViewClicked'");
    target.ivCleanEdit = Utils.castView(view, R.id.iv_clean_edit, "field 'ivCleanEdit'", ImageView.class);
    ivCleanEditView = view;
    // Rapid repeated clicks are debounced before they reach onViewClicked, which receives the
    // clicked view so its switch can branch on the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // layoutId, like etPhone and viewPager, is bound without any listener.
    target.layoutId = Utils.findRequiredViewAsType(source, R.id.layout_id, "field 'layoutId'", RoundLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", ImageView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_member, "field 'tv_member' and method 'onViewClicked'");
    target.tv_member = Utils.castView(view, R.id.tv_member, "field 'tv_member'", RoundTextView.class);
    tvMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weibo, "field 'tv_weibo' and method 'onViewClicked'");
    target.tv_weibo = Utils.castView(view, R.id.tv_weibo, "field 'tv_weibo'", RoundTextView.class);
    tvWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeiboGroupSearchActivity target = this.target;
    // A second unbind throws instead of running on already-cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.ivCleanEdit = null;
    target.layoutId = null;
    target.tvSearch = null;
    target.cancel = null;
    target.tv_member = null;
    target.tv_weibo = null;
    target.viewPager = null;

    // Removing the listeners stops the views from calling back into the activity once its fields
    // are null.
    ivCleanEditView.setOnClickListener(null);
    ivCleanEditView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    tvMemberView.setOnClickListener(null);
    tvMemberView = null;
    tvWeiboView.setOnClickListener(null);
    tvWeiboView = null;
  }
}
