/*
 * Saves one privacy setting on the server and reports it to the DialogView once the server
 * confirms.
 */
package com.alex.app.presenter2;

import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.app.listener.DialogView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.weibo.presenter.BaseListView;
import com.alex.app.util.RxSchedulers;

import java.util.HashMap;

public class PrivacyPresenter extends BasePresenter<DialogView> implements BaseListView {

    public PrivacyPresenter(DialogView view) {
        super(view);
    }

    /**
     * Types 0, 1 and 2 map to user_home_index, user_home_info and friend_add_check; any other type
     * leaves key null. The view gets the same type and num back only on the success action, so a
     * failed save is never reported to it.
     */
    public void updatePrivacy(final int type, final String num) {
        String key = null;
        switch (type) {
            case 0:
                key = "user_home_index";
                break;
            case 1:
                key = "user_home_info";
                break;
            case 2:
                key = "friend_add_check";
                break;

        }
        HashMap<String, String> params = RequestParams.buildParams("type", key, "num", num);
        ApiClient.getApiService().postForm("user", "updatePrivacy", params)
                .compose(getObservable())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ContextSubscriber<Result>(getContext()) {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                           view.onDialogResult(type, num);
                        }
                    }
                })
                .subscribe(new NoopSubscriber<>());
    }

}
