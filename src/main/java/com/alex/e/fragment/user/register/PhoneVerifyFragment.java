/*
 * Second step of password recovery: the user enters the SMS code. Submit stores the trimmed code
 * in phoneNumber and checks it together with phone and voiceRequested. On success,
 * ResetPasswordFragment opens with those values and the email carried over from the first step.
 * Resend requests a new code for the same phone.
 */
package com.alex.e.fragment.user.register;

import android.os.Bundle;

import com.alex.app.listener.StatusView;
import com.alex.app.presenter2.FindPwdPresenter;
import com.alex.e.fragment.user.register.base.SmsCodeBaseFragment;

/**
 * 找回密码通过短信验证码校验
 */
public class PhoneVerifyFragment extends SmsCodeBaseFragment<FindPwdPresenter> implements StatusView {

    /**
     * Holds the trimmed code typed by the user, set in onSubmit.
     */
    private String phoneNumber;
    private String email;

    public static PhoneVerifyFragment newInstance(String phone, int leftTime, String email) {
        Bundle args = new Bundle();
        args.putString("0", phone);
        args.putInt("1", leftTime);
        args.putString("2", email);

        PhoneVerifyFragment fragment = new PhoneVerifyFragment();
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

        // Argument "2" may be null if the first step had no email.
        email = getArguments().getString("2");
    }

    @Override
    protected void onResend() {
        presenter.sendFindPwdYzm(phone);
    }

    @Override
    protected void onSubmit() {
        // Stored so onVerifySucceeded passes on exactly the code that was checked.
        phoneNumber = binding.inputEditText.getText().toString().trim();
        presenter.checkFindPwdYzm(phoneNumber, phone, voiceRequested);
    }

    @Override
    protected void showSendError(String msg) {
        super.showSendError(msg);
    }

    @Override
    protected void onVerifySucceeded(String data) {
       // In ResetPasswordFragment these arrive as userName (the code), token (phone), flag
       // (voiceRequested) and fromLogin (email).
       ResetPasswordFragment fragment = ResetPasswordFragment.newInstance(phoneNumber, phone, voiceRequested, email);
       showFragment(fragment);
    }
}
