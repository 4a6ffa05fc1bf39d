/*
 * Collects user feedback: initData stores the OS release, app version name and device model in
 * fields and shows them with the logged-in user's name. submitFeedback then validates the typed
 * phone number and description and sends everything through ApiClient. submitFeedback reads the
 * fields that initData fills, so initData must run first or they would still be null when sent.
 * The page closes only on the success action.
 */
package com.alex.e.fragment.user;

import android.os.Build;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.http.ApiClient;
import com.alex.e.http.ResultCallback;
import com.alex.e.utils.CacheUtils;
import com.alex.e.utils.DeviceUtils;
import com.alex.e.utils.KeyboardUtils;
import com.alex.e.utils.NetworkUtils;
import com.alex.e.utils.PhoneUtils;
import com.alex.app.util.ToastUtil;
import com.alex.e.utils.UserManager;

public class FeedBackFragment extends BaseFragment {
    @BindView(R.id.tv_system_version)
    TextView mTvSysVersion;
    @BindView(R.id.tv_client_version)
    TextView mTvClientVersion;
    @BindView(R.id.tv_phone_version)
    TextView mTvPhoneVersion;
    @BindView(R.id.tv_username)
    TextView mTvUserName;
    @BindView(R.id.et_phone_num)
    EditText mEtPhoneNum;
    @BindView(R.id.et_content)
    EditText mEtContent;

    /**
     * Filled by initData and reused by submitFeedback, so the values shown on screen are the ones
     * sent.
     */
    private String sysVersion;
    private String clientVersion;
    private String phoneModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_new;
    }
    @Override
    public void submitFeedback() {
        super.submitFeedback();
        // Checks run in the order phone empty, phone format, content empty; the first failure
        // shows a toast and returns before any request is made.
        String phoneNum = mEtPhoneNum.getText().toString().trim();
        if(TextUtils.isEmpty(phoneNum)) {
            ToastUtil.show("请输入手机号,以便我们和你联系");
            return;
        } else if(!PhoneUtils.isPhoneNumber(phoneNum)){
            ToastUtil.show("手机号码格式错误");
            return;
        }

        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show( "问题描述内容不能为空");
            return;
        }

        // Arguments after the callback are alternating key and value pairs, e.g. "tel" then the
        // trimmed phone number; devicename joins the model and network info, so model M1 gives
        // M1_Network: followed by that info.
        ApiClient.request(this, new ResultCallback() {
            public void handleResult(Result result) throws Exception {
                if(TextUtils.equals("operate_prompt_success", result.action)) {//反馈消息成功
                    // The host activity is cast to BaseFragment.FragmentHost, so a host that does
                    // not implement it throws ClassCastException here.
                    ToastUtil.show("提交成功");
                    ((BaseFragment.FragmentHost) getActivity()).finishPage("finish");
                }
            }

            @Override
            public void onResponse(Object o) throws Exception {
                // Every response is assumed to be a Result; the cast throws for any other type.
                handleResult((Result) o);
            }
        }, "c", "other", "a", "feedback", "tel",
                phoneNum, "devicename", phoneModel + "_Network:" + NetworkUtils.getNetworkInfo(false),
                "content", content, "sysver", sysVersion, "clientver",
                clientVersion, "phonemodel", phoneModel, "applocalsavedata", CacheUtils.getLocalData(getActivity()));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        sysVersion = Build.VERSION.RELEASE;//设备系统版本
        clientVersion = DeviceUtils.getVersionName();//APP版本名称
        phoneModel = Build.MODEL;//设备型号

        // getUser is only read once isLogin is true; otherwise the fallback text is shown.
        String userName = UserManager.isLogin() ? UserManager.getUser().bbsUserName : "未登录";
        mTvSysVersion.setText("设备系统:" + sysVersion);
        mTvClientVersion.setText("APP版本:" + clientVersion);
        mTvPhoneVersion.setText("设备型号:" + phoneModel);
        mTvUserName.setText("登录用户:" + userName);

        // The keyboard for the phone field is requested 300 ms later through the view's message
        // queue rather than during initData.
        mEtPhoneNum.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(getActivity(), mEtPhoneNum);
            }
        }, 300);
    }
}
