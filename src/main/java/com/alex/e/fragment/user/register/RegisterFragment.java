/*
 * First registration step: a phone number plus an agreement toggle. The button is enabled only
 * when the number is exactly 11 characters long and the toggle is on, and every toggle checks this
 * again. The title and agreement texts open web pages after hiding the keyboard. Submit sends a
 * register SMS, and success opens RegisterSetupFragment with the countdown.
 */
package com.alex.e.fragment.user.register;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.R;
import com.alex.app.listener.StatusView;
import com.alex.app.presenter2.RegisterPresenter;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.KeyboardUtil;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.bean.user.SendSms;
import com.alex.e.fragment.user.register.base.PhoneInputBaseFragment;

/**
 * 注册界面-输入手机号
 */
public class RegisterFragment extends PhoneInputBaseFragment<RegisterPresenter> implements StatusView,
                                                                                           View.OnClickListener {
    /**
     * Starts false, so the button stays disabled until the user turns the toggle on.
     */
    private boolean agreedToTerms = false;

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        binding.rootLayout.setVisibility(View.VISIBLE);
        binding.agreementText.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
        setToolbarTitle("注册(1/3)");
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the ids below are handled on top of that.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.root_layout_edit_form:
                // Each tap flips the state, swaps the icon and checks the button again, so turning
                // it off disables the button.
                agreedToTerms = !agreedToTerms;
                if (agreedToTerms) {
                    binding.avatarIcon.setImageResource(R.drawable.select_xiao_s);
                } else {
                    binding.avatarIcon.setImageResource(R.drawable.select_xiao_n);
                }
                updateButtonState();
                break;
            case R.id.title_text_edit_form:
                openWebPage("https://client.portal.example/app.php?c=other&a=privacyZhengCe");
                break;
            case R.id.agreement_text_edit_form:
                openWebPage("https://client.portal.example/app.php?c=user&a=regProtocol");
                break;
        }
    }

    private void openWebPage(String url) {
        // The keyboard is hidden before the web page opens over this screen.
        KeyboardUtil.hideKeyboard(getHostActivity(), binding.phoneEdit);
        startActivity(WebViewActivity.newIntent(getContext(), url));
    }

    @Override
    protected void submitPhone() {
        // Asks for the registration SMS for the number in phone.
        presenter.sendRegisterSms(phone);
    }

    @Override
    protected void onSmsSent(String data) {
        SendSms sendSms = JsonUtil.parseObject(data, SendSms.class);
        RegisterSetupFragment fragment =
                RegisterSetupFragment.newInstance(phone, sendSms.getSurplus_show_left_time());
        showFragment(fragment);
    }

    @Override
    protected void updateButtonState() {
        String phone = getPhoneText();
        // Only the length is checked: any 11-character entry with the toggle on enables the
        // button; 10 or 12 characters, or the toggle off, do not.
        if (phone.length() == 11 && agreedToTerms) {
            phoneValid = true;
            binding.loginButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        } else {
            phoneValid = false;
            binding.loginButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.input_btn_disable));
        }

        //清除图标
        binding.clearIcon.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
    }
}
