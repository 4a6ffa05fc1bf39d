/*
 * Connects ChatActivity's fields to views found by id under a given root view, and routes clicks
 * on the ll_left, iv_jianli and iv_gengduo views to onViewClicked through debouncing listeners.
 * The three clickable views are kept in fields so that unbind can later detach their listeners.
 * unbind nulls every bound field and may run only once.
 */
package com.alex.e.activity.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.keyboard.XhsEmoticonsKeyBoard;
import com.flyco.roundview.RoundTextView;

/**
 * A null target marks the bindings as already cleared.
 */
public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View view2131297096;

  private View view2131296872;

  private View view2131296849;

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup names the field in its failure message, so a missing view reports which field
    // failed; the typed lookups and castView also check the view's class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.keyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", XhsEmoticonsKeyBoard.class);
    target.tvTarCount = Utils.findRequiredViewAsType(source, R.id.tv_tar_count, "field 'tvTarCount'", RoundTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
    target.llLeft = Utils.castView(view, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    // Stored so that unbind can remove this view's listener.
    view2131297096 = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_jianli, "field 'ivJianli' and method 'onViewClicked'");
    target.ivJianli = Utils.castView(view, R.id.iv_jianli, "field 'ivJianli'", ImageView.class);
    view2131296872 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gengduo, "field 'ivGengduo' and method 'onViewClicked'");
    target.ivGengduo = Utils.castView(view, R.id.iv_gengduo, "field 'ivGengduo'", ImageView.class);
    view2131296849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.px1 = Utils.findRequiredView(source, R.id.px1, "field 'px1'");
    target.topBarParent = Utils.findRequiredViewAsType(source, R.id.top_bar_parent, "field 'topBarParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.keyboard = null;
    target.tvTarCount = null;
    target.llLeft = null;
    target.tvTitleName = null;
    target.ivJianli = null;
    target.ivGengduo = null;
    target.px1 = null;
    target.topBarParent = null;

    // Listeners are detached through the views saved in the constructor, after the target's fields
    // are cleared.
    view2131297096.setOnClickListener(null);
    view2131297096 = null;
    view2131296872.setOnClickListener(null);
    view2131296872 = null;
    view2131296849.setOnClickListener(null);
    view2131296849 = null;
  }
}
