package com.alex.app.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppSession;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.UserManager;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.Weibo;
import com.alex.presenter.base.ContextPresenter;
import com.alex.weibo.presenter.PraiseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The options menu of one weibo: the author may delete it, others report it, and a manager who
 * may mute also blocks its author.
 */
public class WeiboOptionsPresenter extends ContextPresenter<PraiseListener> {

    private boolean canMute;

    public WeiboOptionsPresenter(PraiseListener view) {
        super(view);
    }

    public void setCanMute(boolean canMute) {
        this.canMute = canMute;
    }

    public void showOptions(final int position, View anchor, final Weibo weibo) {
        // Only a logged-in user gets the menu; a null weibo shows nothing.
        if (weibo == null || !UserManager.checkLogin(getActivity(), true)) {
            return;
        }
        // The author is found by comparing the weibo's uid with the session's bbs uid.
        final boolean own = TextUtils.equals(weibo.uid, AppSession.getBbsUid());
        final List<String> items = new ArrayList<>();
        items.add(own ? "删除" : "举报");
        // Muting is offered only to managers allowed to mute, and never on one's own weibo.
        if (canMute && !own) {
            items.add("屏蔽此人");
        }
        DialogUtils.showListDialog(getContext(), null, items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the labels in the order they were added above.
                String item = items.get(which);
                if (TextUtils.equals(item, "删除")) {
                    send("messageDelete", RequestParams.buildParams("mid", weibo.mid));
                } else if (TextUtils.equals(item, "举报")) {
                    startActivity2(SimpleActivity.createIntentWithTexts(getContext(), 4, weibo.mid, weibo.uid));
                } else {
                    send("adminBlackAdd", RequestParams.buildParams("uid", weibo.uid));
                }
            }
        });
    }

    private void send(String action, HashMap<String, String> params) {
        ApiClient.getApiService().queryResult("weibo", action, params)
                .compose(this.<Result>getRouter())
                .compose(RxSchedulers.<Result>ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // Only a prompt success goes to ResultHandler; any other answer's value is
                        // handed to the view as a message.
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            ResultHandler.handleResult(getContext(), result);
                        } else {
                            view.onMessage(result.value);
                        }
                    }
                })
                .subscribe(new NoopSubscriber<Result>());
    }
}
