/*
 * Second registration step: the user enters the SMS code. Resend asks for the register SMS again.
 * Submit checks the code with the phone and the voice flag. On success, the server data opens
 * RegisterPasswordFragment along with the phone and voice flag.
 */
package com.alex.e.fragment.user.register;

import android.os.Bundle;

import com.alex.app.listener.StatusView;
import com.alex.app.presenter2.RegisterPresenter;
import com.alex.e.fragment.user.register.base.SmsCodeBaseFragment;

/**
 * 注册流程 -验证短信验证码阶段
 */
public class RegisterSetupFragment extends SmsCodeBaseFragment<RegisterPresenter> implements StatusView {

    /**
     * Phone under "0" and countdown under "1", the same keys the other code-verify fragments use.
     */
    public static RegisterSetupFragment newInstance(String phone, int leftTime) {
        Bundle args = new Bundle();
        args.putString("0", phone);
        args.putInt("1", leftTime);

        RegisterSetupFragment fragment = new RegisterSetupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The toolbar shows step 2 of 3; RegisterFragment sets step 1.
        setToolbarTitle("注册(2/3)");
    }

    @Override
    protected void onResend() {
        presenter.sendRegisterSms(phone);
    }

    @Override
    protected void onSubmit() {
        // The argument order is code, then phone, then the voice flag.
        presenter.registerCheckCode(binding.inputEditText.getText().toString().trim(), phone,
                voiceRequested);
    }

    @Override
    protected void showSendError(String msg) {
        super.showSendError(msg);
    }

    @Override
    protected void onVerifySucceeded(String data) {
        // The raw response data is passed on with the phone and voice flag.
        RegisterPasswordFragment fragment = RegisterPasswordFragment
                .newInstance(phone, data, voiceRequested);
        showFragment(fragment);
    }
}
