/*
 * Stores X5WebViewActivity's views, found by id in the source view, into its fields with required
 * type checks; with no click listeners, unbind only nulls the nine fields and drops the target,
 * and a second call throws.
 */
package com.alex.e.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.tencent.smtt.sdk.WebView;

public class X5WebViewActivity_ViewBinding implements Unbinder {
  private X5WebViewActivity target;

  @UiThread
  public X5WebViewActivity_ViewBinding(X5WebViewActivity target, View source) {
    this.target = target;

    // As in WebViewActivity, left fills mIvBack, title fills mTvTitle and right fills mIvShare,
    // with iv_back2 adding a second back icon.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.left, "field 'mIvBack'", ImageView.class);
    target.mIvBack2 = Utils.findRequiredViewAsType(source, R.id.iv_back2, "field 'mIvBack2'", ImageView.class);
    target.iv_left_back = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'iv_left_back'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.right, "field 'mIvShare'", ImageView.class);
    // wv_main must be the WebView class from the com.tencent.smtt.sdk package, not android.webkit,
    // or the lookup throws.
    target.mWvMain = Utils.findRequiredViewAsType(source, R.id.wv_main, "field 'mWvMain'", WebView.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    target.ll_top_bar = Utils.findRequiredViewAsType(source, R.id.ll_top_bar, "field 'll_top_bar'", LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    X5WebViewActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIvBack2 = null;
    target.iv_left_back = null;
    target.mTvTitle = null;
    target.mIvShare = null;
    target.mWvMain = null;
    target.mPbLoading = null;
    target.ll_top_bar = null;
    target.mContent = null;
  }
}
