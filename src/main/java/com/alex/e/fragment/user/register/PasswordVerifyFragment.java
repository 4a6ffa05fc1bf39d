/*
 * First step of phone binding: the user enters a phone number, and submit asks BindPhonePresenter
 * to send a bind SMS. When the SMS is sent, the response is parsed for the remaining countdown,
 * and SetPasswordFragment opens with the number and that time.
 */
package com.alex.e.fragment.user.register;

import android.os.Bundle;

import com.alex.app.listener.StatusView;
import com.alex.app.presenter2.BindPhonePresenter;
import com.alex.app.util.JsonUtil;
import com.alex.e.bean.user.SendSms;
import com.alex.e.fragment.user.register.base.PhoneInputBaseFragment;

/**
 * 绑定手机-输入手机号
 */
public class PasswordVerifyFragment extends PhoneInputBaseFragment<BindPhonePresenter> implements StatusView {

    /**
     * Takes no arguments; the bundle is empty.
     */
    public static PasswordVerifyFragment newInstance() {
        Bundle args = new Bundle();

        PasswordVerifyFragment fragment = new PasswordVerifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void submitPhone() {
        presenter.sendBindSms(phone);
    }

    @Override
    protected void onSmsSent(String data) {
        // The response JSON gives the countdown that the next screen starts from.
        SendSms sendSms = JsonUtil.parseObject(data, SendSms.class);
        SetPasswordFragment fragment =
                SetPasswordFragment.newInstance(phone, sendSms.getSurplus_show_left_time());
        showFragment(fragment);
    }

    @Override
    protected BindPhonePresenter createPresenter() {
        return new BindPhonePresenter(this);
    }
}
