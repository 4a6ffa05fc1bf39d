/*
 * Posts a login form (user name, password and requestType "client") to the "user"/"login2"
 * endpoint and reports the outcome to the view through onLoadResult with code 3. Two actions count
 * as success, "operate_parse_success" and "operate_parse_success_system_auto_ban"; any other
 * action reports failure, with the server's value passed on in both cases. Request errors only
 * reach the subscriber's onError, which passes them to its parent class.
 */
package com.alex.app.presenter2;

import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.app.listener.StatusView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.e.presenter.base.DialogPresenter;
import com.alex.app.util.RxSchedulers;

public class LoginPresenter extends DialogPresenter<StatusView> {

    public LoginPresenter(StatusView view) {
        super(view);
    }

    public void login(String userName, String password) {
        ApiClient.getApiService().postForm("user", "login2",
                RequestParams.buildParams("userKey", userName, "userPwd", password,
                        "requestType", "client"))
                .compose(getObservable())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {

                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals(result.action, "operate_parse_success")
                                || TextUtils.equals(result.action, "operate_parse_success_system_auto_ban")) {
                            view.onLoadResult(3, true, result.value);
                        } else {
                            view.onLoadResult(3, false, result.value);
                        }

                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
