/*
 * Connects MenuFragment's annotated fields to views in the inflated layout and wires the clickable
 * ones to onViewClicked, using Butter Knife's helpers. The constructor looks up each id once,
 * writes the view into the fragment and, for the eight clickable views, keeps its own reference
 * and sets a debouncing listener. unbind reverses this: it nulls every fragment field, removes the
 * listeners through those kept references, and can run only once.
 */
package com.alex.e.fragment.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.flyco.roundview.RoundFrameLayout;

public class MenuFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already gone.
   */
  private MenuFragment target;

  /**
   * Kept only so unbind can remove the click listeners after the fragment's own fields have been
   * nulled.
   */
  private View ivIconView;
  private View tvNameView;
  private View tvHonorView;
  private View tvGroupView;
  private View llThreadsView;
  private View llMoneysView;
  private View llFriendsView;
  private View llLoginNoView;

  @UiThread
  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with a message naming the field if the id is missing from the
    // layout or the view has another type, so a layout change fails at bind time instead of
    // leaving a null field.
    target.mLvMenu = Utils.findRequiredViewAsType(source, R.id.lv_menu, "field 'mLvMenu'", RecyclerView.class);
    // For clickable views the lookup and the cast are split, so the same View can be stored in
    // ivIconView and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onViewClicked'");
    target.ivIcon = Utils.castView(view, R.id.iv_icon, "field 'ivIcon'", RoundedImageView.class);
    ivIconView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a double tap opens one screen; doClick passes the view on so onViewClicked
    // can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    tvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_honor, "field 'tvHonor' and method 'onViewClicked'");
    target.tvHonor = Utils.castView(view, R.id.tv_honor, "field 'tvHonor'", TextView.class);
    tvHonorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group, "field 'tvGroup' and method 'onViewClicked'");
    target.tvGroup = Utils.castView(view, R.id.tv_group, "field 'tvGroup'", TextView.class);
    tvGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_threads, "field 'llThreads' and method 'onViewClicked'");
    target.llThreads = Utils.castView(view, R.id.ll_threads, "field 'llThreads'", LinearLayout.class);
    llThreadsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_moneys, "field 'llMoneys' and method 'onViewClicked'");
    target.llMoneys = Utils.castView(view, R.id.ll_moneys, "field 'llMoneys'", LinearLayout.class);
    llMoneysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_friends, "field 'llFriends' and method 'onViewClicked'");
    target.llFriends = Utils.castView(view, R.id.ll_friends, "field 'llFriends'", LinearLayout.class);
    llFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that only display data are bound without listeners.
    target.llLoginYes = Utils.findRequiredViewAsType(source, R.id.ll_login_yes, "field 'llLoginYes'", LinearLayout.class);
    target.flLoginIcon = Utils.findRequiredViewAsType(source, R.id.fl_login_icon, "field 'flLoginIcon'", RoundFrameLayout.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvLoginHonor = Utils.findRequiredViewAsType(source, R.id.tv_login_honor, "field 'tvLoginHonor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_login_no, "field 'llLoginNo' and method 'onViewClicked'");
    target.llLoginNo = Utils.castView(view, R.id.ll_login_no, "field 'llLoginNo'", LinearLayout.class);
    llLoginNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flBackground = Utils.findRequiredViewAsType(source, R.id.fl_background, "field 'flBackground'", FrameLayout.class);
    target.tvThread = Utils.findRequiredViewAsType(source, R.id.tv_threads, "field 'tvThread'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_moneys, "field 'tvMoney'", TextView.class);
    target.tvFriend = Utils.findRequiredViewAsType(source, R.id.tv_friends, "field 'tvFriend'", TextView.class);
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before clearing the field, so a second call finds null and
    // throws.
    MenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled, so the fragment holds no views after this; code
    // reading these fields later sees null.
    target.mLvMenu = null;
    target.ivIcon = null;
    target.ivSex = null;
    target.tvName = null;
    target.tvHonor = null;
    target.tvGroup = null;
    target.llThreads = null;
    target.llMoneys = null;
    target.llFriends = null;
    target.llLoginYes = null;
    target.flLoginIcon = null;
    target.tvLogin = null;
    target.tvLoginHonor = null;
    target.llLoginNo = null;
    target.flBackground = null;
    target.tvThread = null;
    target.tvMoney = null;
    target.tvFriend = null;

    // Listeners are removed through the kept views because the fragment's fields are already null
    // at this point.
    ivIconView.setOnClickListener(null);
    ivIconView = null;
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    tvHonorView.setOnClickListener(null);
    tvHonorView = null;
    tvGroupView.setOnClickListener(null);
    tvGroupView = null;
    llThreadsView.setOnClickListener(null);
    llThreadsView = null;
    llMoneysView.setOnClickListener(null);
    llMoneysView = null;
    llFriendsView.setOnClickListener(null);
    llFriendsView = null;
    llLoginNoView.setOnClickListener(null);
    llLoginNoView = null;
  }
}
