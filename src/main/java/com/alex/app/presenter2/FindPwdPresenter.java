/*
 * Runs the three phone steps of password recovery: send an SMS code, check the code, then reset
 * the password. Each call builds one query map and sends it through getMap on the io-main
 * schedulers. Each reports to StatusView.onLoadResult with a step code (0 send, 1 check, 2 reset),
 * a success flag and the reply's value. The three steps test success differently, so the flag is
 * not derived the same way for each.
 */
package com.alex.app.presenter2;

import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.BaseConsumer;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.e.presenter.base.DialogPresenter;
import com.alex.app.util.RxSchedulers;
import com.alex.app.listener.StatusView;

import java.util.HashMap;

public class FindPwdPresenter extends DialogPresenter<StatusView> {

    public FindPwdPresenter(StatusView view) {
        super(view);
    }

    public void checkFindPwdYzm(String phoneYzm, String phoneNum, String isOperateVoice) {
        // buildParams makes the map, and the route goes into the same map as its "c" and "a"
        // entries, so one getMap call carries both.
        HashMap<String, String> params = RequestParams.buildParams("phoneNum", phoneNum, "phoneYzm", phoneYzm, "isOperateVoice", isOperateVoice);
        params.put("c", "user");
        params.put("a", "findUserPwdCheckYzm");
        ApiClient.getApiService().getMap(params).compose(this.<Result>getObservable()).compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // Step 1 counts as passed only when the action is exactly
                        // "operate_prompt_success". Any other action reports false, with value
                        // passed through for display.
                        view.onLoadResult(1, TextUtils.equals(result.action, "operate_prompt_success"), result.value);
                    }
                }).subscribe(new NoopSubscriber<>());
    }


    public void sendFindPwdYzm(String phoneNum) {
        HashMap<String, String> params = RequestParams.buildParams("c", "auth", "a", "sendSmsYzm",
                "phoneNum", phoneNum, "type", "find_userpwd_client");
        ApiClient.getApiService().getMap(params).compose(this.<Result>getObservable()).compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new BaseConsumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        // BaseConsumer's own handling of the reply runs before the view is told
                        // anything.
                        super.accept(result);
                        // Sending the code is keyed on "operate_parse_success", not the prompt
                        // action the check step uses.
                        if (TextUtils.equals(result.action, "operate_parse_success")) {
                            view.onLoadResult(0, true, result.value);
                        } else {
                            view.onLoadResult(0, false, result.value);
                        }
                    }
                }).subscribe(new NoopSubscriber<>());
    }

    public void resetPassword(String phoneYzm, String phoneNum, String password, String isOperateVoice) {
        // The new password is added separately. Phone number, code and voice flag repeat the check
        // step's fields, so the server sees the same code again at reset.
        HashMap<String, String> params = RequestParams.buildParams("phoneNum", phoneNum, "phoneYzm", phoneYzm, "isOperateVoice", isOperateVoice);
        params.put("password", password);
        params.put("c", "user");
        params.put("a", "findUserPwd");
        ApiClient.getApiService().getMap(params).compose(this.<Result>getObservable()).compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // Any action containing "success" counts as a reset, which needs
                        // result.action to be non-null.
                        view.onLoadResult(2, result.action.contains("success"), result.value);
                    }
                }).subscribe(new NoopSubscriber<>());
    }
}
