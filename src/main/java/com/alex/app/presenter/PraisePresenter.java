/*
 * Sends like and unlike requests for weibo posts, thread votes and replies, and reports each
 * outcome to an ItemUpdateView by list position and PraiseType. Each request runs on the IO
 * scheduler with results on the main thread, passes the reply to ResultHandler, and counts the
 * action "operate_prompt_success" as success. Two busy flags drop repeat taps while a request is
 * in flight: isPraising is shared by thread praise and weibo praise, so one blocks the other,
 * while isReplying guards reply praise alone. togglePraise also edits the caller's praise list in
 * place so the item can redraw without reloading.
 */
package com.alex.app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.UserData;
import com.alex.e.bean.weibo.WeiboPraise;
import com.alex.weibo.presenter.ItemUpdateView;
import com.alex.e.fragment.user.UserInfoEditFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ApiService;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppSession;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.RxSchedulers;

import java.util.List;

public class PraisePresenter {

    private ItemUpdateView view;
    /**
     * Set by both requestThreadPraise and togglePraise and cleared in their onTerminate, so only
     * one of these two requests runs at a time.
     */
    private boolean isPraising;
    private boolean isReplying;

    public enum PraiseType {
        WEIBO, THREAD_LIKE, THREAD_DOWN, REPLY
    }

    public PraisePresenter(ItemUpdateView view) {
        this.view = view;
    }


    /**
     * Linear scan by uid that returns the first match, or null, which callers read as "not
     * praised".
     */
    private WeiboPraise findPraise(List<WeiboPraise> praises, String uid) {
        for (WeiboPraise praise : praises) {
            if (TextUtils.equals(praise.uid, uid)) {
                return praise;
            }
        }
        return null;
    }


    /**
     * Type 1 is reported as THREAD_LIKE and any other value as THREAD_DOWN. The view is called
     * even on failure, with false.
     */
    private void requestThreadPraise(final Context context, final int position, String tid, final int type) {
        if (isPraising) return;
        isPraising = true;
        ApiClient.getApiService().queryResult("thread",
                "threadPraiseEdit",
                RequestParams.buildParams("tid", tid, "type", String.valueOf(type)))
                .compose(view.<Result>getObservable())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handleResult(context, result);
                        view.updateItem(type == 1 ? PraiseType.THREAD_LIKE : PraiseType.THREAD_DOWN, position,
                                TextUtils.equals("operate_prompt_success", result.action));
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        isPraising = false;
                    }
                });
    }

    public void requestReplyPraise(final Context context, final int position, String pid) {
        if (isReplying) {
            return;
        }
        isReplying = true;
        // Uses its own flag, separate from thread and weibo praise, so a reply praise can run
        // alongside them.
        ApiClient.getApiService().queryResult("posts",
                "praiseEdit", RequestParams.buildParams("pid", pid))
                .compose(view.<Result>getObservable())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // The view is updated before ResultHandler runs, the reverse of the other
                        // requests here.
                        view.updateItem(PraiseType.REPLY, position, TextUtils.equals("operate_prompt_success", result.action));
                        ResultHandler.handleResult(context, result);
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        isReplying = false;
                    }
                });
    }


    public void likeThread(final Context context, final int position, String tid) {
        // Always sends type 1, so the view receives THREAD_LIKE.
        requestThreadPraise(context, position, tid, 1);
    }

    public void togglePraise(final Context context, final int position, final List<WeiboPraise> praises, final String uid) {
        if (isPraising) return;
        isPraising = true;
        // The praised state comes from whether the signed-in user's bbsUid appears in the list,
        // not from the uid argument.
        final WeiboPraise praise = findPraise(praises, AppSession.getUserData().bbsUid);
        final boolean praised = praise != null;
        ApiService apiService = ApiClient.getApiService();
        // Captured so the callback knows which request was sent, since the list may change before
        // the reply arrives.
        final boolean wasCollect = praised;
        // The uid argument is sent as the "mid" parameter, together with a device hash.
        apiService.queryResult("weibo", praised ? "praiseDelete" :
                        "praiseAdd",
                RequestParams.buildParams("mid", uid, "appDeviceId",
                        DeviceUtils.getDeviceMd5(context)))
                .compose(view.<Result>getObservable())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handleResult(context, result);
                        boolean isSuccess = TextUtils.equals("operate_prompt_success", result.action);
                        if (isSuccess) {
                            if (wasCollect) {
                                // Removes the entry that was found before the request was sent.
                                praises.remove(praise);
                            } else {
                                UserData userData = AppSession.getUserData();
                                // Builds the new entry from the session user so the list shows
                                // them without a reload.
                                praises.add(new WeiboPraise(userData.bbsUid, userData.bbsUserName, userData.bbsUserIcon));
                            }
                        } else if (TextUtils.equals(result.action, "must_auth_phone")) {
                            DialogUtils.showAlert(view.getActivity(), result.value, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    view.getActivity().startActivityForResult(SimpleActivity.createIntentWithTexts
                                            (view.getActivity(), 32, "", null), UserInfoEditFragment.REQUEST_CODE_PHONE);
                                }
                            });
                            return;
                        }
                        // Reached on success and on any failure other than must_auth_phone;
                        // isSuccess tells the view which.
                        view.updateItem(PraiseType.WEIBO, position, isSuccess);
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        isPraising = false;
                    }
                });
    }
}
