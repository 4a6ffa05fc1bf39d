/*
 * Wires the count label, the selected-tag flow layout and the group container of
 * UserInfoTagFragment by id into its fields, and clears them on unbind, which may run only once.
 */
package com.alex.e.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.thirdparty.flowlayoutlib.TagFlowLayout;

public class UserInfoTagFragment_ViewBinding implements Unbinder {
  private UserInfoTagFragment target;

  @UiThread
  public UserInfoTagFragment_ViewBinding(UserInfoTagFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from source or the view
    // has another type.
    target.tvSelectedNum = Utils.findRequiredViewAsType(source, R.id.tv_selected_num, "field 'tvSelectedNum'", TextView.class);
    target.myTags = Utils.findRequiredViewAsType(source, R.id.my_tags, "field 'myTags'", TagFlowLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoTagFragment target = this.target;
    // A second unbind throws, because the first one nulled target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectedNum = null;
    target.myTags = null;
    target.llContent = null;
  }
}
