/*
 * Reuses the phone-input screen to take a new email address. initViews hides the phone-specific
 * views, switches the field to email input and, if an address is already bound, shows it. Each
 * update checks the text against a regex and sets phoneValid, which the base class uses for the
 * button. Submit asks EmailAuthPresenter to send a code. A successful result with key 0 parses the
 * countdown and opens EmailVerifyFragment.
 */
package com.alex.e.fragment.user.register;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.R;
import com.alex.app.listener.StatusView;
import com.alex.app.presenter2.EmailAuthPresenter;
import com.alex.app.util.JsonUtil;
import com.alex.e.bean.user.SendSms;
import com.alex.e.fragment.user.register.base.PhoneInputBaseFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定邮箱-输入新邮箱
 */
public class EmailBindFragment extends PhoneInputBaseFragment<EmailAuthPresenter> implements StatusView {

    /**
     * The current address may be null or empty; in that case initViews shows no current-binding
     * line.
     */
    public static EmailBindFragment newInstance(String email) {
        Bundle args = new Bundle();
        args.putString("email", email);

        EmailBindFragment fragment = new EmailBindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        binding.divider.setVisibility(View.GONE);
        binding.hintText.setVisibility(View.GONE);

        binding.phoneEdit.setGai(false);
        binding.phoneEdit.setHint("输入新电子邮箱");
        // Sets the email keyboard variation on the reused phone field.
        binding.phoneEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        binding.phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(90)});  //限制输入框大小为90个字符


        String email = getArguments().getString("email");
        // When an address is bound, sendCodeText is reused to show it, and the agreement, title
        // and avatar views are hidden.
        if (!TextUtils.isEmpty(email)) {
            binding.rootLayout.setVisibility(View.VISIBLE);
            binding.sendCodeText.setText("目前绑定了：" + email);
            binding.agreementText.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.GONE);
            binding.avatarIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void submitPhone() {
        // Sends the code to the text typed in the reused phone field.
        presenter.sendEmailCode(getPhoneText());
    }

    @Override
    public void onLoadResult(int key, boolean success, String data) {
        // canSubmit is set back to true for every result, whatever the key or outcome.
        canSubmit = true;
        // Only a successful key-0 result moves on; failures show nothing here.
        if (key == 0) {
            if (success) {
                onSmsSent(data);
            }
        }
    }

    @Override
    protected void onSmsSent(String data) {
        SendSms sendSms = JsonUtil.parseObject(data, SendSms.class);
        // Passes the base field phone as the address, together with the server's remaining
        // countdown.
        EmailVerifyFragment fragment =
                EmailVerifyFragment.newInstance(phone, sendSms.getSurplus_show_left_time());
        showFragment(fragment);
    }

    @Override
    protected void updateButtonState() {
        // This local phone hides the base field and holds the typed address.
        String phone = getPhoneText();
        if (isValidEmail(phone)) {
            phoneValid = true;
            binding.loginButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        } else {
            phoneValid = false;
            binding.loginButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.input_btn_disable));
        }

        //清除图标
        binding.clearIcon.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
    }

    /**
     * 要判断电子邮箱是否合法
     */
    public static boolean isValidEmail(String email) {
        // Null or empty input is rejected before any regex work.
        if (email == null || "".equals(email)) {
            return false;
        }
        String regEx1 = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p;
        Matcher m;
        p = Pattern.compile(regEx1);
        m = p.matcher(email);
        // matches() needs the whole string to fit, not just part of it.
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected EmailAuthPresenter createPresenter() {
        return new EmailAuthPresenter(this);
    }
}
