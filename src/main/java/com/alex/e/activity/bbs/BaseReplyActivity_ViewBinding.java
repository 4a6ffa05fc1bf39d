/*
 * Binds the reply screen's views to the activity's fields and clears them again. The constructor
 * looks up each required view by id, checks its type and stores it on the target. unbind nulls
 * those fields and drops the target, so it may run only once per binding.
 */
package com.alex.e.activity.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.alex.e.R;

public class BaseReplyActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fields; it is null after unbind.
   */
  private BaseReplyActivity target;

  @UiThread
  public BaseReplyActivity_ViewBinding(BaseReplyActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup fails at once with an error naming the field if the id is
    // missing from the layout or the view is of another type.
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.iv_keyboard, "field 'mEtInput'", EditText.class);
    target.mFLBackground = Utils.findRequiredViewAsType(source, R.id.fl_background_stateful, "field 'mFLBackground'", ScrollView.class);
    target.mFLToolsContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mFLToolsContainer'", FrameLayout.class);
    target.mIvTools = Utils.findRequiredViewAsType(source, R.id.btn_toggle, "field 'mIvTools'", ImageView.class);
    target.mEmojiView = Utils.findRequiredViewAsType(source, R.id.btn_smiley, "field 'mEmojiView'", ImageView.class);
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_input_title, "field 'mTvSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseReplyActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding no longer holds the activity.
    this.target = null;

    target.mEtInput = null;
    target.mFLBackground = null;
    target.mFLToolsContainer = null;
    target.mIvTools = null;
    target.mEmojiView = null;
    target.mTvSend = null;
  }
}
