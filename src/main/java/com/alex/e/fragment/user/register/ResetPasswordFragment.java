/*
 * Last step of password recovery: the user sets a new password. initViews reads four string
 * arguments that the previous step supplied. Submit calls resetPassword with them and the typed
 * password. Success shows the server message in a dialog whose button finishes the host and may
 * open the login screen first; failure shows the message.
 */
package com.alex.e.fragment.user.register;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.alex.app.listener.StatusView;
import com.alex.app.presenter2.FindPwdPresenter;
import com.alex.app.util.DialogUtils;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.fragment.user.register.base.PasswordBaseFragment;

/**
 * 找回密码-设置新密码
 */
public class ResetPasswordFragment extends PasswordBaseFragment<FindPwdPresenter> implements StatusView {

    private String userName;
    private String token;
    /**
     * These defaults are replaced in initViews by arguments "2" and "3", which may be null.
     */
    private String redirectFlag = "0";
    private String fromLogin = "0";

    public static ResetPasswordFragment newInstance(String userName, String token, String flag, String fromLogin) {
        Bundle args = new Bundle();
        args.putString("0", userName);
        args.putString("1", token);
        args.putString("2", flag);
        args.putString("3", fromLogin);

        ResetPasswordFragment fragment = new ResetPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected FindPwdPresenter createPresenter() {
        return new FindPwdPresenter(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        userName = getArguments().getString("0");
        token = getArguments().getString("1");
        redirectFlag = getArguments().getString("2");
        fromLogin = getArguments().getString("3");

        binding.submitButton.setText("设置完成");
    }

    @Override
    public void onLoadResult(int key, boolean success, String data) {
        // The key is not checked; only success decides which path runs.
        if (success) {
            showLoginDialog(data);
        } else {
            showMessage(data);
        }
    }

    @Override
    protected void submit() {
        // The password is sent untrimmed, exactly as typed.
        presenter.resetPassword(userName, token, binding.passwordInput.getText().toString(),
                redirectFlag);
    }

    protected void showLoginDialog(String message) {
        DialogUtils.showDialogWithOk(getContext(), message, "去登录",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //需要跳转到登录界面
                        if (!TextUtils.equals(fromLogin, "0")) {
                            // Runs for any fromLogin except "0", null included: "0" only finishes
                            // the host, while "1" or null opens the login screen and then
                            // finishes.
                            startActivity(LoginActivity.newIntent(getContext()));
                        }
                        getHostActivity().finish();
                    }
                });
    }
}
