/*
 * Password-entry base used by registration: it caps the input length from global user settings and
 * recolours the submit button as the password reaches the minimum length. It also focuses the
 * field and opens the keyboard 200 ms after setup. Subclasses supply the presenter and submit(),
 * which the submit button calls on every click.
 */
package com.alex.e.fragment.user.register.base;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.global.UserConfig;
import com.alex.databinding.BaseInputBinding;
import com.alex.e.misc.DebouncedTextWatcher;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.app.util.AppSettings;
import com.alex.app.util.EditTextUtils;
import com.alex.app.util.KeyboardUtil;

public abstract class PasswordBaseFragment<T extends BasePresenter> extends FormBaseFragment<T, BaseInputBinding> {
    AppGlobalSetting appSetting;
    /**
     * handleMessage never checks msg.what, so any message on this handler triggers the focus.
     */
    protected static int MSG_FOCUS = 3;
    /**
     * Created with the fragment on the main thread, so the focus and keyboard calls run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            binding.passwordInput.setFocusable(true);
            binding.passwordInput.setFocusableInTouchMode(true);
            binding.passwordInput.requestFocus();
            KeyboardUtil.showKeyboard(getHostActivity(), binding.passwordInput);
            super.handleMessage(msg);
        }

    };

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        appSetting = AppSettings.getGlobalSetting();
        // The maximum length is applied only when settings, the user block and a nonzero value all
        // exist; otherwise this code sets no cap.
        if (appSetting != null) {
            UserConfig user = appSetting.user;
            if (user != null) {
                int max = user.password_max_length;
                if (max != 0) {
                    EditTextUtils.setMaxLength(binding.passwordInput, max);
                }
            }
        }
        // Each debounced edit re-runs the strength check.
        binding.passwordInput.addTextChangedListener(new DebouncedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updatePasswordStrength();
            }
        });
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        ((SimpleActivity) getHostActivity()).getRightText().setVisibility(View.GONE);
        // The delay gives the layout time to attach before focus is requested.
        handler.sendEmptyMessageDelayed(MSG_FOCUS, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a focus message still pending, so it cannot touch the binding after destroy.
        handler.removeMessages(MSG_FOCUS);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_set_psw;
    }

    protected abstract void submit();

    /**
     * Only the button colour changes; submit stays clickable at any length. For example, with
     * config min 8, " abc12345 " trims to 8 characters and turns primary. A present config with 0
     * makes even an empty field primary.
     */
    private void updatePasswordStrength() {
        String password = binding.passwordInput.getText().toString().trim();
        int min = 6;
        if (appSetting != null) {
            UserConfig userConfig = appSetting.user;
            if (userConfig != null) {
                min = userConfig.password_min_length;
            }
        }
        if (password.length() >= min) {
            binding.submitButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        } else {
            binding.submitButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray));
        }

    }
}
