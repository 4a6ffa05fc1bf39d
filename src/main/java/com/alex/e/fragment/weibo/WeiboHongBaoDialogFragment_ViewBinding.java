/*
 * Wires WeiboHongBaoDialogFragment's inflated layout to its fields. The constructor looks up each
 * view by id, casts it to the field's type and stores it on the target. For the open image, bottom
 * bar and background it also attaches a debouncing listener that forwards to onViewClicked. unbind
 * undoes all of this once: it clears the fields and detaches the listeners.
 */
package com.alex.e.fragment.weibo;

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
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;

public class WeiboHongBaoDialogFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks the bindings as already cleared.
   */
  private WeiboHongBaoDialogFragment target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the target's
   * fields are nulled.
   */
  private View ivOpenView;

  private View llBottomView;

  private View rlBgClearView;

  @UiThread
  public WeiboHongBaoDialogFragment_ViewBinding(final WeiboHongBaoDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // A required lookup: a missing id or a wrong view type fails with an error message that names
    // the field string.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll1'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // Finding and casting in two steps lets the same view be stored on the target and also receive
    // a listener.
    view = Utils.findRequiredView(source, R.id.iv_open, "field 'ivOpen' and method 'onViewClicked'");
    target.ivOpen = Utils.castView(view, R.id.iv_open, "field 'ivOpen'", ImageView.class);
    ivOpenView = view;
    // The debouncing listener drops a click that follows another before its reset is posted, so a
    // quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCountDescr = Utils.findRequiredViewAsType(source, R.id.tv_count_descr, "field 'tvCountDescr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_bottom, "field 'llBottom' and method 'onViewClicked'");
    target.llBottom = Utils.castView(view, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    llBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bg_clear, "field 'rl_bg_clear' and method 'onViewClicked'");
    target.rl_bg_clear = Utils.castView(view, R.id.rl_bg_clear, "field 'rl_bg_clear'", RelativeLayout.class);
    rlBgClearView = view;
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
    WeiboHongBaoDialogFragment target = this.target;
    // Calling unbind twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.ll1 = null;
    target.tvContent = null;
    target.ivOpen = null;
    target.tvCountDescr = null;
    target.llBottom = null;
    target.rl_bg_clear = null;

    // Removing the listeners stops the views from keeping the fragment reachable after unbinding.
    ivOpenView.setOnClickListener(null);
    ivOpenView = null;
    llBottomView.setOnClickListener(null);
    llBottomView = null;
    rlBgClearView.setOnClickListener(null);
    rlBgClearView = null;
  }
}
