/*
 * Second step of phone binding: the user enters the SMS sent to the new number. Resend asks for
 * the bind SMS again. Submit sends the phone, the trimmed code and the voice flag to updatePhone.
 * On success, an alert shows the server message, and its button sends RESULT_OK and then finish to
 * the host.
 */
package com.alex.e.fragment.user.register;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alex.app.base.BaseCompatFragment.BaseFragmentCallback;
import com.alex.app.listener.StatusView;
import com.alex.app.presenter2.BindPhonePresenter;
import com.alex.app.util.DialogUtils;
import com.alex.e.fragment.user.register.base.SmsCodeBaseFragment;

/**
 * 绑定手机-校验短信验证码
 */
public class SetPasswordFragment extends SmsCodeBaseFragment<BindPhonePresenter> implements StatusView {

    /**
     * PasswordVerifyFragment passes the phone number here as password; it is stored under "0", the
     * key the other verify fragments use for the phone.
     */
    public static SetPasswordFragment newInstance(String password, int leftTime) {
        Bundle args = new Bundle();
        args.putString("0", password);
        args.putInt("1", leftTime);

        SetPasswordFragment fragment = new SetPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BindPhonePresenter createPresenter() {
        return new BindPhonePresenter(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Only the button text changes; the rest of the layout comes from the base class.
        binding.roundTextView.setText("设置完成");
    }

    @Override
    protected void onVerifySucceeded(String data) {
        // The host must implement BaseFragmentCallback; RESULT_OK is sent before finish.
        DialogUtils.showAlert(getContext(), data, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((BaseFragmentCallback)getHostActivity()).handleAction("RESULT_OK");
                ((BaseFragmentCallback)getHostActivity()).handleAction("finish");
            }
        });
    }

    @Override
    protected void onResend() {
        presenter.sendBindSms(phone);
    }

    @Override
    protected void onSubmit() {
        // The argument order is phone, code, then voice flag.
        presenter.updatePhone(phone, binding.inputEditText.getText().toString().trim(), voiceRequested);
    }

    @Override
    protected void showSendError(String msg) {
        super.showSendError(msg);
    }
}
