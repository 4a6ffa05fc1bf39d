/*
 * Shows the user's thread-reply notices in a list that starts in one of two modes. With status 0
 * the first request fetches only the latest notices and a header is added; tapping the header
 * refreshes with status 1, which loads the full, pageable list and removes the header.
 * clearLatestMode follows these modes and decides what the action button does: clear just the
 * shown notices by their comma-joined ids, or delete all notices. Taps on a card open the poster's
 * profile or the thread, and jumps to a reply's page go through a server page lookup guarded by
 * readyToJump.
 */
package com.alex.e.fragment.menu.notice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseListFragment;
import com.alex.e.bean.community.MyNoticeThreadReply;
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
import com.alex.app.util.RichTextUtils;
import com.alex.app.util.RxSchedulers;

import java.util.HashMap;
import java.util.List;

public class ThreadReplyNoticeFragment extends BaseListFragment<MyNoticeThreadReply> {
    /**
     * Sent as the list request's status parameter; 0 asks for the latest notices only, and
     * onDataLoaded sets it to 1 after the first such load so any later request fetches the full
     * list.
     */
    private int status;
    /**
     * True while the shown list is the latest-only view, so the right button clears just those
     * items by id instead of deleting everything.
     */
    private boolean clearLatestMode = false;
    /**
     * Header offering earlier messages; built on the first latest-only load and dropped once a
     * full-list load arrives.
     */
    private TextView loadEarlierView;
    /**
     * Lets only one page-lookup request run at a time; cleared when a lookup starts and set again
     * when it terminates.
     */
    private boolean readyToJump = true;

    /**
     * Asks the server to delete every reply notice. ResultHandler sees every result first, and
     * only the success action swaps the list for the empty view; any other result leaves the rows
     * in place.
     */
    private void deleteAllNotices() {
        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if ("operate_prompt_success".equals(result.action)) {
                    adapter.showEmptyView();
                    updateEmptyView();
                }
            }
        }, "c", "msg", "a", "threadReplyNoticeDeleteAll");
    }

    /**
     * rid is either a single notice id or, when clearLatest is true, the comma-joined list from
     * buildReplyIdList. On success a clear replaces the whole list with the empty view, while a
     * single delete removes only the row at position.
     */
    private void deleteNotice(final int position, String rid, final boolean clearLatest) {
        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if ("operate_prompt_success".equals(result.action)) {
                    if (clearLatest) {
                        adapter.showEmptyView();
                    } else {
                        adapter.remove(position);
                    }
                    updateEmptyView();
                }
            }
        }, "c", "msg", "a", "threadReplyNoticeDelete", "relid", rid);
    }

    /**
     * Clearing the latest set leaves clear mode before the request, so the next onActionClick falls
     * back to delete-all.
     */
    private void confirmDelete(final int position, final String rid, final boolean clearLatest) {
        DialogUtils.showAlert(getContext(),
                clearLatest ? "确认清空最新通知吗？" : "确认删除这条通知吗？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (clearLatest) {
                            cancelClearLatest();
                        }
                        deleteNotice(position, rid, clearLatest);
                    }
                });
    }

    private void reloadList() {
        refresh();
    }

    /**
     * Stores status under key "1", which onCreate reads back; 0 starts the fragment in latest-only
     * mode.
     */
    public static ThreadReplyNoticeFragment newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt("1", status);
        ThreadReplyNoticeFragment fragment = new ThreadReplyNoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onRequestEnd() {
        super.onRequestEnd();
        updateEmptyView();
    }

    @Override
    protected void onDataLoaded(List<MyNoticeThreadReply> data) {
        super.onDataLoaded(data);
        // Every load resets the session's new thread-reply count to zero.
        AppSession.getNoticeResult().newpm_threadreply = 0;
        // A latest-only load adds the header and switches later requests to the full list; the
        // else branch handles full-list loads.
        if (status == 0) {
            // The header is built once and reused if another latest-only load happens before it is
            // dropped.
            if (loadEarlierView == null) {
                loadEarlierView = new TextView(getContext());
                loadEarlierView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                loadEarlierView.setPadding(0, DensityUtil.dp(15.0F), 0, DensityUtil.dp(15.0F));
                loadEarlierView.setTextSize(16.f);
                loadEarlierView.setText("查看更早的消息…");
                loadEarlierView.setTextColor(ContextCompat.getColor(getContext(), R.color.warm_grey));
                loadEarlierView.setGravity(Gravity.CENTER);
                loadEarlierView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_two));
                loadEarlierView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The refresh runs with status already set to 1, so it fetches the full
                        // list; the header is then removed right away.
                        reloadList();
                        adapter.removeHeaderView();
                    }
                });
            }
            adapter.addHeaderView(loadEarlierView);
            // Further requests load the full notice list
            status = 1;
            // Stays true even though status is now 1, so the action button still clears only the
            // notices on screen until the full list loads.
            clearLatestMode = true;
        } else {
            // A full-list load drops the header, turns paging on and switches the action button to
            // delete-all.
            if (loadEarlierView != null) {
                adapter.removeHeaderView();
                loadEarlierView = null;
            }
            setLoadMoreListener();
            clearLatestMode = false;
        }
    }

    @Override
    public void onActionClick() {
        // In clear mode the ids of the shown notices are sent together, e.g. rids 5, 8 and 9 give
        // relid "5,8,9"; otherwise the user is asked before everything is deleted.
        if (clearLatestMode) {
            confirmDelete(0, buildReplyIdList(), true);
        } else {
            confirmDeleteAll();
        }
    }

    public void confirmDeleteAll() {
        DialogUtils.showAlert(getContext(), "确认清空全部通知吗?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAllNotices();
                    }
                });
    }

    /**
     * Joins the rid of each non-null adapter item with commas in adapter order, e.g. two items
     * with rids 12 and 15 give "12,15"; an empty adapter gives "".
     */
    public String buildReplyIdList() {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < adapter.getData().size(); i++) {
            MyNoticeThreadReply threadReply = adapter.getItem(i);
            if (threadReply != null) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(threadReply.getRid());
            }
        }
        return sb.toString();
    }

    public void cancelClearLatest() {
        if (clearLatestMode) {
            clearLatestMode = false;
        }
    }

    /**
     * A tid of "0" marks a notice tied to no thread, and nothing opens. Without jumpPageLast the
     * thread opens at page 0 with no pid. Otherwise the server is asked which page holds pid, and
     * the thread opens on that page, with the keyboard shown if requested.
     */
    public void openThread(final String tid, final String pid, boolean jumpPageLast, final boolean showKeyboard) {
        if (TextUtils.equals(tid, "0")) {
            return;
        }
        if (!jumpPageLast) {
            startActivity(ThreadActivity.newIntentWithPage(getContext(), tid, null, 0));
        } else {
            LogUtil.logDebug("isStartThread " + readyToJump);
            // A tap made while a lookup is running is ignored; onTerminate sets the guard again
            // once that lookup ends.
            if (readyToJump) {
                readyToJump = false;
                ApiClient.getApiService()
                        .queryResult("thread", "jumpPageNum", RequestParams.buildParams("tid", tid, "pid", pid))
                        .compose(RxSchedulers.ioMainObservableTransformer())
                        .doOnNext(new ResultConsumer<Result>() {
                            @Override
                            public void next(Result result) throws Exception {
                                ResultHandler.handleResult(getContext(), result);
                                // The thread opens only on the parse-success action, using the
                                // page number read from the result's jump_page_num field.
                                if ("operate_parse_success".equals(result.action)) {
                                    int jumpPageNum = JsonUtil.getIntField(result.value, "jump_page_num");
                                    startActivity(ThreadActivity.newIntentShowKeyboard(getContext(), tid, pid, jumpPageNum, showKeyboard));
                                }
                            }
                        })
                        .subscribe(new NoopSubscriber<Result>() {
                            @Override
                            protected void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onTerminate() {
                                super.onTerminate();
                                readyToJump = true;
                            }
                        });
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected HashMap<String, String> buildParams() {
        // status 0 requests the latest notices only and 1 the full list; the value changes after
        // the first load.
        return RequestParams.buildParams(
                "c", "msg", "a", "threadReplyNoticeList", "status", String.valueOf(status));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Latest-only mode starts with paging off and the action button in clear mode;
        // onDataLoaded changes both once the full list loads.
        status = getArguments().getInt("1");
        if (status == 0) {
            clearLatestMode = true;
            setLoadMoreEnabled(false);
        }
    }

    @Override
    protected void initAdapter() {
        adapter = new ReplyAdapter();
        // Switches on the id of the tapped child view; the adapter registers the icon, name,
        // reference and reply views for clicks.
        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                final MyNoticeThreadReply item = adapter.getItem(position);
                LogUtil.logDebug(item.toString());
                switch (view.getId()) {
                    // The avatar or the name opens the poster's profile, but only for a logged-in
                    // user.
                    case R.id.icon:
                    case R.id.tv_name:
                        if (AppSession.isLoggedIn()) {
                            startActivity(PersonalCenterActivity.newUserIntent(getContext(), item.getUid()));
                        } else {
                            setLoading(false);
                        }
                        break;
                    // A reply to the thread itself opens the thread at its start; any other reply
                    // jumps to the page of the quoted post, using the pid from extras.
                    case R.id.tv_reference:
                        if (TextUtils.equals(item.getReply_type(), "main_reply")) {
                            openThread(item.getTid(), item.getPid(), false, false);
                        } else {
                            openThread(item.getTid(), item.getExtras_data().getPid(), true, false);
                        }
                        break;
                    // Any other view, such as the reply text, jumps to the page holding this reply
                    // and shows the keyboard.
                    default:
                        openThread(item.getTid(), item.getPid(), true, true);
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                final MyNoticeThreadReply item = adapter.getItem(position);
                confirmDelete(position, item.getRid(), false);
                return true;
            }
        });
    }

    @Override
    protected void addItemDecoration2() {
    }

    /**
     * Binds one notice card; it starts with a null data list.
     */
    private class ReplyAdapter extends StatefulAdapter<MyNoticeThreadReply> {

        public ReplyAdapter() {
            super(R.layout.card_view_of_notice_thread_reply_compat, null);
        }

        @Override
        protected void convert(CommonViewHolder holder, MyNoticeThreadReply data) {
            holder.loadImage(R.id.icon, data.getIcon());
            holder.setText(R.id.time, data.getModified_time());
            holder.setGenderIcon(R.id.tv_gender, data.getGender());
            holder.setTextColorFromString(R.id.tv_name, data.getUsername_color());
            holder.setTextOrFallback(R.id.tv_name, data.getUsername(), data.getUserremarkname());
            TextView textReply = holder.getView(R.id.tv_reply);
            textReply.setMovementMethod(LinkMovementMethod.getInstance());
            textReply.setText(RichTextUtils.buildPostText(mContext, data.getShow_content(), textReply.getPaint().getFontMetricsInt(null), null, false));
            TextView textReference = holder.getView(R.id.tv_reference);
            // A main reply quotes the thread's content after a fixed prefix. Other replies quote
            // the replied-to user's name and content, passing that name and true to buildPostText.
            // Each quote is sized with the reply view's font metrics.
            if (TextUtils.equals(data.getReply_type(), "main_reply")) {
                textReference.setMovementMethod(LinkMovementMethod.getInstance());
                textReference.setText(RichTextUtils.buildPostText(mContext, "主题：" + data.getExtras_data().getShow_content(), textReply.getPaint().getFontMetricsInt(null), null, false));
            } else {
                textReference.setText(RichTextUtils.buildPostText(mContext,
                        data.getExtras_data().getUsername() + "：" + data.getExtras_data().getShow_content(),
                        textReply.getPaint().getFontMetricsInt(null), data.getExtras_data().getUsername(), true));
            }
            // tid and pid both "0" mark a notice tied to no thread. Only its plain text shows, and
            // the reply, reference and open-thread views are hidden.
            if (TextUtils.equals(data.getTid(), "0") && TextUtils.equals(data.getPid(), "0")) {
                holder.setVisible(R.id.tv_notice, true);
                holder.setVisible(R.id.tv_reference, false);
                holder.setVisible(R.id.btn_open_thread, false);
                holder.setVisible(R.id.tv_reply, false);
                holder.setText(R.id.tv_notice, data.getShow_content());
            } else {
                holder.setVisible(R.id.tv_notice, false);
                holder.setVisible(R.id.tv_reply, true);
                // For a notice with a thread, the reference and the open-thread button show only
                // when the quoted content is non-empty.
                if (!TextUtils.isEmpty(data.getExtras_data().getShow_content())) {
                    holder.setVisible(R.id.tv_reference, true);
                    holder.setVisible(R.id.btn_open_thread, true);
                } else {
                    holder.setVisible(R.id.tv_reference, false);
                    holder.setVisible(R.id.btn_open_thread, false);
                }
            }
            // Registers clicks on these four child views so that onItemClick can switch on their
            // ids.
            attachChildListeners(holder, true, R.id.icon, R.id.tv_name, R.id.tv_reference, R.id.tv_reply);
        }
    }
}
