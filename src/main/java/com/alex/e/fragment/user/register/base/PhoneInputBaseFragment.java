/*
 * Phone-number entry base for the registration flow: the number is validated as exactly 11
 * characters once spaces are removed. A valid number enables submitPhone on the submit button. The
 * presenter answers through onLoadResult, and a successful type 0 result is handed to onSmsSent.
 * canSubmit blocks a second submission until a result arrives.
 */
package com.alex.e.fragment.user.register.base;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alex.e.R;
import com.alex.databinding.PhoneLoginBinding;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.listener.StatusView;

public abstract class PhoneInputBaseFragment<T extends BasePresenter> extends FormBaseFragment<T, PhoneLoginBinding> implements View.OnClickListener, StatusView {
    protected String phone;
    /**
     * Kept current by updateButtonState on every text change.
     */
    protected boolean phoneValid = false;
    /**
     * Cleared when a submit starts and set again by onLoadResult, whatever the result type.
     */
    protected boolean canSubmit = true;
    protected static int MSG_FOCUS = 1;

    /**
     * Opens the keyboard on the phone field once the delayed focus message arrives.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            KeyboardUtil.showKeyboard(getHostActivity(), binding.phoneEdit);
            super.handleMessage(msg);
        }

    };

    private void clearPhone() {
        binding.phoneEdit.setText("");
    }

    @Override
    protected void initViews() {
        binding.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });
        binding.clearIcon.setOnClickListener(this);
        binding.rootLayout.setOnClickListener(this);
        binding.loginButton.setOnClickListener(this);
        handler.sendEmptyMessageDelayed(MSG_FOCUS, 200);
    }

    /**
     * Trims the text, then removes inner spaces, so " 138 0013 8000 " becomes "13800138000", which
     * is 11 characters.
     */
    protected String getPhoneText() {
        String input = binding.phoneEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(input)) {
            input = input.replace(" ", "");
        }
        return input;
    }

    @Override
    public void onClick(View view) {
        // Only the ids clear_icon_edit_form and submit_button act; a click from any other id falls
        // through and does nothing.
        switch (view.getId()) {
            case R.id.clear_icon_edit_form:
                clearPhone();
                break;
            case R.id.submit_button:
                if (phoneValid && canSubmit) {
                    // Cleared before submitPhone, so a second tap during the request is ignored.
                    canSubmit = false;
                    phone = getPhoneText();
                    submitPhone();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MSG_FOCUS);
    }

    @Override
    public void onLoadResult(int type, boolean isSuccess, String result) {
        // Reset before the type check, so a result of any type unlocks submission again.
        canSubmit = true;
        if (type == 0) {
            if (isSuccess) {
                onSmsSent(result);
            } else {
                //失败
                DialogUtils.showInfo(getContext(), result);
            }
        }
    }

    protected void updateButtonState() {
        String input = getPhoneText();
        // Only the length is checked; the characters themselves are not checked here.
        if (input.length() == 11) {
            phoneValid = true;
            binding.loginButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        } else {
            phoneValid = false;
            binding.loginButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray));
        }

        // The clear icon shows only while there is text to clear.
        binding.clearIcon.setVisibility(TextUtils.isEmpty(input) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {

    }

    protected abstract void submitPhone();

    /**
     * Receives the raw result string of a successful type 0 request.
     */
    protected abstract void onSmsSent(String result);
}
