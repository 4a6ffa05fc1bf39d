/*
 * Checks the current password before it can be changed. The user types into the shared password
 * layout, and any entry of at least 2 characters enables submit. Submit logs in through
 * LoginPresenter with the session's bbsUserName and the typed text. A successful login opens
 * ChangePasswordFragment with that text as the old password; a failure shows the returned message.
 */
package com.alex.e.fragment.user;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.View;

import com.alex.e.R;
import com.alex.app.listener.StatusView;
import com.alex.app.util.AppSession;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.LogUtil;
import com.alex.core.ui.base.BaseBindingFragment;
import com.alex.databinding.BasePasswordBinding;
import com.alex.e.bean.user.UserData;
import com.alex.e.misc.DebouncedTextWatcher;
import com.alex.app.presenter2.LoginPresenter;

public class UpdateBbsNameFragment extends BaseBindingFragment<LoginPresenter, BasePasswordBinding>
                                                                               implements StatusView {
   /**
    * Written by checkNameLength and read by the submit click.
    */
   private boolean nameValid = false;

   @Override protected int getLayoutId() {
      return R.layout.activity_user_password_edit;
   }

   private void submitBbsName() {
      // The session's user data supplies the account name; the typed text is the password.
      UserData userData = AppSession.getUserData();
      LogUtil.logDebug(userData.toString());
      String password = binding.passwordInput.getText().toString().trim();
      // Trimmed in the same way as in onLoadResult, so the value that logged in matches what the
      // next step receives.
      presenter.login(userData.bbsUserName, password);
   }

   private void checkNameLength() {
      String name = binding.passwordInput.getText().toString();
      // The threshold is fixed at 2 characters: "a" leaves the button disabled, "ab" enables it.
      if (name.length() >= 2) {
         nameValid = true;
         binding.submitButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
      } else {
         nameValid = false;
         binding.submitButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.input_btn_disable));
      }
   }

   @Override protected LoginPresenter createPresenter() {
      return new LoginPresenter(this);
   }

   @Override protected void initViews() {
      binding.passwordInput.addTextChangedListener(new DebouncedTextWatcher() {
         @Override public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            checkNameLength();
         }
      });
      binding.submitButton.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            if (nameValid) {
               submitBbsName();
            }
         }
      });
   }

   @Override protected void initData() {
   }

   /**
    * The key is not checked, so any result from the presenter takes this path.
    */
   @Override public void onLoadResult(int key, boolean success, String data) {
      if (success) {
         //登录成功，下一步
         ChangePasswordFragment fragment = ChangePasswordFragment.newInstance(binding.passwordInput.getText().toString().trim());
         showFragment(fragment);
      } else {
         DialogUtils.showInfo(getHostActivity(), data);
      }
   }
}
