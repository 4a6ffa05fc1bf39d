/*
 * Shows the user's notifications in a list and lets the user delete one notice, clear the loaded
 * batch or clear every notice, all through requests with c=msg. The status given to newInstance
 * goes into each list request. With status 0, the first load turns load-more off and adds a
 * "查看更早的消息…" footer, then switches status to 1. Tapping the footer refreshes with status 1, which
 * removes the footer and turns load-more on. clearAllMode follows the same switch and decides what
 * the action button deletes. Tapping a notice's detail link opens a thread, a user page or a web
 * page named in its extra_page.
 */
package com.alex.e.fragment.menu.notice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseListFragment;
import com.alex.e.bean.community.Notification;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppSession;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;

import java.util.HashMap;
import java.util.List;

/**
 * 通知列表
 */

public class NoticeListFragment extends BaseListFragment<Notification> {

    /**
     * Sent by buildParams with every list request. It is read from the arguments in onCreate and
     * moved from 0 to 1 by onDataLoaded after the first batch.
     */
    private int status;
    /**
     * When true, the action button deletes only the loaded notices by their joined ids instead of
     * calling the delete-all request.
     */
    private boolean clearAllMode = false;
    /**
     * Footer for the status 0 batch. It is built once, then removed and nulled once status 1 data
     * arrives.
     */
    private TextView footerView;
    /**
     * Cleared when jumpToThread starts a request and set again in onTerminate, so taps made while
     * a jump request is in flight are ignored.
     */
    private boolean jumpAllowed = true;

    /**
     * ResultHandler.handleResult sees every reply. The local list is emptied only on
     * "operate_prompt_success", so any other action leaves the rows in place.
     */
    private void deleteAllNotices() {
        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if ("operate_prompt_success".equals(result.action)) {
                    adapter.clearData();
                    updateEmptyView();
                }
            }
        }, "c", "msg", "a", "userNoticeDeleteAll");
    }

    /**
     * noticeId is one rid, or when clearAll is true the comma-joined list from joinNoticeIds. On
     * success the whole adapter is cleared, or only the row at position, which was captured at
     * long-press time and must still be that row when the reply arrives.
     */
    private void deleteNotice(final int position, String noticeId, final boolean clearAll) {
        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if ("operate_prompt_success".equals(result.action)) {
                    if (clearAll)
                        adapter.clearData();
                    else
                        adapter.removeItem(position);
                    updateEmptyView();
                }
            }
        }, "c", "msg", "a", "userNoticeDelete", "relid", noticeId);
    }

    private void confirmDelete(final int position, final String rid, final boolean clearAll) {
        // The prompt text depends on clearAll, and deleteNotice runs only when the user confirms.
        DialogUtils.showAlert(getContext(), clearAll ? "确认清空最新通知吗？" : "确认删除这条通知吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // After a confirmed batch clear, clearAllMode stays false, so the next action
                // press offers delete-all unless onDataLoaded sets it again.
                if (clearAll) {
                    if (clearAllMode)
                        clearAllMode = false;
                }
                deleteNotice(position, rid, clearAll);
            }
        });
    }

    private void reloadList() {
        refresh();
    }

    public static NoticeListFragment newInstance(int status) {
        Bundle args = new Bundle();
        // onCreate reads status back under the same key "1", so both places must use the same key.
        args.putInt("1", status);
        NoticeListFragment fragment = new NoticeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Routes on extra_page type: "thread_detail" goes through jumpToThread with tid and pid,
     * "user_home" opens the page for uid and "webview" opens url. A null page, "none" or any other
     * type does nothing.
     */
    private void openExtraPage(Notification notice) {
        final Notification.ExtraPageBean extraPage = notice.getExtra_page();
        if (extraPage == null)
            return;
        if (TextUtils.equals(extraPage.getType(), "thread_detail")) {
            jumpToThread(extraPage.getParams().getTid(), extraPage.getParams().getPid());
        } else if (TextUtils.equals(extraPage.getType(), "user_home")) {
            startActivity(PersonalCenterActivity.newUserIntent(getContext(), extraPage.getParams().getUid()));
        } else if (TextUtils.equals(extraPage.getType(), "webview")) {
            startActivity(WebViewActivity.newIntent(getContext(), extraPage.getParams().getUrl()));
        } else if (TextUtils.equals(extraPage.getType(), "none")) {
            // do nothing
        }
    }

    @Override
    protected void onRequestEnd() {
        // Besides the base handling, the empty view is updated whenever a request ends.
        super.onRequestEnd();
        updateEmptyView();
    }

    @Override
    protected void onDataLoaded(List<Notification> data) {
        super.onDataLoaded(data);
        // Every load resets the cached newnotice count in AppSession to 0.
        AppSession.getNoticeResult().newnotice = 0;
        // Only the first batch in status 0 gets the footer. Setting status to 1 here makes the
        // footer's refresh ask for status 1, and that load takes the else branch.
        if (status == 0) {
            // Keeps an existing footer instead of building a second one.
            if (footerView == null) {
                footerView = new TextView(getContext());
                footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerView.setPadding(0, DensityUtil.dp2px(15), 0, DensityUtil.dp2px(15));
                footerView.setTextSize(16);
                footerView.setText("查看更早的消息…");
                footerView.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_blue));
                footerView.setGravity(Gravity.CENTER);
                footerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_bg_gray));
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The refresh uses status 1, which was set when the footer was added, and
                        // the footer is removed at once so it cannot be tapped twice.
                        reloadList();
                        adapter.removeAllFooterView();
                    }
                });
            }
            adapter.addFooterView(footerView);
            status = 1;
            clearAllMode = true;
        } else {
            // Drops the status 0 footer, so later status 1 loads skip this block.
            if (footerView != null) {
                adapter.removeAllFooterView();
                footerView = null;
            }
            // Load-more is turned on only here, after the switch to status 1, because onCreate
            // turned it off for status 0.
            setLoadMoreListener();
            clearAllMode = false;
        }
    }


    @Override
    public void onActionClick() {
        // In clearAllMode only the loaded notices are deleted, by their joined ids, and position 0
        // is ignored because clearAll is true. Otherwise the user is asked to delete every notice.
        if (clearAllMode) {
            confirmDelete(0, joinNoticeIds(), true);
        } else {
            confirmDeleteAll();
        }
    }

    public void confirmDeleteAll() {
        DialogUtils.showAlert(getContext(), "确认清空全部通知吗?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteAllNotices();
            }
        });
    }

    /**
     * Joins the ids of the loaded notifications with commas.
     * @return String string
     */

    public String joinNoticeIds() {
        // Ids "a", "b" and "c" give "a,b,c", and an empty list gives "". Null items add no id.
        StringBuilder ids = new StringBuilder("");
        for (int i = 0; i < adapter.getData().size(); i++) {
            Notification notice = adapter.getItem(i);
            if (notice != null) {
                if (i != 0)
                    ids.append(",");
                ids.append(notice.getRid());
            }
        }
        return ids.toString();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_bg_gray));
    }

    @Override
    protected HashMap<String, String> buildParams() {
        // status is read when each request is built, so its current value decides which set the
        // server returns.
        return RequestParams.buildParams("c", "msg", "a", "userNotice", "status", String.valueOf(status));
    }

    @Override
    protected void initAdapter() {
        adapter = new NoticeAdapter();
        // A tap on tv_detail opens that notice's extra page. A long press on a row asks to delete
        // that single notice, and returning true consumes the press.
        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                switch (view.getId()) {
                    case R.id.tv_detail:
                        LogUtil.logDebug("tv_detail");
                        Notification notice = adapter.getItem(position);
                        openExtraPage(notice);
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                Notification notice = adapter.getItem(position);
                confirmDelete(position, notice.getRid(), false);
                return true;
            }
        });
    }

    /**
     * Left empty so no item decoration is added to this list.
     */
    @Override
    protected void addItemDecoration2() {
        // DO NOTHING HERE
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments comes from newInstance. Status 0 starts in clearAllMode with load-more off
        // until onDataLoaded switches to status 1.
        status = getArguments().getInt("1");
        if (status == 0) {
            clearAllMode = true;
            setLoadMoreEnabled(false);
        }
    }

    /**
     * Asks the thread service which page holds pid, and acts only on "operate_parse_success". For
     * example, a jump_page_num of 3 opens the thread at page 3 with pid, while 0 opens it with no
     * pid and page 0.
     */
    public void jumpToThread(final String tid, final String pid) {
        if (jumpAllowed) {
            jumpAllowed = false;
            ApiClient.getApiService().queryResult("thread", "jumpPageNum", RequestParams.buildParams("tid", tid, "pid", pid))
                    .compose(RxSchedulers.ioMainObservableTransformer()).doOnNext(new ResultConsumer<Result>() {
                @Override
                public void next(Result result) throws Exception {
                    ResultHandler.handleResult(getContext(), result);
                    if ("operate_parse_success".equals(result.action)) {
                        int pageNum = JsonUtil.getIntField(result.value, "jump_page_num");
                        if (pageNum == 0) {
                            startActivity(ThreadActivity.newIntentWithPage(getContext(), tid, null, 0));
                        } else {
                            startActivity(ThreadActivity.newIntentWithPage(getContext(), tid, pid, pageNum));
                        }
                    }
                }
            }).subscribe(new NoopSubscriber<Result>() {
                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onTerminate() {
                    super.onTerminate();
                    // Re-enables jumps once the request ends.
                    jumpAllowed = true;
                }
            });
        }
    }

    /**
     * Binds each notice to item_notice_reply: title, content, modified time and a detail link
     * whose visibility follows the extra_page type.
     */
    private static class NoticeAdapter extends StatefulAdapter<Notification> {

        public NoticeAdapter() {
            super(R.layout.item_notice_reply, null);
        }

        @Override
        protected void convert(CommonViewHolder holder, Notification notice) {
            TextView tvWarnNotice = holder.getView(R.id.tv_warn_notice);
            LinearLayout llDetail = holder.getView(R.id.ll_detail);
            // A missing extra page is treated like type "none", as in openExtraPage. The
            // detail link shows only for types other than "none", and the extra bottom padding
            // makes up for the hidden link.
            if (notice.getExtra_page() != null && !TextUtils.equals(notice.getExtra_page().getType(), "none")) {
                tvWarnNotice.setPadding(0, DensityUtil.dp2px(12), 0, DensityUtil.dp2px(12));
                llDetail.setVisibility(View.VISIBLE);
            } else {
                tvWarnNotice.setPadding(0, DensityUtil.dp2px(12), 0, DensityUtil.dp2px(24));
                llDetail.setVisibility(View.GONE);
            }
            holder.setText(R.id.tv_title, notice.getTitle());
            holder.setText(R.id.tv_warn_notice, notice.getContent());
            holder.setText(R.id.tv_time, notice.getModified_time());
            attachChildLongListeners(holder, true, R.id.tv_detail);
            bindClickListeners(holder, R.id.tv_detail);
        }
    }

}
