/*
 * Runs phone registration in three server calls: sendRegisterSms requests an SMS code,
 * registerCheckCode verifies it, and register creates the account. Each outcome goes to the
 * StatusView through onLoadResult: 0 for the SMS step, 1 for the check, 2 for registration, 3 for
 * a refused SMS request and 4 for an SMS error at registration.
 */
package com.alex.app.presenter2;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.app.listener.StatusView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.e.presenter.base.DialogPresenter;
import com.alex.app.util.BusPoster;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.RxSchedulers;

import java.util.HashMap;

public class RegisterPresenter extends DialogPresenter<StatusView> {


    public RegisterPresenter(StatusView view) {
        super(view);
    }

    /**
     * Uses queryResult rather than postForm. On success the view gets code 1 with the submitted
     * code instead of the server's value; on failure it gets the server's message.
     */
    public void registerCheckCode(final String code, final String phone, final String sendType) {
        HashMap<String, String> params = RequestParams.buildParams("phoneNum", phone, "phoneYzm", code, "isOperateVoice", sendType);
        ApiClient.getApiService().queryResult("user", "regAddCheckYzm", params)
                .compose(getObservable())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            view.onLoadResult(1, true, code);
                        } else {
                            view.onLoadResult(1, false, result.value);
                        }
                    }
                })
                .subscribe(new NoopSubscriber<>());
    }


    /**
     * The progress dialog is dismissed on every result, and also on a stream error through the
     * subscriber's onError. Success reports code 2 and posts a main fragment refresh;
     * forbid_sms_error reports code 4; anything else reports code 2 with failure.
     */
    public void register(String code, final String phone, String password, final String sendType) {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在注册，请稍后");
        HashMap<String, String> params = RequestParams.buildParams("userPwd", password, "phoneNum", phone, "phoneYzm", code, "isOperateVoice", sendType);
        ApiClient.getApiService().postForm("user", "regAdd", params)
                .compose(getObservable())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        progressDialog.dismiss();
                        if (TextUtils.equals(result.action, "operate_parse_success")) {
                            view.onLoadResult(2, true, result.value);
                            BusPoster.postMainFragmentRefresh();
                        } else if (TextUtils.equals(result.action, "forbid_sms_error")) {
                            view.onLoadResult(4, false, result.value);
                        } else {
                            view.onLoadResult(2, false, result.value);
                        }
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        progressDialog.dismiss();
                    }
                });

    }

    /**
     * Requests a register_client SMS code. Every refusal reports code 3 after showing a dialog: an
     * alert for forbid_confirm, the inherited confirm dialog for an already registered number, and
     * an info dialog for anything else.
     */
    public void sendRegisterSms(final String phone) {
        HashMap<String, String> params = RequestParams.buildParams("phoneNum", phone, "type", "register_client");
        ApiClient.getApiService().postForm("auth", "sendSmsYzm", params)
                .compose(getObservable())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals(result.action, "operate_parse_success")) {
                            view.onLoadResult(0, true, result.value);
                        } else if (TextUtils.equals("forbid_confirm", result.action)) {
                            DialogUtils.showAlert(getContext(), result.value, null);
                            view.onLoadResult(3, false, result.value);
                        } else if (TextUtils.equals("forbid_already_register", result.action)) {
                            showConfirmDialog(result.value);
                            view.onLoadResult(3, false, result.value);
                        } else {
                            DialogUtils.showInfo(getContext(), result.value);
                            view.onLoadResult(3, false, result.value);
                        }
                    }
                })
                .subscribe(new NoopSubscriber<>());
    }


}
