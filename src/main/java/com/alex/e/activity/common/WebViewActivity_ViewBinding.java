/*
 * Stores WebViewActivity's views, found by id in the source view, into its fields with required
 * type checks; there are no click listeners, so unbind only nulls the nine fields and drops the
 * target, throwing if called twice.
 */
package com.alex.e.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.OrangeSwipeRefreshLayout;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    // Field names differ from the ids: left fills mIvBack, title fills mTvTitle and right fills
    // mIvShare.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.left, "field 'mIvBack'", ImageView.class);
    target.iv_left_back = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'iv_left_back'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.right, "field 'mIvShare'", ImageView.class);
    // The view with id wv_main must be an android.webkit.WebView, or the lookup throws with the
    // field name in its message.
    target.mWvMain = Utils.findRequiredViewAsType(source, R.id.wv_main, "field 'mWvMain'", WebView.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    // The refresh container must be an OrangeSwipeRefreshLayout.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", OrangeSwipeRefreshLayout.class);
    target.ll_top_bar = Utils.findRequiredViewAsType(source, R.id.ll_top_bar, "field 'll_top_bar'", LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.iv_left_back = null;
    target.mTvTitle = null;
    target.mIvShare = null;
    target.mWvMain = null;
    target.mPbLoading = null;
    target.mSwipeRefreshLayout = null;
    target.ll_top_bar = null;
    target.mContent = null;
  }
}
