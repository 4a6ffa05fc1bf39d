/*
 * Removes a user from the blacklist on the server and tells the ItemView which row to update.
 */
package com.alex.app.presenter2;

import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.weibo.presenter.ItemView;
import com.alex.app.util.RxSchedulers;

import java.util.HashMap;

/**
 * black list presenter
 */

public class BlacklistPresenter extends BasePresenter<ItemView> {
    public BlacklistPresenter(ItemView view) {
        super(view);
    }

    /**
     * Posts the uid to blacklistDelete. Only the success action calls showItem with the given
     * position, while every result is also passed to ResultHandler.
     */
    public void removeFromBlacklist(final String uid, final int position) {
        HashMap<String, String> params = RequestParams.buildParams("uid", uid);
        ApiClient.getApiService().postForm("user", "blacklistDelete", params)
                .compose(getObservable())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            view.showItem(position);//success
                        }
                        ResultHandler.handle(getContext(), result);
                    }
                })
                .subscribe(new NoopSubscriber<>());
    }

}
