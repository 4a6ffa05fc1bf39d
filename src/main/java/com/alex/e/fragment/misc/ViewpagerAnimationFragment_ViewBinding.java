/*
 * Binds the ViewPager and button of ViewpagerAnimationFragment and forwards button clicks to its
 * no-argument onViewClicked, dropping the clicked view. unbind nulls both fields and detaches the
 * listener through the kept button reference. It throws if the binding was already cleared.
 */
package com.alex.e.fragment.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.alex.e.R;

public class ViewpagerAnimationFragment_ViewBinding implements Unbinder {
  private ViewpagerAnimationFragment target;

  private View view2131296369;

  @UiThread
  public ViewpagerAnimationFragment_ViewBinding(final ViewpagerAnimationFragment target, View source) {
    this.target = target;

    View view;
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp_viewpager_animation, "field 'vp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'btOk' and method 'onViewClicked'");
    target.btOk = Utils.castView(view, R.id.bt_ok, "field 'btOk'", Button.class);
    view2131296369 = view;
    // The debouncing listener keeps a fast double tap from delivering two clicks, so one tap
    // advances the transformer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewpagerAnimationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.btOk = null;

    // Without detaching, the button would keep the anonymous listener, and through it the
    // fragment.
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
  }
}
