/*
 * Binds FeedBackFragment's six view fields: the constructor looks up each one by id in the given
 * root view and assigns it with a type check, and unbind clears them again. Construction fills the
 * fields, and unbind may follow at most once.
 */
package com.alex.e.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class FeedBackFragment_ViewBinding implements Unbinder {
  private FeedBackFragment target;

  @UiThread
  public FeedBackFragment_ViewBinding(FeedBackFragment target, View source) {
    this.target = target;

    // A missing view, or one of the wrong class, makes the lookup throw, with the quoted field
    // description in the message.
    target.mTvSysVersion = Utils.findRequiredViewAsType(source, R.id.tv_system_version, "field 'mTvSysVersion'", TextView.class);
    target.mTvClientVersion = Utils.findRequiredViewAsType(source, R.id.tv_client_version, "field 'mTvClientVersion'", TextView.class);
    target.mTvPhoneVersion = Utils.findRequiredViewAsType(source, R.id.tv_phone_version, "field 'mTvPhoneVersion'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUserName'", TextView.class);
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mEtPhoneNum'", EditText.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw instead of silently running
    // again.
    this.target = null;

    target.mTvSysVersion = null;
    target.mTvClientVersion = null;
    target.mTvPhoneVersion = null;
    target.mTvUserName = null;
    target.mEtPhoneNum = null;
    target.mEtContent = null;
  }
}
