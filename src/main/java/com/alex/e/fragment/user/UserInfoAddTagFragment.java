/*
 * Shows a tag-entry box whose text changes switch the host's right title button between a gray,
 * unclickable state and an enabled color. The keyboard opens a short delay after the views are set
 * up. The action handler splits the trimmed text on '、' and rejects any piece longer than 6
 * characters with an info dialog; otherwise it hands the trimmed text to the host. The host
 * activity has to be a SimpleActivity to supply the title button and a BaseFragmentCallback to
 * receive the result, or the casts fail.
 */
package com.alex.e.fragment.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.KeyboardUtil;

/**
 * Lets the user enter tags separated by '、'. Text is passed back to the host activity when the
 * top bar's right button is tapped, but only if every tag is at most 6 characters.
 */
public class UserInfoAddTagFragment extends BaseCompatFragment {
    public static UserInfoAddTagFragment newInstance() {
        // The arguments bundle is empty; the fragment reads no launch parameters.
        Bundle args = new Bundle();
        UserInfoAddTagFragment fragment = new UserInfoAddTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info_add_tag;
    }

    @Override
    protected void initViews() {
        // Each edit re-evaluates the confirm button, keeping its state in step with the current
        // text.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Posted 200 ms later through the EditText rather than called directly.
        etContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showSoftInput(getContext(), etContent);
            }
        }, 200);
    }

    @Override
    protected void initData() {
    }

    @BindView(R.id.et_content_thread_publish_poll)
    EditText etContent;

    @Override
    public void onActionClick() {
        String result = etContent.getText().toString().trim();
        // Tags are separated by '、'; each one may be at most 6 characters long.
        String[] ss = result.split("[、]");
        for (int i = 0; i < ss.length; i++) {
            if (ss[i].length() > 6) {
                DialogUtils.showInfo(getContext(), "\"" + ss[i] + "\"不得超过6个字");
                return;
            }
        }
        ((BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback(etContent.getText().toString().trim()));
    }

    private TextView titleView;

    /**
     * Looks the button up on first use and caches it, so the first call needs the fragment
     * attached to its SimpleActivity.
     */
    public TextView getTitleView() {
        if (titleView == null)
            titleView = ((SimpleActivity) getHostActivity()).getRightText();
        return titleView;
    }

    public void updateConfirmButton() {
        // Whitespace-only text counts as empty; for example "   " trims to "" and leaves the
        // button gray and unclickable.
        if (etContent.length() == 0 || TextUtils.isEmpty(etContent.getText().toString().trim())) {
            getTitleView().setTextColor(ContextCompat.getColor(getHostActivity(), R.color.text_hint_gray));
            getTitleView().setClickable(false);
        } else {
            getTitleView().setTextColor(ContextCompat.getColor(getHostActivity(), R.color.title_right_enabled));
            getTitleView().setClickable(true);
        }
    }
}
