/*
 * Assigns the tag-entry EditText to the fragment's etContent when constructed, and nulls it in
 * unbind(), which throws if called a second time.
 */
package com.alex.e.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.alex.e.R;

public class UserInfoAddTagFragment_ViewBinding implements Unbinder {
  private UserInfoAddTagFragment target;

  @UiThread
  public UserInfoAddTagFragment_ViewBinding(UserInfoAddTagFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not an EditText.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content_thread_publish_poll, "field 'etContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoAddTagFragment target = this.target;
    // The null target left by an earlier unbind() makes a repeated call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
  }
}
