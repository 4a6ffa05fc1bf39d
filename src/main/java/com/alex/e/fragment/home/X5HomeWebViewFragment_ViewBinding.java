/*
 * Assigns X5HomeWebViewFragment's web view, loading bar and content frame by id from the layout
 * root, failing if any is absent or of the wrong type. unbind sets them back to null. Binding can
 * be undone only once, because a second unbind finds target null and throws IllegalStateException.
 */
package com.alex.e.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.tencent.smtt.sdk.WebView;

public class X5HomeWebViewFragment_ViewBinding implements Unbinder {
  private X5HomeWebViewFragment target;

  @UiThread
  public X5HomeWebViewFragment_ViewBinding(X5HomeWebViewFragment target, View source) {
    this.target = target;

    // The expected type is com.tencent.smtt.sdk.WebView, so wv_main in the layout must be that
    // class rather than the platform WebView.
    target.mWvMain = Utils.findRequiredViewAsType(source, R.id.wv_main, "field 'mWvMain'", WebView.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    X5HomeWebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWvMain = null;
    target.mPbLoading = null;
    target.mContent = null;
  }
}
