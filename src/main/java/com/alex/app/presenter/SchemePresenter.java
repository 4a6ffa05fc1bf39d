package com.alex.app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alex.app.net.ApiClient;
import com.alex.app.util.JsonUtil;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.app.util.AppSession;
import com.alex.app.util.ListUtils;
import com.alex.app.util.PushRequestHelper;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.UrlRouter;
import com.alex.app.util.UserManager;
import com.alex.e.bean.misc.PushMessage;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.HongBaoActData;
import com.alex.presenter.base.ContextPresenter;
import com.alex.weibo.presenter.RedPackView;

/**
 * Work the main screen does on entry: the deep link kept at start, the push that opened the app,
 * the red packet activity and the unread counters.
 */
public class SchemePresenter extends ContextPresenter<RedPackView> {

    public SchemePresenter(RedPackView view) {
        super(view);
    }

    public void onResume() {
        checkUnreadMessages();
    }

    /**
     * Only a logged-in user has unread counters.
     */
    public void checkUnreadMessages() {
        if (AppSession.isLoggedIn()) {
            UserManager.loadUnreadMsgPrompt();
        }
    }

    /**
     * An empty answer means no red packet activity runs now.
     */
    public void requestHongBaoActivity() {
        // Results are handled in doOnNext; the subscriber only starts the chain.
        ApiClient.getApiService().getResult("hongbao", "activityPrepare")
                .compose(this.<Result>getRouter())
                .compose(RxSchedulers.<Result>ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // An empty value is not parsed and counts as no activity.
                        HongBaoActData data = TextUtils.isEmpty(result.value) ? null
                                : JsonUtil.parseObject(result.value, HongBaoActData.class);
                        if (data == null || ListUtils.isEmpty(data.pack_infos)) {
                            // No red packet activity now, so the view refreshes instead of showing
                            // one.
                            view.onRefresh();
                        } else {
                            view.showRedPack(data);
                        }
                    }
                })
                .subscribe(new NoopSubscriber<Result>());
    }

    /**
     * A push kept while the app was away is shown first; then the one the launching intent
     * carries, which is taken off the intent so it is shown once.
     */
    public void handlePushMessage() {
        if (view == null) {
            return;
        }
        // Cleared before it is shown, so a repeated call does not show it twice. true lets
        // showPush clear the field too.
        PushMessage cached = PushRequestHelper.pushMessage;
        if (cached != null) {
            PushRequestHelper.pushMessage = null;
            view.showPush(cached, true);
        }
        Activity activity = getActivity();
        // The activity may be gone; the intent push is then skipped.
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent != null && intent.hasExtra("PUSH_MSG_DATA")) {
            PushMessage message = JsonUtil.parseObject(intent.getStringExtra("PUSH_MSG_DATA"), PushMessage.class);
            // Removed from the intent the activity keeps, so a later call finds nothing and the
            // push shows once.
            intent.removeExtra("PUSH_MSG_DATA");
            // A push that failed to parse or has expired is dropped without being shown.
            if (message != null && !message.isOverDue()) {
                view.showPush(message, false);
            }
        }
    }

    /**
     * Opens the deep link StartActivity kept in AppSession.launchUri, once.
     */
    public void handlePendingUri() {
        Uri uri = AppSession.launchUri;
        if (uri == null || view == null || getActivity() == null) {
            return;
        }
        // Cleared before routing, so the link opens once even if routing brings this screen up
        // again.
        AppSession.launchUri = null;
        UrlRouter.handleDeepLink(getActivity(), uri);
    }
}
