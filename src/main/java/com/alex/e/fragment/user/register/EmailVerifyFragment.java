/*
 * Second step of email binding: the user enters the code mailed to the new address. Resend asks
 * for the code again through sendEmailCode, and submit sends the address and code to updateEmail.
 * Results are handled by key. Key 1 success shows the server message and then tells the host
 * RESULT_OK and finish. Key 0 success restarts the countdown with the server's remaining time.
 * shouldShowTitle asks for confirmation before the user leaves, until abandoned is set.
 */
package com.alex.e.fragment.user.register;

import android.os.Bundle;
import android.view.View;

import com.alex.app.base.BaseCompatFragment.BaseFragmentCallback;
import com.alex.app.listener.StatusView;
import com.alex.app.presenter2.EmailAuthPresenter;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.user.SendSms;
import com.alex.e.fragment.user.register.base.SmsCodeBaseFragment;

/**
 * 绑定邮箱-校验邮件验证码
 */
public class EmailVerifyFragment extends SmsCodeBaseFragment<EmailAuthPresenter> implements StatusView {

    /**
     * Uses argument keys "0" and "1" for the address and countdown, like the other code-verify
     * fragments here.
     */
    public static EmailVerifyFragment newInstance(String email, int leftTime) {
        Bundle args = new Bundle();
        args.putString("0", email);
        args.putInt("1", leftTime);

        EmailVerifyFragment fragment = new EmailVerifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected EmailAuthPresenter createPresenter() {
        return new EmailAuthPresenter(this);
    }

    @Override
    public boolean shouldShowTitle() {
        // Once the user has chosen to give up, returns false so no dialog is shown again.
        if (abandoned) {
            return false;
        }

        // The wait option has an empty handler; only the abandon option acts.
        DialogUtils.showStyledDialog(getContext(), "提示", "验证码邮件有可能略有延迟，要放弃吗?", "再等等",
                "放弃", (dialogInterface, i) -> {

                }, (dialogInterface, i) -> {
                    // abandoned is set before onBackPressed, so if that back press reaches
                    // shouldShowTitle again it returns false instead of reopening the dialog.
                    abandoned = true;
                    if (getHostActivity() instanceof SimpleActivity) {
                        ((SimpleActivity)getHostActivity()).getRightText().setVisibility(View.GONE);
                    }
                    getHostActivity().onBackPressed();
                });
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();

        binding.roundTextView.setText("完成绑定");
        binding.firstTextView.setVisibility(View.GONE);
        binding.secondTextView.setVisibility(View.GONE);

        // Only SimpleActivity hosts have their right buttons hidden; other hosts are left as they
        // are.
        if (getHostActivity() instanceof SimpleActivity) {
            ((SimpleActivity) getHostActivity()).hideRightButtons();
        }
    }

    @Override
    public void onLoadResult(int key, boolean success, String data) {
        // Key 1 success leads to onVerifySucceeded; key 0 success restarts the countdown. Failures
        // are not handled here.
        if (key == 1) {
            if (success) {
                onVerifySucceeded(data);
            }
        } else if (key == 0) {
            if (success) {
                SendSms sendSms = JsonUtil.parseObject(data, SendSms.class);
                leftTime = sendSms.getSurplus_show_left_time();
                startCountDown();
            }
        }
    }

    @Override
    protected void onVerifySucceeded(String data) {
        // The host must implement BaseFragmentCallback; RESULT_OK is sent before finish so the
        // result is set before the screen closes.
        DialogUtils.showOkDialog(getContext(), data, (dialogInterface, i) -> {
            ((BaseFragmentCallback)getHostActivity()).handleAction("RESULT_OK");
            ((BaseFragmentCallback)getHostActivity()).handleAction("finish");
        });
    }

    @Override
    protected void onResend() {
        // Resends to the address held in phone.
        presenter.sendEmailCode(phone);
    }

    @Override
    protected void onSubmit() {
        // The code is trimmed before it is sent with the address.
        presenter.updateEmail(phone, binding.inputEditText.getText().toString().trim());
    }

    @Override
    protected void showSendError(String msg) {
        super.showSendError(msg);
    }
}
