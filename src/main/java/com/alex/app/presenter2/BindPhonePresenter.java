/*
 * Binds a phone number to the current account: sendBindSms requests an SMS code, updatePhone
 * submits the new number with that code, and on success loadLoginInfo refreshes the stored login
 * data before reporting back. Results reach the StatusView through onLoadResult with one code per
 * step: 0 for the SMS, 1 for the finished update, 3 when the user picks another number. If the
 * server refuses the number as bound elsewhere, a dialog can lead to deleteAccount, which clears
 * the user locally and leaves the screen.
 */
package com.alex.app.presenter2;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.community.EditPersonalInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.UserData;
import com.alex.app.listener.StatusView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.BaseConsumer;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.presenter.base.DialogPresenter;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.UserManager;

import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class BindPhonePresenter extends DialogPresenter<StatusView> {


    public BindPhonePresenter(StatusView view) {
        super(view);
    }


    /**
     * Sends the number, the code and the isOperateVoice flag to updateAuthPhone. On the success
     * action it chains loadLoginInfo with the server's value, and every result, successful or not,
     * is also passed to ResultHandler.
     */
    public void updatePhone(final String phone, final String code, final String isOperateVoice) {
        HashMap<String, String> params = RequestParams.buildParams("newPhoneNum", phone, "phoneYzm", code, "isOperateVoice", isOperateVoice);
        ApiClient.getApiService().postForm("user", "updateAuthPhone", params)
                .compose(getObservable())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals("operate_prompt_success", result.action)) {
                            loadLoginInfo(result.value);
                        }
                        ResultHandler.handle(getContext(), result);
                    }
                })
                .subscribe(new NoopSubscriber<>());
    }

    /**
     * Asks the server to delete the logged-in account and maps the reply to true only for the
     * success action; false leaves local state untouched.
     */
    private void deleteAccount() {
        ApiClient.getApiService().getResult("user", "loginDelete")
                .compose(getObservable())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Result, Boolean>() {
                    @Override
                    public Boolean apply(Result result) throws Exception {
                        LogUtil.logDebug(result.toString());
                        return TextUtils.equals("operate_prompt_success", result.action);
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(new ResultConsumer<Boolean>() {
                    @Override
                    public void next(Boolean success) throws Exception {
                        LogUtil.logBoolean(success);
                        // On success, the current user is removed, the first list entry whose
                        // bbsUid equals getCurrentUid is removed, the push alias is synced and
                        // auto login is turned off.
                        if (success) {
                            //remove user
                            UserManager.removeCurrentUser();
                            List<UserData> userList = UserManager.getUserList();
                            // The index starts at -1 and takes the position of the first matching
                            // entry; with none no removal happens.
                            int index = -1;
                            for (int i = 0; i < userList.size(); i++) {
                                if (TextUtils.equals(userList.get(i).bbsUid, UserManager.getCurrentUid())) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index != -1) {
                                UserManager.removeUserAt(index);
                            }
                            UserManager.syncPushAlias(true);
                            UserManager.setAutoLogin(false);

                            Intent intent = SimpleActivity.createIntentWithTexts(getContext(), 52, "1", null);
                            // Opens the SimpleActivity built by createIntentWithTexts, then asks
                            // the host to finish; the host activity must implement
                            // BaseFragmentCallback or the cast throws.
                            startActivity(intent);
                            ((BaseCompatFragment.BaseFragmentCallback) getActivity()).handleAction("finish");
                        }
                    }
                })
                .subscribe(new NoopSubscriber<>());
    }


    /**
     * Requests a bind_client SMS code. A number already authorised for another user gets a dialog
     * whose first button runs deleteAccount and whose second reports code 3 with failure. The
     * parse success action reports code 0 with true; anything else reports code 0 with false and
     * the server's value.
     */
    public void sendBindSms(final String phone) {
        HashMap<String, String> params = RequestParams.buildParams("phoneNum", phone, "type", "bind_client");
        ApiClient.getApiService().postForm("auth", "sendSmsYzm", params)
                .compose(RxSchedulers.applySchedulers())
                .compose(getObservable())
                .doOnNext(new BaseConsumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        super.accept(result);
                        if (TextUtils.equals("forbid_other_user_auth_phone", result.action)) {
                            DialogUtils.showStyledDialog(getActivity(), "提示", result.value,
                                "找回密码",
                                "换个号码",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteAccount();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        view.onLoadResult(3, false, "");
                                    }
                                });
                        } else if (TextUtils.equals("operate_parse_success", result.action)) {
                            view.onLoadResult(0, true, result.value);
                        } else {
                            view.onLoadResult(0, false, result.value);
                        }
                    }
                })
                .subscribe(new NoopSubscriber<>());
    }

    /**
     * Fetches loginInfo, parses its value into EditPersonalInfo and hands the converted user data
     * to UserManager.onLoginSuccess with 2. The view gets the value passed in from updatePhone,
     * not this response's value.
     */
    public void loadLoginInfo(final String value) {
        ApiClient.getApiService().getResult("user", "loginInfo")
                .compose(getObservable())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        EditPersonalInfo info = JsonUtil.parseObject(result.value, EditPersonalInfo.class);
                        UserManager.onLoginSuccess(UserManager.toUserData(info), 2);
                        view.onLoadResult(1, true, value);
                    }
                })
                .subscribe(new NoopSubscriber<>());
    }
}
