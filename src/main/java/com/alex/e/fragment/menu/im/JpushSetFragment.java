/*
 * Settings screen with two switches and a few clickable rows. The push switch mirrors
 * PushRequestHelper.notificationsEnabled, and toggling it only opens the app settings; onResume
 * and a result with request code 10001 re-read the state. The IM switch, once login is confirmed,
 * stores the new connect status in the session user data and sends "updateImConnectStatus". The
 * rows open SimpleActivity pages after a login check.
 */
package com.alex.e.fragment.menu.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.util.AppSession;
import com.alex.app.util.LogUtil;
import com.alex.app.util.PushRequestHelper;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.UserManager;
import com.alex.e.activity.common.SimpleActivity;

public class JpushSetFragment extends BaseCompatFragment implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.sc_pushset)
    SwitchCompat scPushset;
    @BindView(R.id.sc_im)
    SwitchCompat scIm;

    @BindView(R.id.fl_black_im)
    FrameLayout flBlackIm;

    public static JpushSetFragment newInstance() {
        Bundle args = new Bundle();
        JpushSetFragment fragment = new JpushSetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jpush;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Listeners are detached while the switches are set from stored state, so these
        // programmatic changes do not reach onCheckedChanged and trigger requests.
        scPushset.setOnCheckedChangeListener(null);
        scIm.setOnCheckedChangeListener(null);

        scPushset.setChecked(PushRequestHelper.notificationsEnabled(getContext()));
        // The IM switch shows on only when the stored status is 1 and a user is logged in.
        scIm.setChecked(AppSession.getUserData().imJiGuangConnectStatus == 1 && AppSession.isLoggedIn());

        scPushset.setOnCheckedChangeListener(this);
        scIm.setOnCheckedChangeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10001 refreshes both switches from their stored state.
        if (requestCode == 10001) {
            initData();
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sc_pushset:
                LogUtil.logDebug("onCheckedChanged " + isChecked);
                // Changes nothing itself. It sends the user to the system settings, and onResume
                // resyncs the switch when they come back.
                PushRequestHelper.openAppSettings(getContext());
                break;
            case R.id.sc_im:
                // When the login check fails, the session and server are left unchanged.
                if (UserManager.checkLogin(getHostActivity(), true)) {
                    AppSession.getUserData().imJiGuangConnectStatus = isChecked ? 1 : 0;
                    AppSession.setUserData(AppSession.getUserData());
                    // The session is updated before this request is sent. The request runs
                    // quietly, and its result is not checked.
                    RxSchedulers.subscribeIoMainQuiet(ApiClient.getApiService().queryResult("user", "updateImConnectStatus", RequestParams.buildParams(
                            "num", String.valueOf(isChecked ? 1 : 0)
                    )));
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the push switch is refreshed on resume, because its value can change outside the
        // app while the fragment is paused. The listener is detached while it is set.
        scPushset.setOnCheckedChangeListener(null);
        scPushset.setChecked(PushRequestHelper.notificationsEnabled(getContext()));
        scPushset.setOnCheckedChangeListener(this);
    }

    @OnClick({R.id.tv_seek, R.id.tv_seek_people, R.id.tv_my_post, R.id.fl_black_im})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_black_im:
                // Both rows open a SimpleActivity page only after the login check succeeds.
                if (UserManager.checkLogin(getHostActivity(), true)) {
                    startActivity(SimpleActivity.createIntent(getHostActivity(), 61));
                }
                break;
            case R.id.tv_my_post:
                if (UserManager.checkLogin(getHostActivity(), true)) {
                    startActivity(SimpleActivity.createIntent(getHostActivity(), 86));
                }
                break;
            case R.id.tv_seek:
                break;
            case R.id.tv_seek_people:
                break;
        }
    }
}
