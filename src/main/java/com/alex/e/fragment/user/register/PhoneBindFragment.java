/*
 * First step of password recovery: the user enters the phone number bound to the account. Submit
 * asks FindPwdPresenter for a recovery code. On success, PhoneVerifyFragment opens with the phone,
 * the server's remaining countdown and the email from this fragment's arguments.
 */
package com.alex.e.fragment.user.register;

import android.os.Bundle;

import com.alex.app.listener.StatusView;
import com.alex.app.presenter2.FindPwdPresenter;
import com.alex.app.util.JsonUtil;
import com.alex.e.bean.user.SendSms;
import com.alex.e.fragment.user.register.base.PhoneInputBaseFragment;

/**
 * 找回密码-用户输入账号
 */
public class PhoneBindFragment extends PhoneInputBaseFragment<FindPwdPresenter> implements StatusView {

    /**
     * Read from argument "0" and only passed on to the next step.
     */
    private String email;

    public static PhoneBindFragment newInstance(String email) {
        Bundle args = new Bundle();
        args.putString("0", email);

        PhoneBindFragment fragment = new PhoneBindFragment();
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

        // Read after super.initViews, so the field is set before onSmsSent can use it.
        email = getArguments().getString("0");

        binding.phoneEdit.setHint("请输入绑定的手机号");
    }

    @Override
    protected void submitPhone() {
        // Requests the recovery code for the number in phone.
        presenter.sendFindPwdYzm(phone);
    }

    @Override
    protected void onSmsSent(String data) {
        SendSms sendSms = JsonUtil.parseObject(data, SendSms.class);
        PhoneVerifyFragment fragment =
                PhoneVerifyFragment.newInstance(phone, sendSms.getSurplus_show_left_time(), email);
        showFragment(fragment);
    }
}
