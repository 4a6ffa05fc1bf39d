/*
 * Sends an add or delete request for one advance notice to the "zhibo" form endpoint and tells the
 * view which list position succeeded. Each reply is logged and passed to ResultHandler first. Only
 * the "operate_prompt_success" action reaches onResult.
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
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.listener.ResultView;

public class AdvanceNoticePresenter extends BasePresenter<ResultView> {


    public static int addType = 0;

    public static int deleteType = 1;

    public AdvanceNoticePresenter(ResultView view) {
        super(view);
    }

    public void setAdvanceNotice(String id, int type, final int position) {
        // Any type other than addType selects advanceNoticeDelete, not just deleteType. The notice
        // id is the only form field sent.
        ApiClient.getApiService().postForm("zhibo", type == addType ? "advanceNoticeAdd" : "advanceNoticeDelete", RequestParams.buildParams("id", id))
                .compose(this.<Result>getObservable()).compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        LogUtil.logDebug(result.toString());
                        ResultHandler.handleResult(getContext(), result);
                        if (TextUtils.equals("operate_prompt_success", result.action)) {
                            // position is captured as final so the reply is tied to the row that
                            // started the request, even if other requests are in flight.
                            view.onResult(result, position);
                        }
                    }
                }).subscribe(new NoopSubscriber<>());
    }
}
