/*
 * Extends the base list binding. It looks up the required `head` and `hs` views by id and fails if
 * either is missing. `unbind` nulls both before `super.unbind` clears the inherited fields, and a
 * second call throws `IllegalStateException`.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.app.base.BaseListFragment_ViewBinding;
import com.alex.e.view.HeadSearch;

public class UserAtFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private UserAtFragment target;

  @UiThread
  public UserAtFragment_ViewBinding(UserAtFragment target, View source) {
    super(target, source);

    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", FrameLayout.class);
    target.hs = Utils.findRequiredViewAsType(source, R.id.hs, "field 'hs'", HeadSearch.class);
  }

  @Override
  public void unbind() {
    UserAtFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.hs = null;

    super.unbind();
  }
}
