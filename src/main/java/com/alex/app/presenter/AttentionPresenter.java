/*
 * Follows or unfollows a user through the "user" API and keeps a local flag for whether the shown
 * user is followed. toggleAttention reads the flag to choose add or delete, and requestAttention
 * sends the request. A successful reply flips the flag and tells the view. A requesting flag drops
 * any call made while a request is still in flight.
 */
package com.alex.app.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.weibo.presenter.EmptyView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.presenter.base.Presenter;
import com.alex.app.util.RxSchedulers;

public class AttentionPresenter extends Presenter<EmptyView> {

    private boolean requesting;
    /**
     * Starts false, so callers seed it with setAttention; after that it changes only on a
     * successful reply.
     */
    private boolean attention;

    public AttentionPresenter(EmptyView view) {
        super(view);
    }

    /**
     * action 0 adds the attention, any other value removes it.
     */
    public void requestAttention(final Context context, int action, String uid) {
        // Re-entry guard, cleared in onTerminate, which runs on both completion and error.
        if (requesting) {
            return;
        }
        requesting = true;
        ApiClient.getApiService().queryResult("user", action == 0 ?
                        "attentionAdd" : "attentionDelete",
                RequestParams.buildParams("uid", uid))
                .compose(view.<Result>getObservable())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handleResult(context, result);
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            // The flag is flipped rather than set from the reply, so it stays
                            // right only if it matched the server before the request.
                            attention = !attention;
                            view.showEmpty();
                        }
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        requesting = false;
                    }
                });
    }

    public boolean getAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public void toggleAttention(Context context, String uid) {
        // Followed (true) maps to 1, which requestAttention sends as "attentionDelete"; not
        // followed maps to 0 and "attentionAdd".
        int requestType = attention ? 1 : 0;
        requestAttention(context, requestType, uid);
    }
}
