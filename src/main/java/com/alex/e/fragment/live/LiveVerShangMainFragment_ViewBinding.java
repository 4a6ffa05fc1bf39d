/*
 * Binds the pager, indicator, intro WebView and top layout from the inflated layout into
 * LiveVerShangMainFragment, and sets them back to null on unbind. Each lookup fails at bind time
 * if the view is missing or has another type.
 */
package com.alex.e.fragment.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.tencent.smtt.sdk.WebView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LiveVerShangMainFragment_ViewBinding implements Unbinder {
  private LiveVerShangMainFragment target;

  @UiThread
  public LiveVerShangMainFragment_ViewBinding(LiveVerShangMainFragment target, View source) {
    this.target = target;

    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.introContent = Utils.findRequiredViewAsType(source, R.id.introContent, "field 'introContent'", WebView.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveVerShangMainFragment target = this.target;
    // Only one unbind is allowed; the target is cleared before the fields, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.indicator = null;
    target.introContent = null;
    target.ll_top = null;
  }
}
