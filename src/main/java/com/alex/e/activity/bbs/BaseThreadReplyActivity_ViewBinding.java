/*
 * Binds the thread-reply screen's views to the activity's fields and clears them again. The
 * constructor resolves each id to a view of the expected type and stores it on the target. unbind
 * nulls every field it set and drops the target. Once unbind has run, the binding cannot be
 * reused, and a second call throws.
 */
package com.alex.e.activity.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.alex.e.R;

public class BaseThreadReplyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which is how a repeated unbind is detected.
   */
  private BaseThreadReplyActivity target;

  @UiThread
  public BaseThreadReplyActivity_ViewBinding(BaseThreadReplyActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class throws, with a message
    // naming the field, during ButterKnife.bind inside onCreate.
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.iv_keyboard, "field 'mEtInput'", EditText.class);
    target.mFLBackground = Utils.findRequiredViewAsType(source, R.id.fl_background_stateful, "field 'mFLBackground'", ScrollView.class);
    target.mFLToolsContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mFLToolsContainer'", FrameLayout.class);
    target.iv_emoji = Utils.findRequiredViewAsType(source, R.id.iv_smiley, "field 'iv_emoji'", ImageView.class);
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_input_title, "field 'mTvSend'", TextView.class);
    target.iv_voice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'iv_voice'", ImageView.class);
    // The at-button is bound like the others even though onCreate does not hand it to the
    // presenter.
    target.iv_at = Utils.findRequiredViewAsType(source, R.id.iv_at, "field 'iv_at'", ImageView.class);
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_pic'", ImageView.class);
    target.ll_et = Utils.findRequiredViewAsType(source, R.id.ll_et, "field 'll_et'", LinearLayout.class);
    target.iv_video = Utils.findRequiredViewAsType(source, R.id.iv_file, "field 'iv_video'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseThreadReplyActivity target = this.target;
    // Guards against a double unbind; the second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity keeps no view references
    // after unbinding.
    target.mEtInput = null;
    target.mFLBackground = null;
    target.mFLToolsContainer = null;
    target.iv_emoji = null;
    target.mTvSend = null;
    target.iv_voice = null;
    target.iv_at = null;
    target.iv_pic = null;
    target.ll_et = null;
    target.iv_video = null;
  }
}
