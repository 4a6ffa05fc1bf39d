/*
 * Asks the user for a HongBao password and submits it. newInstance stores the hint under "0" and
 * the HongBao id under "1". initDialog shows the hint in the input field, and onActivityCreated
 * asks for the soft keyboard to open. The submit button posts the trimmed input. Replies with the
 * action "operate_parse_success" or "forbid_remove_redpack" are reported to the parent fragment,
 * which must implement StringResultListener, and then the dialog closes. Any other reply goes to
 * ResultHandler and the dialog stays open, so the user can try again.
 */
package com.alex.e.fragment.live;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.base.BaseDialogFragment;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.BusPoster;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ToastUtil;

public class LiveHongbaoPasswordDialogFragment extends BaseDialogFragment {


    /**
     * Read at submit time, so the posted password is whatever the field holds when the button is
     * tapped.
     */
    @BindView(R.id.et_password)
    EditText etPassword;
    String passwordHint;
    String redPackId;

    public static LiveHongbaoPasswordDialogFragment newInstance(String hint, String redPackId) {
        LiveHongbaoPasswordDialogFragment liveHongbaoDialogFragment = new LiveHongbaoPasswordDialogFragment();
        Bundle args = new Bundle();
        args.putString("0", hint);
        args.putString("1", redPackId);
        liveHongbaoDialogFragment.setArguments(args);
        return liveHongbaoDialogFragment;
    }

    private void submitPassword() {
        // Posts c=zhibo, a=redPackUserAdd, the id and the trimmed password. A success reply is
        // tagged "redPackUserAdd" before it goes on the bus, so receivers can pick it out by tag.
        // It is then passed to the parent. The "forbid_remove_redpack" reply shows its value as a
        // 2000ms toast and also goes to the parent. In both cases the keyboard is hidden while the
        // input view is still attached, and only then is the dialog dismissed.
        ApiClient.requestPostWithMap(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                LogUtil.logDebug(result.toString());
                if (TextUtils.equals("operate_parse_success", result.action)) {
                    result.tag = "redPackUserAdd";
                    BusPoster.postEvent(result);
                    ((StringResultListener) (getParentFragment())).onStringResult(result.action);
                    KeyboardUtil.hideSoftInput(getHostActivity(), etPassword);
                    dismiss();
                } else if (TextUtils.equals("forbid_remove_redpack", result.action)) {
                    ToastUtil.show(result.value, 2000, false, null);
                    ((StringResultListener) (getParentFragment())).onStringResult(result.action);
                    KeyboardUtil.hideSoftInput(getHostActivity(), etPassword);
                    dismiss();
                }  else {
                    ResultHandler.handleResult(getContext(), result);
                }
            }
        }, RequestParams.buildParams("c", "zhibo", "a", "redPackUserAdd", "id", redPackId, "password", etPassword.getText().toString().trim()));
    }

    @Override
    protected void initDialog(AlertDialog.Builder dialog) {
        Bundle arguments = getArguments();
        passwordHint = arguments.getString("0");
        redPackId = arguments.getString("1");
        // The hint from the arguments is appended after a fixed label prefix.
        etPassword.setHint("口令提醒：" + passwordHint);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after the dialog exists, so its window can be told to show the keyboard as soon as
        // the dialog opens.
        super.onActivityCreated(savedInstanceState);
        //设置软键盘自动弹出
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_hongbao_password;
    }

    /**
     * Cancel closes the dialog without sending anything. Submit sends the request and leaves
     * closing to the reply handler.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.tv_submit:
                submitPassword();
                break;
        }
    }
}
