/*
 * Looks up the cancel button in the like list fragment's layout, stores it in tvCanel, and routes
 * its clicks to onViewClicked through a debouncing listener. unbind clears the field and the
 * listener and may run only once.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.app.base.BaseListFragment_ViewBinding;
import com.flyco.roundview.RoundTextView;

public class ThreadDetailLikeListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private ThreadDetailLikeListFragment target;

  private View view2131297718;

  @UiThread
  public ThreadDetailLikeListFragment_ViewBinding(final ThreadDetailLikeListFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the layout has no tv_canel view.
    view = Utils.findRequiredView(source, R.id.tv_canel, "field 'tvCanel' and method 'onViewClicked'");
    target.tvCanel = Utils.castView(view, R.id.tv_canel, "field 'tvCanel'", RoundTextView.class);
    // Kept so that unbind can remove the click listener from the same view.
    view2131297718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ThreadDetailLikeListFragment target = this.target;
    // A second unbind call fails here, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCanel = null;

    view2131297718.setOnClickListener(null);
    view2131297718 = null;

    super.unbind();
  }
}
