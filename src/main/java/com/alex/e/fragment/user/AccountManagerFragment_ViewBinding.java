/*
 * Connects the fragment's account ListView: the constructor looks up lv_accounts in the source
 * view and assigns it to the target, and unbind clears both references.
 */
package com.alex.e.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.alex.e.R;


public class AccountManagerFragment_ViewBinding implements Unbinder {
  private AccountManagerFragment target;

  @UiThread
  public AccountManagerFragment_ViewBinding(AccountManagerFragment target, View source) {
    this.target = target;

    target.mLvAccounts = Utils.findRequiredViewAsType(source, R.id.lv_accounts, "field 'mLvAccounts'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountManagerFragment target = this.target;
    // Unbinding is allowed once; a second call finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvAccounts = null;
  }
}
