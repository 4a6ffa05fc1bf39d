/*
 * Dialog that lets the user type thread ids separated by commas and returns the raw text to its
 * parent fragment. initDialog reads the type and initial ids from the arguments. Type 0, the only
 * one configured, sets the merge title and hint, limits key input to digits and commas, hides the
 * counter and description, and pre-fills the ids with the cursor at the end. OK passes the text to
 * the parent's StringResultListener and dismisses; cancel only dismisses. The soft keyboard is
 * requested as visible once the activity is created.
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.app.base.BaseDialogFragment;
import com.alex.e.R;
import com.alex.e.misc.DebouncedTextWatcher;
import com.alex.app.util.AppSettings;
import com.flyco.roundview.RoundTextView;

public class ThreadSetDialogFragment extends BaseDialogFragment {

    /**
     * Selects the dialog's setup in initDialog; only 0 has a case.
     */
    private int type;
    private String initialTids;

    public static ThreadSetDialogFragment newInstance(int type, String initialTids) {
        ThreadSetDialogFragment dialogFragment = new ThreadSetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("0", type);
        bundle.putString("1", initialTids);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_user_name)
    EditText mEtUserName;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_counter)
    TextView mTvCounter;
    @BindView(R.id.tv_ok)
    RoundTextView tv_ok;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thread_set_dialog;
    }

    /**
     * Sends the text as typed, including when it is empty. The parent fragment is cast to
     * StringResultListener.
     */
    private void submitTid() {
        String names = mEtUserName.getText().toString();
        ((BaseDialogFragment.StringResultListener) getParentFragment()).onStringResult(names);
        dismiss();
    }

    @Override
    protected void initDialog(AlertDialog.Builder builder) {
        Bundle bundle = getArguments();
        type = bundle.getInt("0");
        initialTids = bundle.getString("1");
        AppSettings.getGlobalSetting();
        // The OK button gets its enabled color and is clickable from the start, whatever the
        // input.
        tv_ok.getDelegate().setBackgroundColor(
                getResources().getColor(R.color.title_right_enabled));
        tv_ok.setClickable(true);
        mEtUserName.addTextChangedListener(new DebouncedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mEtUserName.getText().toString();
            }
        });

        switch (type) {
        case 0:
            mTvTitle.setText("合并帖子");
            mEtUserName.setHint("输入帖子TID，只能输入数字与半角逗号");
            // Key input is limited to the digits 0 to 9 and the comma.
            mEtUserName.setKeyListener(DigitsKeyListener.getInstance("0123456789,"));
            mTvCounter.setVisibility(View.GONE);
            mTvDesc.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(initialTids)) {
                mEtUserName.setText(initialTids);
                // Places the cursor after the pre-filled ids so typing appends to them.
                mEtUserName.setSelection(mEtUserName.getText().length());
            }
            break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the keyboard to show as soon as the dialog window appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Both buttons share this handler, which switches on the clicked view's id.
     */
    @OnClick({R.id.iv_cancel, R.id.tv_ok})
    public void onClick(View view) {

        switch (view.getId()) {
        
        case R.id.iv_cancel:
            dismiss();
            break;
        case R.id.tv_ok:
            submitTid();
            break;
        }
    }
}
