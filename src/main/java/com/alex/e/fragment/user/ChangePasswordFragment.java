/*
 * Second step of changing the password, after the old one has been confirmed. The old password
 * arrives as argument "0" and the user types a new one. Each debounced edit compares the text
 * length with the minimum from the global settings, which initViews loads, and stores the outcome
 * in passwordValid. The submit click reads that flag and only then posts oldPwd and newPwd to the
 * user/updatePwd action. On success the login key is cleared and a dialog sends the user to the
 * login screen.
 */
package com.alex.e.fragment.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.R;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.EditTextUtils;
import com.alex.app.util.AppSettings;
import com.alex.app.util.UserManager;
import com.alex.core.ui.base.BaseBindingFragment;
import com.alex.databinding.BasePasswordBinding;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.misc.Result;
import com.alex.e.misc.DebouncedTextWatcher;
import com.alex.e.presenter.base.BasePresenter;

public class ChangePasswordFragment extends BaseBindingFragment<BasePresenter, BasePasswordBinding> {
   /**
    * Loaded once in initViews and read by checkPasswordStrength; null here or in its user section
    * means the default limits apply.
    */
   AppGlobalSetting appSetting;

   /**
    * Written only by checkPasswordStrength and read by the submit click, so the button does
    * nothing until the input is long enough.
    */
   private boolean passwordValid = false;
   private String oldPassword;      //前一步输入的旧密码

   /**
    * Stores the old password under key "0", which initViews reads back.
    */
   public static ChangePasswordFragment newInstance(String oldPassword) {
      Bundle args = new Bundle();
      args.putString("0", oldPassword);
      ChangePasswordFragment fragment = new ChangePasswordFragment();
      fragment.setArguments(args);
      return fragment;
   }

   @Override protected int getLayoutId() {
      return R.layout.activity_user_password_edit;
   }

   /**
    * There is no presenter; submitPasswordChange calls ApiClient directly.
    */
   @Override protected BasePresenter createPresenter() {
      return null;
   }

   @Override protected void initData() {

   }

   private void submitPasswordChange() {
      String newPassword = binding.passwordInput.getText().toString().trim();

      // Parameters go as alternating key/value strings: c=user, a=updatePwd, then oldPwd and
      // newPwd.
      ApiClient.requestPostWithParams(this, new ResultConsumer<Result>() {
         @Override public void next(Result result) throws Exception {
            // Every result goes through the generic handler first; only action
            // "operate_parse_success" counts as success.
            ResultHandler.handleResult(getContext(), result);
            if (TextUtils.equals("operate_parse_success", result.action)) {
               //修改成功，返回到登陆界面
               UserManager.updateLoginKey("");
               // The login key is cleared at once, but the user is removed, login opened and the
               // host finished only when the dialog button is pressed.
               DialogUtils.showDialogWithOk(getContext(), "修改成功，请重新登录", "去登录", (dialog, which) -> {
                  UserManager.removeCurrentUser();
                  startActivity(LoginActivity.newIntent(getContext()));
                  getHostActivity().finish();
               });
            }
         }
      }, "c", "user", "a", "updatePwd", "oldPwd", oldPassword, "newPwd", newPassword);
   }

   private void checkPasswordStrength() {
      String password = binding.passwordInput.getText().toString();

      // Falls back to 6 when settings are missing. Example: minimum 8 and "abc1234" (7 chars)
      // gives the disabled colour and passwordValid false.
      int password_min_length = 6;
      if (appSetting != null && appSetting.user != null) {
         password_min_length = appSetting.user.password_min_length;
      }

      if (password.length() >= password_min_length) {
         passwordValid = true;
         binding.submitButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
      } else {
         passwordValid = false;
         binding.submitButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.input_btn_disable));
      }
   }

   @Override protected void initViews() {
      oldPassword = getArguments().getString("0");
      binding.submitButton.setText("修改完成");

      appSetting = AppSettings.getGlobalSetting();
      // A max length of 0 counts as unset, so no length cap is put on the field.
      if (appSetting != null && appSetting.user != null && appSetting.user.password_max_length != 0) {
         EditTextUtils.setMaxLength(binding.passwordInput, appSetting.user.password_max_length);
      }
      binding.passwordInput.setHint("请输入新登录密码");
      // Every debounced change checks the length again, so the flag and button colour follow the
      // text.
      binding.passwordInput.addTextChangedListener(new DebouncedTextWatcher() {
         @Override public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            checkPasswordStrength();
         }
      });
      binding.submitButton.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            if (passwordValid) {
               submitPasswordChange();
            }
         }
      });
   }
}
