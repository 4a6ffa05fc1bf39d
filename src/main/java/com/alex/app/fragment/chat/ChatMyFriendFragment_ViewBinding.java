/*
 * Binds ChatMyFriendFragment's search field on top of the base list bindings and clears it again
 * on unbind.
 */
package com.alex.app.fragment.chat;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.app.base.BaseListFragment_ViewBinding;
import com.alex.e.view.DisableEnterEditText;

public class ChatMyFriendFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private ChatMyFriendFragment target;

  @UiThread
  public ChatMyFriendFragment_ViewBinding(ChatMyFriendFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if et_search is missing from the layout or is not a
    // DisableEnterEditText.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", DisableEnterEditText.class);
  }

  @Override
  public void unbind() {
    ChatMyFriendFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;

    super.unbind();
  }
}
