package com.alex.app.presenter2;

import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.app.listener.StatusView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.presenter.base.DialogPresenter;
import com.alex.app.util.RxSchedulers;

import java.util.HashMap;

/**
 * Binds an e-mail address to the current account: the code mail is reported to the view under
 * request code 0, the completed bind under 1 (as BindPhonePresenter does for a phone).
 */
public class EmailAuthPresenter extends DialogPresenter<StatusView> {

    public EmailAuthPresenter(StatusView view) {
        super(view);
    }

    /**
     * Success is "operate_parse_success" with a SendSms value (surplus_show_left_time).
     */
    public void sendEmailCode(String email) {
        // The type field tells the server the code is for binding an e-mail from the client.
        HashMap<String, String> params = RequestParams.buildParams("email", email, "type", "bind_email_client");
        ApiClient.getApiService().postForm("auth", "sendEmailYzm", params)
                .compose(RxSchedulers.applySchedulers())
                .compose(getObservable())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        boolean success = TextUtils.equals("operate_parse_success", result.action);
                        if (!success) {
                            // A failure is shown by ResultHandler first; the view is still told,
                            // with success false.
                            ResultHandler.handle(getContext(), result);
                        }
                        // Request code 0 marks the code mail.
                        view.onLoadResult(0, success, result.value);
                    }
                })
                .subscribe(new NoopSubscriber<>());
    }

    /**
     * Success is "operate_prompt_success"; its value is the message the view shows.
     */
    public void updateEmail(String email, String code) {
        HashMap<String, String> params = RequestParams.buildParams("newEmail", email, "emailYzm", code);
        ApiClient.getApiService().postForm("user", "updateAuthEmail", params)
                .compose(RxSchedulers.applySchedulers())
                .compose(getObservable())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        boolean success = TextUtils.equals("operate_prompt_success", result.action);
                        if (!success) {
                            ResultHandler.handle(getContext(), result);
                        }
                        // Request code 1 marks the completed bind.
                        view.onLoadResult(1, success, result.value);
                    }
                })
                .subscribe(new NoopSubscriber<>());
    }
}
