/*
 * Wires WeiboPublishHongbaoFragment's inflated layout to its fields. The constructor finds each
 * view by id, casts it to the field's type and stores it on the target. The type row and the Next
 * button also get a debouncing listener that forwards to onViewClicked. unbind must be called only
 * once: it nulls every field and detaches both listeners.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

public class WeiboPublishHongbaoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks the bindings as already cleared, so a second
   * unbind throws.
   */
  private WeiboPublishHongbaoFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View llTypeView;

  private View tvNextView;

  @UiThread
  public WeiboPublishHongbaoFragment_ViewBinding(final WeiboPublishHongbaoFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    // Finding the view first, then casting it, lets one view be both stored on the target and
    // given a click listener; a missing id fails with a message naming the field and method.
    view = Utils.findRequiredView(source, R.id.ll_type, "field 'llType' and method 'onViewClicked'");
    target.llType = Utils.castView(view, R.id.ll_type, "field 'llType'", RoundLinearLayout.class);
    llTypeView = view;
    // The debouncing listener drops a second click that comes before the first one's reset is
    // posted, so a quick double tap on the type row opens one list.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", EditText.class);
    target.tvPin = Utils.findRequiredViewAsType(source, R.id.tv_pin, "field 'tvPin'", RoundTextView.class);
    target.tvEtName = Utils.findRequiredViewAsType(source, R.id.tv_et_name, "field 'tvEtName'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    target.etDescr = Utils.findRequiredViewAsType(source, R.id.et_descr, "field 'etDescr'", EditText.class);
    target.tvFuhao = Utils.findRequiredViewAsType(source, R.id.tv_fuhao, "field 'tvFuhao'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeiboPublishHongbaoFragment target = this.target;
    // The check comes before anything is cleared, so a repeated call changes nothing and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.llType = null;
    target.etCount = null;
    target.tvPin = null;
    target.tvEtName = null;
    target.etMoney = null;
    target.etDescr = null;
    target.tvFuhao = null;
    target.tvMoney = null;
    target.tvNext = null;
    target.tv_tip = null;

    // Detaching the listeners stops the views from keeping the fragment reachable after unbinding.
    llTypeView.setOnClickListener(null);
    llTypeView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
