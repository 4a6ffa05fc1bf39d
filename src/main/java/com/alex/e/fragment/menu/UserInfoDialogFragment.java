/*
 * Shows a one-field edit dialog for a user profile value, or for a group name, and submits it to
 * the server. An int type passed at creation picks the title, hint and length limit in initDialog,
 * and picks the request in submit. updateCounter keeps the remaining-characters label, and for
 * type 0 the OK button, in step with the text. A successful response is passed to the parent
 * fragment, which must implement BaseDialogFragment.StringResultListener, and then the dialog is
 * dismissed.
 */
package com.alex.e.fragment.menu;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.app.base.BaseDialogFragment;
import com.alex.e.R;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.misc.Result;
import com.alex.e.misc.DebouncedTextWatcher;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppSettings;
import com.alex.app.util.EditTextUtils;
import com.alex.app.util.ToastUtil;
import com.flyco.roundview.RoundTextView;

public class UserInfoDialogFragment extends BaseDialogFragment {


    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_user_name)
    EditText mEtUserName;
    @BindView(R.id.tv_counter)
    TextView mTvCounter;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_ok)
    RoundTextView tv_ok;
    /**
     * Holds argument "2" (the content), not the prefill text under "0"; type 6 sends it as
     * remark_uid.
     */
    private String extraText;
    /**
     * Fallback limit used when the global setting gives no value or 0; initDialog may replace it,
     * and updateCounter and submit both measure against it.
     */
    private int maxLength = 30;


    public UserInfoDialogFragment() {
    }

    /**
     * Arguments are keyed "0" for the prefill text and "1" for the type; initDialog reads them
     * back with the same keys.
     */
    public static UserInfoDialogFragment newInstance(String extraText, int type) {
        UserInfoDialogFragment dialogFragment = new UserInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("0", extraText);
        bundle.putInt("1", type);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Also stores content under "2", which initDialog copies into the extraText field; type 6
     * sends it as remark_uid.
     */
    public static UserInfoDialogFragment newInstanceWithContent(String extraText, int type, String content) {
        UserInfoDialogFragment dialogFragment = new UserInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("0", extraText);
        bundle.putInt("1", type);
        bundle.putString("2", content);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_edit_user_info;
    }


    @Override
    protected void initDialog(AlertDialog.Builder dialogBuilder) {
        // Assumes arguments were set by one of the factory methods; a directly constructed
        // instance has none.
        Bundle args = getArguments();

        String extraText = args.getString("0");
        // Must be set before the listener below fires, because updateCounter and submit branch on
        // it.
        type = args.getInt("1");
        this.extraText = args.getString("2");
        AppGlobalSetting globalSetting = AppSettings.getGlobalSetting();
        // Type 0 starts with OK grey and not clickable; updateCounter then enables it only once
        // the name length is valid.
        if (type == 0) {
            tv_ok.getDelegate().setBackgroundColor(getResources().getColor(R.color.C2));
            tv_ok.setClickable(false);
        } else {
            tv_ok.getDelegate().setBackgroundColor(getResources().getColor(R.color.C4));
            tv_ok.setClickable(true);
        }
        // Added before the prefill setText below, so prefilled text also passes through this
        // watcher.
        mEtUserName.addTextChangedListener(new DebouncedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateCounter();
            }
        });
        // Type 0 sets no input filter, so a name may exceed maxLength; updateCounter then shows
        // the overage and keeps OK disabled.
        if (type == 0) {
            if (globalSetting != null && globalSetting.user != null) {
                int tmpLength = globalSetting.user.name_max_length;
                // A server value of 0 means "not configured", so the default of 30 is kept.
                if (tmpLength != 0) {
                    maxLength = tmpLength;
                }
                mTvDesc.setText(globalSetting.user.name_create_rule_descr);
            }
            mTvDesc.setVisibility(View.VISIBLE);

            mTvTitle.setText("用户名");
            mEtUserName.setHint("请填写用户名...");
        } else if (type == 1) {
            if (globalSetting != null && globalSetting.user != null) {
                int tmpLength = globalSetting.user.honor_max_length_rule;
                if (tmpLength != 0) {
                    maxLength = tmpLength;
                }
            }
            EditTextUtils.setMaxLength(mEtUserName, maxLength);
            mTvTitle.setText("个性签名");
            mEtUserName.setHint("请填写个性签名...");
        } else if (type == 2) {
            // Stored as well as applied so the counter and the submit check use the same 500
            // limit.
            maxLength = 500;
            EditTextUtils.setMaxLength(mEtUserName, 500);
            mTvTitle.setText("自我介绍");
            mEtUserName.setHint("请填写自我介绍...");
        } else if (type == 3) {
            // Types 3, 4 and 5 use the default maxLength of 30, because no server value replaces
            // it here.
            EditTextUtils.setMaxLength(mEtUserName, maxLength);
            mTvTitle.setText("微信号");
            mEtUserName.setHint("请填写微信号...");
        } else if (type == 4) {
            EditTextUtils.setMaxLength(mEtUserName, maxLength);
            mTvTitle.setText("QQ号");
            mEtUserName.setHint("请填写QQ号...");
        } else if (type == 5) {
            mTvTitle.setText("微博昵称");
            mEtUserName.setHint("请填写微博昵称...");
            EditTextUtils.setMaxLength(mEtUserName, maxLength);
        } else if (type == 6) {
            mTvTitle.setText("备注名");
            mEtUserName.setHint("请填写备注名...");
            if (globalSetting != null && globalSetting.user != null) {
                int tmpLength = globalSetting.user.remark_name_max_length;
                if (tmpLength != 0) {
                    maxLength = tmpLength;
                }
            }
            EditTextUtils.setMaxLength(mEtUserName, maxLength);
        } else if (type == 7) {
            mTvTitle.setText("增加分组");
            mEtUserName.setHint("请填写分组名...");
        }

        if (!TextUtils.isEmpty(extraText)) {
            mEtUserName.setText(extraText);

            // Places the cursor after the prefilled text so typing appends to it.
            mEtUserName.setSelection(mEtUserName.length());
        }

        // Sets the counter and button state at once, including when nothing was prefilled and the
        // watcher never fired.
        updateCounter();
    }


    /**
     * Recomputes the label from the current text length. Example: type 0, maxLength 30, 32
     * characters gives "exceeded by 2"; type 1, maxLength 30, 12 characters gives "18 left".
     */
    public void updateCounter() {
        AppGlobalSetting setting = AppSettings.getGlobalSetting();
        String text = mEtUserName.getText().toString();
        if (type == 0) {
            if (text.length() <= maxLength) {
                mTvCounter.setText("剩余可写" + (maxLength - text.length()) + "个字");
            } else {
                mTvCounter.setText("输入内容长度超过" + (text.length() - maxLength) + "个字");
            }
        } else {
            mTvCounter.setText("剩余可写" + (maxLength - text.length()) + "个字");
        }
        // Only type 0 changes the button, and only when the global setting is loaded. Example:
        // name_min_length 2 and maxLength 30 enable OK for lengths 2 through 30 inclusive.
        if (type == 0 && setting != null && setting.user != null) {

            if (text.length() >= setting.user.name_min_length && text.length() <= maxLength) {
                tv_ok.getDelegate().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tv_ok.setClickable(true);
            } else {
                tv_ok.getDelegate().setBackgroundColor(getResources().getColor(R.color.C2));
                tv_ok.setClickable(false);
            }
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the soft keyboard to show when the dialog window opens, so the user can type
        // straight away.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @OnClick({R.id.iv_close, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_ok:
                submit();
                break;
        }
    }

    /**
     * Set in initDialog from argument "1"; values 0 to 7 have their own branches in initDialog and
     * submit.
     */
    private int type;

    private void submit() {
        final String username = mEtUserName.getText().toString();
        // Type 0 only rejects empty input; its upper bound is already enforced by the disabled OK
        // button.
        if (type == 0) {
            if (TextUtils.isEmpty(username)) {
                ToastUtil.show("请输入用户名");

                return;
            }
        } else {
            // Rejects text longer than maxLength. Example: maxLength 30 and 31 characters gives
            // -1, so the toast is shown and nothing is sent.
            if (Math.min(maxLength, maxLength) - username.length() < 0) {
                ToastUtil.show("内容过长");
                return;
            }
        }

        // Types 0 and 1 share one POST call; the ternaries choose the action and the parameter
        // name for each.
        if (type == 0 || type == 1) {//修改用户名 修改个性签名

            ApiClient.requestPostWithMap(this, new ResultConsumer<Result>() {
                @Override
                public void next(Result result) throws Exception {
                    if (TextUtils.equals(result.action, "operate_prompt_success")) {
                        // The cast throws ClassCastException if the parent fragment does not
                        // implement the listener.
                        BaseDialogFragment.StringResultListener listener = (BaseDialogFragment.StringResultListener) getParentFragment();

                        listener.onStringResult("1");
                        dismiss();
                    }
                    // Runs for every response, success or not, so server prompts are handled here;
                    // the other branches do not call it.
                    ResultHandler.handleResult(getContext(), result);

                }
            }, RequestParams.buildParams("c", "user", "a", type == 0 ? "updateName" : "updateHonor", type == 0 ? "newName" : "content", username));
        } else if (type == 5) {
            ApiClient.requestWithParams(this, new ContextSubscriber<Result>(getContext()) {
                @Override
                public void next(Result result) throws Exception {
                    if (TextUtils.equals(result.action, "operate_prompt_success")) {
                        BaseDialogFragment.StringResultListener listener = (BaseDialogFragment.StringResultListener) getParentFragment();

                        listener.onStringResult("1");
                        dismiss();
                    }
                }
            }, "c", "user", "a", "updateWeibo", "content", username);
        } else if (type == 4) {
            ApiClient.requestWithParams(this, new ContextSubscriber<Result>(getContext()) {
                @Override
                public void next(Result result) throws Exception {
                    if (TextUtils.equals(result.action, "operate_prompt_success")) {
                        BaseDialogFragment.StringResultListener listener = (BaseDialogFragment.StringResultListener) getParentFragment();

                        listener.onStringResult("1");
                        dismiss();
                    }
                }
            }, "c", "user", "a", "updateQQ", "content", username);
        } else if (type == 3) {
            ApiClient.requestWithParams(this, new ContextSubscriber<Result>(getContext()) {
                @Override
                public void next(Result result) throws Exception {
                    if (TextUtils.equals(result.action, "operate_prompt_success")) {
                        BaseDialogFragment.StringResultListener listener = (BaseDialogFragment.StringResultListener) getParentFragment();

                        listener.onStringResult("1");
                        dismiss();
                    }
                }
            }, "c", "user", "a", "updateWechat", "content", username);
        } else if (type == 2) {
            ApiClient.requestWithParams(this, new ContextSubscriber<Result>(getContext()) {
                @Override
                public void next(Result result) throws Exception {
                    if (TextUtils.equals(result.action, "operate_prompt_success")) {
                        BaseDialogFragment.StringResultListener listener = (BaseDialogFragment.StringResultListener) getParentFragment();

                        listener.onStringResult("1");
                        dismiss();
                    }
                }
            }, "c", "user", "a", "updateIntroduce", "content", username);
        } else if (type == 6) {
            ApiClient.requestWithParams(this, new ContextSubscriber<Result>(getContext()) {
                @Override
                public void next(Result result) throws Exception {
                    if (TextUtils.equals(result.action, "operate_prompt_success")) {
                        BaseDialogFragment.StringResultListener listener = (BaseDialogFragment.StringResultListener) getParentFragment();

                        // Hands back the entered remark name rather than "1", so the caller can
                        // show it without reloading.
                        listener.onStringResult(username);
                        dismiss();
                    }
                }
            }, "c", "user", "a", "updateRemarkName", "remark_uid", extraText, "remark_name", username);
        } else if (type == 7) {
            ApiClient.requestWithParams(this, new ContextSubscriber<Result>(getContext()) {
                @Override
                public void next(Result result) throws Exception {
                    // Group creation waits for a parse-success action and returns result.value to
                    // the parent instead of a fixed "1".
                    if (TextUtils.equals(result.action, "operate_parse_success")) {
                        BaseDialogFragment.StringResultListener listener = (BaseDialogFragment.StringResultListener) getParentFragment();

                        listener.onStringResult(result.value);
                        dismiss();
                    }
                }
            }, "c", "user", "a", "friendTypeAdd", "name", username);
        } else {
            // 其他类型：不指定接口名
            ApiClient.requestWithParams(this, new ContextSubscriber<Result>(getContext()) {
                @Override
                public void next(Result result) throws Exception {
                    if (TextUtils.equals(result.action, "operate_prompt_success")) {
                        BaseDialogFragment.StringResultListener listener = (BaseDialogFragment.StringResultListener) getParentFragment();

                        listener.onStringResult("1");
                        dismiss();
                    }
                }
            }, "c", "user", "a", null, "content", username);
        }
    }
}
