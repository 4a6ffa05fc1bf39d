/*
 * Assigns HomeWebViewFragment's web view, loading bar and content frame from the inflated view by
 * id. It throws at bind time if any of them is missing or of another type. No click handlers are
 * bound, so unbind only clears the three fields. A second call throws because target is already
 * null.
 */
package com.alex.e.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.alex.e.R;

public class HomeWebViewFragment_ViewBinding implements Unbinder {
  private HomeWebViewFragment target;

  @UiThread
  public HomeWebViewFragment_ViewBinding(HomeWebViewFragment target, View source) {
    this.target = target;

    target.mWvMain = Utils.findRequiredViewAsType(source, R.id.wv_main_home_web_view, "field 'mWvMain'", WebView.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading_home_web_view, "field 'mPbLoading'", ProgressBar.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content_home_web_view, "field 'mContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWebViewFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWvMain = null;
    target.mPbLoading = null;
    target.mContent = null;
  }
}
