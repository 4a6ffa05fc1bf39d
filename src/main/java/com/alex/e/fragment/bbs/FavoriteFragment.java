/*
 * Shows one of three lists for the current user id, chosen by the list type passed to newInstance:
 * 0 for threads, 1 for replies and 2 for collected threads. onCreate reads that type and the user
 * id, and buildParams turns them into the list request's action and spaceUid. initAdapter builds
 * the type-specific adapter and a tip header, and after each request onRequestEnd shows that
 * header only when the first loaded item grants the matching delete permission. A long press
 * confirms a delete or an uncollect and hands it to ThreadDeletePresenter, whose callbacks, like a
 * topicDelete event, remove the matching row. A tap opens the thread, and for replies it first
 * asks the server which page to jump to.
 */
package com.alex.e.fragment.bbs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.adapter.home.SubjectModeAdapter;
import com.alex.app.base.BaseListFragment;
import com.alex.e.bean.community.MySubject;
import com.alex.e.bean.misc.Result;
import com.alex.app.presenter2.ThreadDeletePresenter;
import com.alex.weibo.presenter.TipView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.UserManager;

import java.util.HashMap;

public class FavoriteFragment extends BaseListFragment<MySubject> implements TipView {

    /**
     * Selects the list: 0 for threads, 1 for replies, 2 for collections. It is read from argument
     * key "0" in onCreate and drives every switch below.
     */
    private int listType;
    /**
     * Current user id from UserManager, sent as spaceUid only when it is non-empty.
     */
    private String spaceUid;
    /**
     * Tip header placed above the list rows, separate from the adapter's empty state; onRequestEnd
     * toggles its visibility.
     */
    private View emptyView;

    private ThreadDeletePresenter presenter;
    /**
     * Guards the jump-page request in openThread, so further taps are ignored until the running
     * request terminates.
     */
    private boolean canStartThread = true;

    /**
     * The type is stored under key "0", which onCreate reads back with a default of 0.
     */
    public static FavoriteFragment newInstance(int listType) {
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("0", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Presenter callback after a reply is deleted; msg is used as the pid of the row to drop.
     */
    @Override
    public void onPostDeleted(String msg) {
        removeByPid(msg);
    }

    /**
     * Only the first item's permission is checked. For example, in list type 1 a first reply with
     * replyDeletePermission 1 shows the tip. An empty list hides the tip in types 0 and 1, while
     * type 2 always shows it.
     */
    @Override
    protected void onRequestEnd() {

        switch (listType) {
        case 0:
            if (adapter.getData() == null || adapter.getData().size() <= 0) {
                emptyView.setVisibility(View.GONE);
            } else if (adapter.getData().get(0).threadDeletePermission == 1) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            break;
        case 1:

            if (adapter.getData() == null || adapter.getData().size() <= 0) {
                emptyView.setVisibility(View.GONE);
            } else if (adapter.getData().get(0).replyDeletePermission == 1) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            break;
        case 2:
            emptyView.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * Presenter callback after a topic is deleted; msg is used as the tid of the row to drop.
     */
    @Override
    public void onThreadDeleted(String msg) {
        removeByTid(msg);
    }

    /**
     * Must run after the adapter is created, because the inflated tip is added as an adapter
     * header; its text tells the user what a long press does in the current list type.
     */
    public void initEmptyView() {
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_favorite_empty, null);
        TextView tv_empty_tip = emptyView.findViewById(R.id.tv_empty_tip);
        switch (listType) {
        case 0:
            tv_empty_tip.setText("长按帖子标题，可以快捷删除帖子。");
            break;
        case 1:
            tv_empty_tip.setText("长按回复，可以快捷删除回复。");
            break;
        case 2:
            tv_empty_tip.setText("长按帖子标题，可以取消帖子收藏。");
            break;
        }
        this.adapter.addHeaderView(emptyView);
    }

    /**
     * Linear scan for the first row whose pid matches; nothing is removed when no row matches.
     */
    public void removeByPid(String pid) {
        int position = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).pid.equals(pid)) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            adapter.remove(position);
        }
    }

    /**
     * Removes only the first row with this tid, so any later rows sharing that tid stay.
     */
    public void removeByTid(final String tid) {
        int position = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).tid.equals(tid)) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            adapter.remove(position);
        }
    }

    /**
     * A tid of "0" opens nothing. With isStartThread true, it asks the server which page holds pid
     * and opens the thread there with isShowKeyboard. Otherwise it opens page 0 directly, without
     * a pid.
     */
    public void openThread(final String tid, final String pid, boolean isStartThread, final boolean isShowKeyboard) {
        if (TextUtils.equals(tid, "0")) return;

        if (isStartThread) {

            LogUtil.logDebug("isStartThread " + canStartThread);
            // Drops repeat taps while a jump request is in flight.
            if (!canStartThread) return;
            canStartThread = false;

            ApiClient.getApiService()
                    .queryResult("thread", "jumpPageNum", RequestParams.buildParams("tid", tid, "pid", pid))
                    .compose(RxSchedulers.ioMainObservableTransformer())
                    .doOnNext(new ResultConsumer<Result>() {
                        @Override
                        public void next(Result result) throws Exception {
                            ResultHandler.handleResult(FavoriteFragment.this.getContext(), result);
                            // Only a successful parse carries jump_page_num in result.value; other
                            // actions were already passed to ResultHandler and open nothing.
                            if ("operate_parse_success".equals(result.action)) {

                                int page_num = JsonUtil.getIntField(result.value, "jump_page_num");
                                FavoriteFragment.this.startActivity(ThreadActivity.newIntentShowKeyboard(
                                        FavoriteFragment.this.getContext(), tid, pid, page_num, isShowKeyboard));
                            }
                        }
                    })
                    .subscribe(new NoopSubscriber<Result>() {
                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        // Runs after completion or error, so a failed request still re-enables
                        // openThread.
                        @Override
                        public void onTerminate() {
                            super.onTerminate();
                            canStartThread = true;

                        }
                    });
        } else {
            startActivity(ThreadActivity.newIntentWithPage(getContext(), tid, null, 0));
        }

    }

    /**
     * State 3 is the empty state chosen here; collections get their own wording, and the other two
     * types share one text.
     */
    @Override
    protected void initViews() {
        super.initViews();
        adapter.setEmptyViewState(3);
        switch (listType) {
        case 0:
            adapter.setTextOfState3("空荡荡，啥也没有");
            break;
        case 1:
            adapter.setTextOfState3("空荡荡，啥也没有");
            break;
        case 2:
            adapter.setTextOfState3("没有任何收藏");
            break;
        }
    }

    /**
     * Picks the list action by type. For example, type 1 sends c=thread and a=userPostsList, plus
     * spaceUid when it is set.
     */
    @Override
    protected HashMap<String, String> buildParams() {
        HashMap<String, String> map = null;
        switch (listType) {
        case 0:

            map = RequestParams.buildParams("c", "thread", "a", "userThreadsList");
            break;
        case 1:
            map = RequestParams.buildParams("c", "thread", "a", "userPostsList");
            break;
        case 2:
            map = RequestParams.buildParams("c", "thread", "a", "userCollectionThreadList");
            break;
        }
        if (!TextUtils.isEmpty(spaceUid)) {
            map.put("spaceUid", spaceUid);
        }
        return map;
    }

    /**
     * listType must be read here, before initAdapter and buildParams use it. The presenter
     * receives this fragment as its TipView for the delete callbacks.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = getArguments().getInt("0", 0);
        spaceUid = UserManager.getCurrentUid();
        this.presenter = new ThreadDeletePresenter(this);
    }

    /**
     * Events tagged topicDelete carry a tid in value, and the matching row is removed.
     */
    @Override
    @UiThread
    public void onEvent(Result result) {
        if (TextUtils.equals(result.tag, "topicDelete")) {
            removeByTid(result.value);
        }
    }

    /**
     * The adapter is built with listType so that rows lay out per type. initEmptyView must follow,
     * because it needs the adapter.
     */
    @Override
    protected void initAdapter() {
        adapter = new SubjectModeAdapter(listType);
        initEmptyView();

        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                super.onItemClick(itemView, position);
                // Positions at or past getItemCount are ignored before the data is indexed.
                if (position >= adapter.getItemCount()) return;
                MySubject subject = adapter.getData().get(position);
                if (listType == 0) {
                    openThread(subject.tid, subject.pid, false, false);

                } else if (listType == 1) {
                    // In the reply list, tapping the tv_is_author view opens the thread at page 0;
                    // any other part of the row first resolves the reply's page.
                    if (itemView.getId() == R.id.tv_is_author) {
                        openThread(subject.tid, subject.pid, false, false);
                    } else {
                        openThread(subject.tid, subject.pid, true, false);
                    }

                } else if (listType == 2) {
                    openThread(subject.tid, subject.pid, false, false);
                }
            }

            // Always returns true, so the long press is consumed. A confirm dialog appears only
            // when the item's permission flag is 1, except in collections, where it always
            // appears.
            @Override
            public boolean onItemLongClick(final View v, int position) {

                // Position -1 is also rejected, so get() never receives a negative index.
                if (position >= adapter.getItemCount() || position == -1) return true;
                final MySubject item = adapter.getData().get(position);
                if (listType == 0) {
                    if (item.threadDeletePermission == 1) {
                        DialogUtils.showAlert(getContext(), "确定删除这个主题吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.deleteTopic(item.tid);
                            }
                        });
                    }
                } else if (listType == 1) {
                    if (item.replyDeletePermission == 1) {
                        DialogUtils.showAlert(getContext(), "确定删除这个回复吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.deleteReply(item.tid, item.pid, item.fid);
                            }
                        });
                    }
                } else if (listType == 2) {

                    DialogUtils.showAlert(getContext(), "确定取消这个收藏吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling a collection calls the presenter's deleteThread with the
                            // item's tid.
                            presenter.deleteThread(item.tid);
                        }
                    });
                }

                return true;
            }
        });
    }

    /**
     * Presenter callback after an uncollect; msg is used as the tid of the row to drop.
     */
    @Override
    public void onCollectionCancelled(String msg) {
        removeByTid(msg);
    }
}
