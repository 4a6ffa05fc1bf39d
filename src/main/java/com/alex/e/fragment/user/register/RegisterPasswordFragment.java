/*
 * Final password step of registration: the phone, SMS token and invite code arrive through the
 * arguments bundle, the base class handles password input, and submit() sends all four values
 * through RegisterPresenter. The presenter reports back through onLoadResult, which logs the user
 * in on success and otherwise shows the error.
 */
package com.alex.e.fragment.user.register;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.base.BaseCompatFragment.BaseFragmentCallback;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.user.UserData;
import com.alex.e.fragment.user.register.base.PasswordBaseFragment;
import com.alex.app.presenter2.RegisterPresenter;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.UserManager;
import com.alex.app.listener.StatusView;

public class RegisterPasswordFragment extends PasswordBaseFragment<RegisterPresenter> implements StatusView {

    private String smsToken;
    private String phone;
    private String inviteCode = "0";

    /**
     * The keys "1", "0" and "2" must match the ones initViews reads back.
     */
    public static RegisterPasswordFragment newInstance(String phone, String smsToken, String inviteCode) {
        Bundle args = new Bundle();
        args.putString("1", phone);
        args.putString("0", smsToken);
        args.putString("2", inviteCode);
        RegisterPasswordFragment fragment = new RegisterPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        // Bundle.getString returns null for a missing key, so inviteCode's "0" default does not
        // survive if newInstance was bypassed.
        Bundle args = getArguments();
        phone = args.getString("1");
        smsToken = args.getString("0");
        inviteCode = args.getString("2");
        super.initViews();
        setToolbarTitle("注册(3/3)");
    }

    @Override
    public void onLoadResult(int type, boolean isSuccess, String result) {
        if (!isSuccess) {
            // A type 4 failure shows a dialog whose confirm action finishes the host and then
            // starts SimpleActivity page 38 for request 4321. Any other failure just shows the
            // message.
            if (type == 4) {
                DialogUtils.showOptionalNegativeDialog(getHostActivity(), "提示", result, "知道了", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getHostActivity().finish();
                        startActivityForResult(SimpleActivity.createIntent(getContext(), 38), 4321);
                    }
                }, null, false);
            } else {
                showMessage(result);
            }
        } else {
            // The result string is parsed as UserData JSON and passed to UserManager with 0. The
            // host is then told "RESULT_OK", and it must implement BaseFragmentCallback or the
            // cast throws.
            UserManager.onLoginSuccess(JsonUtil.parseObject(result, UserData.class), 0);
            ((BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback("RESULT_OK"));
        }
    }

    /**
     * The password is trimmed before sending, so surrounding spaces are never part of it.
     */
    @Override
    protected void submit() {
        //注册
        presenter.register(smsToken, phone, binding.passwordInput.getText().toString().trim(), inviteCode);
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }
}
