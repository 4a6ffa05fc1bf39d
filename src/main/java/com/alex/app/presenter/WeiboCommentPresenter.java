/*
 * Handles the comment actions on one weibo shown by a SearchResultView: deleting a comment after
 * the user confirms, appending a reply passed back as JSON, and opening reply screens. Comments at
 * positions 0 to 9 are handled here, while higher positions go to a separate screen or need
 * forceDelete. Delete and add both change the same weibo's replieInfos list and replieNum counter,
 * then call view.showEmptyState so the view redraws from the new counts.
 */
package com.alex.app.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.weibo.WeiboReplyActivity;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboReply;
import com.alex.app.listener.SearchResultView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.presenter.base.ContextPresenter;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;

public class WeiboCommentPresenter extends ContextPresenter<SearchResultView> {

    public WeiboCommentPresenter(SearchResultView view) {
        super(view);
    }

    /**
     * 删除评论
     */
    private void deleteComment(final Weibo weibo, final int position) {
        // The request carries the cid of the reply at position. getRouter is applied before the
        // io/main schedulers, and subscribing with NoopSubscriber starts the request. All result
        // handling happens in doOnNext.
        ApiClient.getApiService().<Result>queryResult("weibo", "commentDelete", RequestParams.buildParams(
                "cid", weibo.replieInfos.get(position).cid))
                .compose(this.<Result>getRouter())
                .compose(RxSchedulers.<Result>ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handleResult(getContext(), result);
                        // The local list and counter are updated only when the server deleted the
                        // comment, after handleResult has shown its answer.
                        if (TextUtils.equals("operate_prompt_success", result.action)) {
                            weibo.replieInfos.remove(position);
                            weibo.replieNum--;
                            view.showEmptyState();
                        }
                    }
                })
                .subscribe(new NoopSubscriber<Result>());
    }

    /**
     * 添加评论
     */
    public void addReply(String data) {
        // The reply is appended to whichever weibo the view holds, and the counter goes up with
        // it, so replieNum 3 becomes 4.
        WeiboReply weiboReply = JsonUtil.parseObject(data, WeiboReply.class);
        view.getWeibo().replieInfos.add(weiboReply);
        view.getWeibo().replieNum++;
        view.showEmptyState();
    }

    public void replyComment(int position, Weibo weiboDao) {
        // Position 10 and above opens the SimpleActivity screen with request code 203. Positions 0
        // to 9 take the reply path only when they fall inside the list.
        if (position > 9) {
            startActivityForResult2(SimpleActivity.createIntentWithTexts(getActivity(), 37, weiboDao.mid, null), 203);
        } else if (!view.isPraised() && weiboDao.replieInfos.size() != 0 && position >= 0 && position < weiboDao.replieInfos.size()) {
            // 不能回复自己的评论
            if (!weiboDao.replieInfos.get(position).uid.equals(view.getUid())) {
                // addReply reads view.getWeibo(), so this choice decides which weibo a returned
                // reply is appended to.
                view.setWeibo(weiboDao);
                startActivityForResult2(WeiboReplyActivity.newReplyIntent(getActivity(),
                        weiboDao.replieInfos.get(position).username, weiboDao.mid, weiboDao.replieInfos.get(position).cid), 201);
            }
        }
    }

    public void confirmDeleteComment(boolean forceDelete, int position, final Weibo weibo) {
        if (view.isPraised()) {
            return;
        }
        // forceDelete lets positions above 9 through. The comment must also carry isallowdelete ==
        // 1, or nothing is shown.
        if (forceDelete || position <= 9) {
            if (weibo.replieInfos.get(position).isallowdelete == 1) {
                DialogUtils.showConfirm(getActivity(), "确认删除该评论吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The delete runs only from the confirm button, with the position captured
                        // when this dialog was built. The null argument means no cancel listener
                        // is set.
                        deleteComment(weibo, position);
                    }
                }, null);
            }
        }
    }
}
