/*
 * Loads a group's details when the view is created. The group id is read from the saved bundle
 * under key "0", and the "weibogroup"/"info" endpoint is queried with it. Only a "display_success"
 * result whose value parses into a WeiboGroupDetail reaches the view. Any other action, a failed
 * parse or a request error shows nothing.
 */
package com.alex.app.presenter2;

import android.os.Bundle;
import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboGroupDetail;
import com.alex.app.listener.GroupDetailView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;

import java.util.HashMap;

public class WeiboGroupInfoPresenter extends BasePresenter<GroupDetailView> {

    private String groupId;

    public WeiboGroupInfoPresenter(GroupDetailView view) {
        super(view);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Must run before onViewCreated; otherwise the request is built with a null id.
        groupId = savedInstanceState.getString("0");
    }

    @Override
    public void onViewCreated() {
        // The id is added to the common request parameters built by RequestParams.
        HashMap<String, String> params = RequestParams.buildParams();
        params.put("id", groupId);
        ApiClient.getApiService().queryResult("weibogroup", "info", params)
                .compose(getObservable())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ContextSubscriber<Result>(getActivity()) {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals(result.action, "display_success")) {
                            WeiboGroupDetail groupDetail = JsonUtil.parseObject(result.value, WeiboGroupDetail.class);
                            if (groupDetail != null) {
                                view.showGroupDetail(groupDetail);
                            }
                        }
                    }


                })
                .subscribe(new NoopSubscriber<Result>() {
                });
    }

}
