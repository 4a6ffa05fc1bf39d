/*
 * Connects the fragment's annotated fields to views found under a root view, and routes clicks on
 * six of those views to onViewClicked. The constructor looks up each id with Utils, which fails
 * when a view is missing or of the wrong type. The constructor also keeps each clickable view in
 * its own field. unbind later uses those fields to clear the fragment's references and detach the
 * listeners, and it may run only once.
 */
package com.alex.e.fragment.live;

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
import com.alex.e.view.FlowLikeView;
import com.alex.e.view.ty.TyImageView;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

public class LiveVerCommentListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private LiveVerCommentListFragment target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View ivHongbaoView;

  private View commentTextBoxView;

  private View tvShangView;

  private View ivShareView;

  private View ivZanView;

  private View ivBackView;

  /**
   * Must run on the UI thread; the lookups are independent, so their order has no effect.
   */
  @UiThread
  public LiveVerCommentListFragment_ViewBinding(final LiveVerCommentListFragment target,
      View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, since both the field and the listener need
    // it.
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.topMsg = Utils.findRequiredViewAsType(source, R.id.topMsg, "field 'topMsg'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", RoundLinearLayout.class);
    // Clickable views are looked up and cast in two steps because the uncast view is also stored
    // for unbind.
    view = Utils.findRequiredView(source, R.id.ivHongbao, "field 'ivHongbao' and method 'onViewClicked'");
    target.ivHongbao = Utils.castView(view, R.id.ivHongbao, "field 'ivHongbao'", ImageView.class);
    ivHongbaoView = view;
    // Passes the clicked view to onViewClicked, which switches on its id.
    // DebouncingOnClickListener filters rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flv = Utils.findRequiredViewAsType(source, R.id.flv, "field 'flv'", FlowLikeView.class);
    view = Utils.findRequiredView(source, R.id.commentTextBox, "field 'commentTextBox' and method 'onViewClicked'");
    target.commentTextBox = Utils.castView(view, R.id.commentTextBox, "field 'commentTextBox'", RoundTextView.class);
    commentTextBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShang, "field 'tvShang' and method 'onViewClicked'");
    target.tvShang = Utils.castView(view, R.id.tvShang, "field 'tvShang'", TyImageView.class);
    tvShangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", TyImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ivZan is wired to onViewClicked like the other clickable views.
    view = Utils.findRequiredView(source, R.id.ivZan, "field 'ivZan' and method 'onViewClicked'");
    target.ivZan = Utils.castView(view, R.id.ivZan, "field 'ivZan'", TyImageView.class);
    ivZanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.ivTopIcom = Utils.findRequiredViewAsType(source, R.id.ivTopIcom, "field 'ivTopIcom'", RoundedImageView.class);
    target.ivGiftIcon = Utils.findRequiredViewAsType(source, R.id.ivGiftIcon, "field 'ivGiftIcon'", RoundedImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tvGiftName, "field 'tvGiftName'", TextView.class);
    target.tvGiftConetent = Utils.findRequiredViewAsType(source, R.id.tvGiftConetent, "field 'tvGiftConetent'", TextView.class);
    target.ivGiftImg = Utils.findRequiredViewAsType(source, R.id.ivGiftImg, "field 'ivGiftImg'", ImageView.class);
    target.ivLiveIcon = Utils.findRequiredViewAsType(source, R.id.ivLiveIcon, "field 'ivLiveIcon'", RoundedImageView.class);
    target.ivLiveName = Utils.findRequiredViewAsType(source, R.id.ivLiveName, "field 'ivLiveName'", TextView.class);
    target.ivLiveCount = Utils.findRequiredViewAsType(source, R.id.ivLiveCount, "field 'ivLiveCount'", TextView.class);
    target.ivLiveStatus = Utils.findRequiredViewAsType(source, R.id.ivLiveStatus, "field 'ivLiveStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last lookup; after it, every annotated field of the fragment holds its view.
    target.flGift = Utils.findRequiredViewAsType(source, R.id.flGift, "field 'flGift'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveVerCommentListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field so the fragment no longer holds views after they are released.
    target.recyclerView = null;
    target.topMsg = null;
    target.llTop = null;
    target.ivHongbao = null;
    target.flv = null;
    target.commentTextBox = null;
    target.tvShang = null;
    target.ivShare = null;
    target.ivZan = null;
    target.llBottom = null;
    target.ivTopIcom = null;
    target.ivGiftIcon = null;
    target.tvGiftName = null;
    target.tvGiftConetent = null;
    target.ivGiftImg = null;
    target.ivLiveIcon = null;
    target.ivLiveName = null;
    target.ivLiveCount = null;
    target.ivLiveStatus = null;
    target.ivBack = null;
    target.flGift = null;

    // Removes each listener so the views stop referring back to the fragment through the anonymous
    // listeners.
    ivHongbaoView.setOnClickListener(null);
    ivHongbaoView = null;
    commentTextBoxView.setOnClickListener(null);
    commentTextBoxView = null;
    tvShangView.setOnClickListener(null);
    tvShangView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivZanView.setOnClickListener(null);
    ivZanView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
