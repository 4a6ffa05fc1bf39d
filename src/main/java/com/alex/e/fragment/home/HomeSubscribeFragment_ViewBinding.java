/*
 * Assigns HomeSubscribeFragment's recycler view, scroll container and error text, and routes
 * clicks on the error text to the fragment's no-argument onViewClicked, which fetches the data
 * again. unbind clears the three fields and removes the listener from the saved view. A second
 * unbind throws, because target is null after the first.
 */
package com.alex.e.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.alex.e.R;

public class HomeSubscribeFragment_ViewBinding implements Unbinder {
  private HomeSubscribeFragment target;

  /**
   * Keeps the error view so unbind can detach its listener after target.error has been nulled.
   */
  private View view2131296582;

  @UiThread
  public HomeSubscribeFragment_ViewBinding(final HomeSubscribeFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.sv_bg = Utils.findRequiredViewAsType(source, R.id.sv_bg, "field 'sv_bg'", NestedScrollView.class);
    // One lookup serves both the error field and the click handler. The call throws if the id is
    // missing from source.
    view = Utils.findRequiredView(source, R.id.error_home_subscribe, "field 'error' and method 'onViewClicked'");
    target.error = Utils.castView(view, R.id.error_home_subscribe, "field 'error'", TextView.class);
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view passed to doClick is ignored, since the fragment's handler takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSubscribeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.sv_bg = null;
    target.error = null;

    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
