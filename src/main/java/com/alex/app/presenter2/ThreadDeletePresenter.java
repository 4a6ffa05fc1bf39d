/*
 * Sends delete requests for a collected thread, a topic and a reply, and reports each success to
 * the TipView. Each call posts to the API, binds to the view's lifecycle through getObservable,
 * moves to the main thread and passes the Result to ResultHandler. A matching action string then
 * triggers the view callback. Only deleteThread blocks overlapping requests, using the loading
 * flag.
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
import com.alex.weibo.presenter.TipView;
import com.alex.app.util.BusPoster;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;

import java.util.HashMap;

public class ThreadDeletePresenter extends BasePresenter<TipView> {
    /**
     * True from the start of a deleteThread subscription until it terminates; deleteTopic and
     * deleteReply neither read nor set it.
     */
    boolean loading = false;

    public ThreadDeletePresenter(TipView view) {
        super(view);
    }

    public void deleteThread(final String tid) {
        // A second call while a request is in flight is dropped without notice.
        if (loading) return;
        final HashMap<String, String> params = RequestParams.buildParams("tid", tid, "from_view_page", "my_thread_collect_list");
        ApiClient.getApiService()
                .queryResult("thread", "userCollectionThreadDel", params)
                .compose(getObservable())
                .compose(RxSchedulers.<com.alex.e.bean.misc.Result>ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // ResultHandler sees every result before the success check. Only
                        // operate_prompt_success removes the item through onCollectionCancelled.
                        ResultHandler.handleResult(getContext(), result);
                        if (!TextUtils.equals(result.action, "operate_prompt_success")) {
                            return;
                        }
                        view.onCollectionCancelled(tid);
                    }
                }).subscribe(new NoopSubscriber<Result>() {
            @Override
            public void onStart() {
                super.onStart();
                // onStart runs when the subscription begins, and onTerminate clears the flag so
                // later calls can go through.
                loading = true;
            }

            @Override
            public void onTerminate() {
                super.onTerminate();
                loading = false;
            }
        });
    }

    public void deleteTopic(final String tid) {
        HashMap<String, String> param = RequestParams.buildParams("tid", tid, "ifdel", "0", "ifmsg", "0");
        // Here the scheduler transformer is composed before the lifecycle binding, the reverse of
        // the other two methods.
        ApiClient.getApiService().queryResult("thread", "topicDelete", param)
                .compose(RxSchedulers.<Result>ioMainObservableTransformer())
                .compose(getObservable()).doOnNext(new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                // The success check comes before ResultHandler. On success the deletion is first
                // broadcast through BusPoster with type 0 and tid, then the view is told.
                if (TextUtils.equals("operate_prompt_success", result.action)) {
                    BusPoster.postDeleteResult(0, tid, null);
                    view.onThreadDeleted(tid);
                }
                ResultHandler.handleResult(getContext(), result);
            }
        }).subscribe(new NoopSubscriber());
    }

    public void deleteReply(String tid, final String pid, String fid) {
        // Uses the same tid, ifdel and ifmsg base as deleteTopic, plus fid and pid.
        HashMap<String, String> param = RequestParams.buildParams("tid", tid, "ifdel", "0", "ifmsg", "0");
        param.put("fid", fid);
        param.put("pid", pid);
        ApiClient.getApiService().queryResult("posts", "replyDelete", param)
                .compose(getObservable())
                .compose(RxSchedulers.<Result>ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        LogUtil.logDebug(result.toString());
                        // Only the action operate_parse_success counts as success here. The view
                        // is told by pid rather than tid.
                        if (TextUtils.equals("operate_parse_success", result.action)) {
                            view.onPostDeleted(pid);
                        }
                        ResultHandler.handleResult(getContext(), result);
                    }
                }).subscribe(new NoopSubscriber());
    }
}
