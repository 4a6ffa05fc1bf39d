package com.alex.app.presenter2;

import android.os.Bundle;
import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboAccount;
import com.alex.app.listener.AccountView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;

import java.util.HashMap;

/**
 * Shows a topic's account header. The topic name, a JSON-encoded account and an optional group id
 * are read from the saved bundle under keys "0", "1" and "2". If the bundled account parses, it is
 * shown straight away. Otherwise the "weibo"/"topicInfo" endpoint is queried, and a
 * "display_success" result that parses is both stored and shown. The getters expose the same three
 * values for other code to read.
 */
public class WeiboTopicPresenter extends BasePresenter<AccountView> {

    private WeiboAccount account;
    private String groupId;
    private String topicName;

    public WeiboTopicPresenter(AccountView view) {
        super(view);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        topicName = savedInstanceState.getString("0");
        String s = savedInstanceState.getString("1");
        groupId = savedInstanceState.getString("2");
        // Leaves account null when key "1" is missing or does not parse, which makes onViewCreated
        // fetch it from the network.
        account = JsonUtil.parseObject(s, WeiboAccount.class);
    }

    @Override
    public void onViewCreated() {
        if (account == null) {
            HashMap<String, String> params = RequestParams.buildParams();
            params.put("topicname", topicName);
            // groupid is sent only when non-empty, so a missing or "" id queries by topic name
            // alone.
            if (!TextUtils.isEmpty(groupId)) {
                params.put("groupid", groupId);
            }
            ApiClient.getApiService().queryResult("weibo", "topicInfo", params)
                    .compose(getObservable())
                    .compose(RxSchedulers.ioMainObservableTransformer())
                    .doOnNext(new ResultConsumer<Result>() {
                        @Override
                        public void next(Result result) throws Exception {
                            if (TextUtils.equals(result.action, "display_success")) {
                                // Stored before being shown, so getAccount returns the fetched
                                // account once the request has succeeded.
                                account = JsonUtil.parseObject(result.value, WeiboAccount.class);
                                if (account != null) {
                                    view.showAccount(account);
                                }
                            }
                        }
                    })
                    .subscribe(new NoopSubscriber<Result>() {
                    });
        } else {
            view.showAccount(account);
        }
    }


    public WeiboAccount getAccount() {
        return account;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getTopicName() {
        return topicName;
    }
}
