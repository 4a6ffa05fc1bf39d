/*
 * Shows a paged list of forum threads in one of four modes chosen by the "t" argument: a forum's
 * threads with optional top threads in a header, an extra list keyed by type, a keyword search, or
 * a group's threads. A static factory packs the mode and its inputs into the argument bundle, and
 * onCreate unpacks them into fields. buildParams turns those fields into the request, and
 * parseResult turns its result into rows, paging keys and, in group mode, host-screen state. Group
 * mode also drives posting: onActionClick checks login and membership, may join the group through
 * two requests, and opens the publisher with request code 425, whose OK result triggers refresh.
 * Delete events and an OK result for request 402 remove rows from the adapter.
 */
package com.alex.e.fragment.bbs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.bbs.ThreadPublishActivity;
import com.alex.e.activity.bbs.ThreadSearchActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.adapter.home.ForumThreadAdapter;
import com.alex.app.base.BaseTidListFragment;
import com.alex.e.bean.bbs.ShareBean;
import com.alex.e.bean.community.ForumData;
import com.alex.e.bean.community.ForumThread;
import com.alex.e.bean.community.ThreadForum;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.util.AppSession;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ShareUtil;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThreadListFragment extends BaseTidListFragment<ForumThread, ForumThreadAdapter> {

    // 0: forum threads, 1: extra list, 2: search, 3: group threads
    private int listMode;
    /**
     * Forum id, read from key "0" in forum mode or from the optional key "6" in search mode, where
     * buildParams sends it as fid.
     */
    private String forumId;
    private String extraType;

    /**
     * Sent as listsort; the value "lastpost" together with filterType 1 makes item clicks open
     * threads for a result, so the opened row can be removed afterward.
     */
    private String sortOrder;
    /**
     * Sent as the digest parameter, in forum mode only.
     */
    private String digestFilter;
    /**
     * Optional; buildParams adds it as the type parameter only when non-empty.
     */
    private String threadType;
    /**
     * Passed to the adapter constructor, and together with sortOrder it picks how a click launches
     * the thread.
     */
    private int filterType;
    /**
     * Search keyword, read from key "5" and replaced by onKeywordChanged; sent as the keyword
     * parameter and shown in the empty-state text.
     */
    private String keyword = "";
    /**
     * Optional group id for a search, sent as cyid; only newSearchInGroupInstance stores it.
     */
    public String searchGroupId;

    // position of the opened thread, removed from the list when the thread activity returns OK
    private int pendingPosition = -1;
    /**
     * Header parts exist only in forum mode (built in initAdapter); topContainer holds one row per
     * shown top thread, and expandButton switches between four rows and all of them.
     */
    private LinearLayout topContainer;
    private TextView expandButton;
    private View headerView;
    /**
     * Last non-empty list given to showTopThreads; the header rows and their click handlers index
     * into it.
     */
    public List<ForumThread> topThreads;
    /**
     * Group-mode details copied from the list response; a non-empty fid gates the action and
     * search buttons, and isJoined 1 lets the action open the publisher directly.
     */
    public String fid;
    public String forumName;
    public String categoryName;
    public int isJoined;
    /**
     * Read from key "9" with a default of 1; parseResult shows top threads only while it is 1.
     */
    public int page = 1;

    /**
     * Group id from key "7", sent as cyid for the list, the membership check, the join and the
     * search screen.
     */
    private String groupId;

    /**
     * Set by onKeywordChanged: true only when the incoming keyword differs from the previous one.
     */
    private boolean keywordChanged = false;

    /**
     * Stores the group id under "7" and the given mode under "t"; onCreate reads "7" only when
     * that mode is 3.
     */
    public static ThreadListFragment newGroupInstance(int listMode, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("7", groupId);
        bundle.putInt("t", listMode);
        ThreadListFragment fragment = new ThreadListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Mode 1 instance; the type goes under "4" and becomes the type request parameter.
     */
    public static ThreadListFragment newExtraInstance(String extraType) {
        Bundle bundle = new Bundle();
        bundle.putString("4", extraType);
        bundle.putInt("t", 1);
        ThreadListFragment fragment = new ThreadListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Mode 2 instance; an empty or null forum id is not stored, so onCreate reads null for "6" and
     * buildParams sends no fid.
     */
    public static ThreadListFragment newSearchInstance(String keyword, String forumId) {
        Bundle bundle = new Bundle();
        bundle.putString("5", keyword);
        if (!TextUtils.isEmpty(forumId)) {
            bundle.putString("6", forumId);
        }
        bundle.putInt("t", 2);
        ThreadListFragment fragment = new ThreadListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Forum mode with an explicit start page under "9"; refreshing stays enabled because no
     * "refresh" key is stored and initViews defaults that flag to true.
     */
    public static ThreadListFragment newForumInstance(String forumId, String sortOrder, int filterType, String digestFilter, int page) {
        Bundle bundle = new Bundle();
        bundle.putString("1", sortOrder);
        bundle.putInt("t", 0);
        bundle.putString("0", forumId);
        bundle.putString("3", digestFilter);
        bundle.putInt("2", filterType);
        bundle.putInt("9", page);
        ThreadListFragment fragment = new ThreadListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Forum mode without a page key, so onCreate falls back to page 1; refresh false turns
     * refreshing off in initViews, and an empty thread type is not stored.
     */
    public static ThreadListFragment newForumRefreshInstance(String forumId, String sortOrder, int filterType, String digestFilter, boolean refresh, String threadType) {
        Bundle bundle = new Bundle();
        bundle.putString("1", sortOrder);
        bundle.putInt("t", 0);
        bundle.putString("0", forumId);
        bundle.putString("3", digestFilter);
        bundle.putInt("2", filterType);
        bundle.putBoolean("refresh", refresh);
        if (!TextUtils.isEmpty(threadType)) {
            bundle.putString("type", threadType);
        }
        ThreadListFragment fragment = new ThreadListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Like newSearchInstance, but may also store a group id under "8", which buildParams sends as
     * cyid.
     */
    public static ThreadListFragment newSearchInGroupInstance(String keyword, String forumId, String groupid) {
        Bundle bundle = new Bundle();
        bundle.putString("5", keyword);
        if (!TextUtils.isEmpty(forumId)) {
            bundle.putString("6", forumId);
        }
        if (!TextUtils.isEmpty(groupid)) {
            bundle.putString("8", groupid);
        }
        bundle.putInt("t", 2);
        ThreadListFragment fragment = new ThreadListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each mode reads only its own keys; mode 2, and any value other than 0, 1 and 3, falls into
     * the search branch. Only forum mode enables lazy loading.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        this.listMode = bundle.getInt("t");
        if (this.listMode == 0) {
            this.sortOrder = bundle.getString("1");
            this.forumId = bundle.getString("0");
            this.filterType = bundle.getInt("2");
            this.digestFilter = bundle.getString("3");
            this.threadType = bundle.getString("type");
            this.page = bundle.getInt("9", 1);
        } else if (this.listMode == 1) {
            this.extraType = bundle.getString("4");
            this.setUseFixedKey(false);
        } else if (listMode == 3) {
            this.groupId = bundle.getString("7");
        } else {
            this.keyword = bundle.getString("5");
            this.forumId = bundle.getString("6");
            this.searchGroupId = bundle.getString("8");
        }
        if (this.listMode == 0) {
            setLazyLoad(true);
        }
    }

    /**
     * Builds the adapter from the filter type and mode, wires click and long-press handlers, and
     * in forum mode adds a header that stays hidden until showTopThreads finds top threads.
     */
    @Override
    protected void initAdapter() {
        adapter2 = new ForumThreadAdapter(filterType, listMode);
        adapter2.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {

            @Override
            public void onItemClick(View itemView, int position) {
                super.onItemClick(itemView, position);
                ForumThread forumThread = adapter2.getItem(position);
                // For the lastpost sort with filter type 1, the row position is remembered and the
                // thread is started through the host activity with request code 402, so
                // onActivityResult can drop that row on an OK return; other lists just open the
                // thread at page 0.
                if (TextUtils.equals(sortOrder, "lastpost") && (filterType == 1)) {
                    pendingPosition = position;
                    getHostActivity().startActivityForResult(ThreadActivity
                            .newIntentWithPage(getContext(), adapter2.getItem(position).tid, "", 0), 402);
                } else {
                    startActivity(ThreadActivity
                            .newIntentWithPage(getContext(), adapter2.getItem(position).tid, "", 0));
                }
            }

            // A long press offers two actions on the pressed thread and consumes the event by
            // returning true.
            @Override
            public boolean onItemLongClick(View itemView, final int position) {
                final ForumThread clicked = adapter2.getItem(position);
                String[] items;
                String[] defaultItems = {"举报", "分享"};
                items = defaultItems;
                DialogUtils.showArrayDialog(getContext(), items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // The first action requires a login: logged-in users open
                                // SimpleActivity with 6 and the thread id, and others are sent to
                                // the login screen with request code 10001.
                                if (AppSession.isLoggedIn()) {
                                    startActivity(SimpleActivity.createIntentWithTexts(getContext(),
                                            6, clicked.tid, null));
                                } else {
                                    Intent intent = LoginActivity.newIntent(getContext());
                                    getHostActivity().startActivityForResult(intent, 10001);
                                }
                                break;
                            case 1:
                                // The second action shares using the thread's share bean and its
                                // tid.
                                ShareBean shareBean = clicked.share;
                                ShareUtil.showShareWithExtra(ThreadListFragment.this, shareBean.shareTitle,
                                        shareBean.shareDescr, shareBean.shareUrl, shareBean.shareImageUrl, clicked.tid, null);
                                break;
                            default:
                        }
                    }
                });
                return true;
            }
        });
        if (listMode == 0) {
            // Inflated without a parent and hidden at first, so a forum without top threads shows
            // no header.
            headerView = LayoutInflater.from(getHostActivity()).inflate(R.layout.view_thread_list_header, null, false);
            topContainer = (LinearLayout) headerView.findViewById(R.id.container);
            expandButton = (TextView) headerView.findViewById(R.id.btn_expand);
            headerView.setVisibility(View.GONE);
            adapter2.addHeaderView(headerView);
        }
    }

    /**
     * Only RESULT_OK is handled: 425 reloads the list, and 402 removes the row saved in
     * pendingPosition, then resets it to -1 so a later result cannot remove another row.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 425) {
                refresh();
            } else if (requestCode == 402) {
                if (pendingPosition >= 0) {
                    adapter2.remove(pendingPosition);
                    pendingPosition = -1;
                }
            }
        }
    }

    /**
     * Overridden as a no-op, so this list adds no item decoration here.
     */
    @Override
    protected void addItemDecoration2() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        // In search mode, empty state 1 names the keyword that found nothing.
        if (listMode == 2) {
            adapter2.setEmptyViewState(1);
            adapter2.setTextOfState1("未找到与\"" + keyword + "\"有关的帖子");
        }
        Bundle bundle = getArguments();
        // The flag defaults to true, so only newForumRefreshInstance called with refresh false
        // disables refreshing.
        if (!bundle.getBoolean("refresh", true)) {
            setRefreshEnabled(false);
        }
    }

    /**
     * Every mode ends with c=thread and an action name in a. For example, forum mode with sort
     * "lastpost" sends listsort, fid and digest, plus type when a thread type is set, then
     * c=thread and a=forumThreadList.
     */
    @Override
    protected HashMap<String, String> buildParams() {
        HashMap<String, String> params;
        String a;
        if (listMode == 0) {
            params = RequestParams.buildParams("listsort", sortOrder,
                    "fid", forumId,
                    "digest", digestFilter);
            if (!TextUtils.isEmpty(threadType)) {
                params.put("type", threadType);
            }
            a = "forumThreadList";
        } else if (listMode == 1) {
            params = RequestParams.buildParams("type", extraType);
            a = "extraList";
        } else if (listMode == 3) {
            params = RequestParams.buildParams("cyid", groupId);
            a = "groupThreadList";
        } else {
            // Search mode adds fid and cyid only when they are present, so a plain search sends
            // just the keyword.
            params = RequestParams.buildParams("keyword", keyword);
            if (!TextUtils.isEmpty(forumId)) {
                params.put("fid", forumId);
            }
            if (!TextUtils.isEmpty(searchGroupId)) {
                params.put("cyid", searchGroupId);
            }
            a = "searchThread";
        }
        params.put("c", "thread");
        params.put("a", a);
        return params;
    }

    /**
     * Parses the response into ForumData and returns its list as the rows; the other fields update
     * the header, the paging state and, in group mode, the host's toolbar.
     */
    @Override
    protected List<ForumThread> parseResult(int what, Result result) {
        ForumData forumData = JsonUtil.parseObject(result.value, ForumData.class);
        if (listMode == 0) {
            // Top threads are redrawn only for the what 0 load while page is 1, so later pages
            // leave the header as it is.
            if (what == 0 && page == 1) {
                showTopThreads(forumData.toplist);
            }
        }
        // Mode 1 pages with the returned page_tids; every other mode hands next_page to
        // setPageKey.
        if (listMode == 1) {
            addPageTids(forumData.page_tids);
        } else {
            setPageKey(forumData.next_page);
        }
        if (listMode == 3) {
            // Group details are stored only when the response carries a fid.
            if (!TextUtils.isEmpty(forumData.fid)) {
                fid = forumData.fid;
                forumName = forumData.fname;
                int ifcheck = forumData.ifcheck;
                isJoined = forumData.is_join;
                if (getHostActivity() instanceof SimpleActivity) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((SimpleActivity) getHostActivity()).getSearch().getLayoutParams();
                    // When ifcheck is above 0 or isJoined is 1, the right-hand button is shown and
                    // the search box keeps a 42 dp right margin beside it. Otherwise the button is
                    // hidden and the margin is zero. The search box is made visible in both cases.
                    if (forumData.ifcheck > 0 || isJoined == 1) {
                        ((SimpleActivity) getHostActivity()).getRight().setVisibility(View.VISIBLE);
                        ((SimpleActivity) getHostActivity()).getRight().setImageResource(R.drawable.ic_loggedin);
                        layoutParams.rightMargin = DensityUtil.dpToPx(42.0F);
                    } else {
                        ((SimpleActivity) getHostActivity()).getRight().setVisibility(View.GONE);
                        layoutParams.rightMargin = 0;
                    }
                    ((SimpleActivity) getHostActivity()).getSearch().setLayoutParams(layoutParams);
                    ((SimpleActivity) getHostActivity()).getSearch().setVisibility(View.VISIBLE);
                }
            }
            // A non-empty category name is kept for the publisher intent and shown as the host's
            // title.
            if (!TextUtils.isEmpty(forumData.cname)) {
                categoryName = forumData.cname;
                ((SimpleActivity) getHostActivity()).setTitleText(forumData.cname);
            }
        }
        return forumData.list;
    }

    /**
     * On a topicDelete event, removes the first row whose tid equals the event value; nothing
     * changes if no row matches.
     */
    @Override
    @UiThread
    public void onEvent(Result result) {
        if (TextUtils.equals(result.tag, "topicDelete")) {
            int index = -1;
            for (int i = 0; i < adapter2.getData().size(); i++) {
                if (adapter2.getData().get(i).tid.equals(result.value)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                adapter2.remove(index);
            }
        }
    }

    /**
     * A non-empty list is kept and drawn collapsed; a null or empty list hides the header.
     */
    public void showTopThreads(List<ForumThread> topThreads) {
        if (topThreads != null && topThreads.size() > 0 && headerView != null) {
            this.topThreads = topThreads;
            headerView.setVisibility(View.VISIBLE);
            updateTopThreadViews(true);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    // limit: show at most four top threads
    public void updateTopThreadViews(boolean limit) {
        List<ForumThread> list = new ArrayList<>();
        // The collapsed view takes only the first four when there are more. For example, six top
        // threads give four rows, while three give all three. The expanded view uses the whole
        // list.
        if (limit) {
            if (topThreads.size() > 4) {
                for (int i = 0; i < 4; i++) {
                    list.add(topThreads.get(i));
                }
            } else {
                list = topThreads;
            }
        } else {
            list = topThreads;
        }
        // Rows are rebuilt from scratch on every toggle.
        topContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.view_thread_top_title, null, false);
            TextView textView = view.findViewById(R.id.label_title);
            View divider = view.findViewById(R.id.divider);
            textView.setText(list.get(i).subject);
            topContainer.addView(view);
            // The row index is copied into a final local for the listener; because list is a
            // prefix of topThreads, the same index finds the thread there.
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ForumThread forumThread = adapter2.getItem(index);
                    if (TextUtils.equals(sortOrder, "lastpost") && (filterType == 1)) {
                        getHostActivity().startActivityForResult(ThreadActivity
                                .newIntentWithPage(getContext(), topThreads.get(index).tid, "", 0), 402);
                    } else {
                        startActivity(ThreadActivity
                                .newIntentWithPage(getContext(), topThreads.get(index).tid, "", 0));
                    }
                }
            });
            // With more than four top threads the expand button follows the rows, so every row
            // keeps its divider. Otherwise the last row drops it: three threads show dividers
            // under the first two only.
            if (topThreads.size() > 4 || i != list.size() - 1) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
        // The button appears only for more than four top threads. Each toggle rebuilds the rows
        // and swaps the button's text and listener, so it alternates between expanding and
        // collapsing.
        if (topThreads.size() > 4) {
            expandButton.setVisibility(View.VISIBLE);
            if (limit) {
                expandButton.setText("查看更多");
                expandButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateTopThreadViews(false);
                    }
                });
            } else {
                expandButton.setText("折叠");
                expandButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateTopThreadViews(true);
                    }
                });
            }
        } else {
            expandButton.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only in group mode, and only after parseResult has stored a fid. Once the login and
     * phone checks pass, members go straight to the publisher with request 425, and others start
     * the join flow.
     */
    @Override
    public void onActionClick() {
        if (listMode == 3) {
            if (!TextUtils.isEmpty(fid)) {
                if (UserManager.checkLogin(getHostActivity(), true)
                        && UserManager.checkAuthPhone(getHostActivity())) {
                    if (isJoined == 1) {
                        startActivityForResult(ThreadPublishActivity
                                        .createIntentWithTitle(getHostActivity(),
                                                JsonUtil.toJsonString(new ThreadForum(fid, forumName)),
                                                425, groupId, categoryName),
                                425);
                    } else {
                        checkJoinGroup();
                    }
                }
            }
        }
    }

    /**
     * Opens the search screen with this group's fid and group id once a fid is known; other modes
     * ignore the click.
     */
    @Override
    public void onSearchButtonClick() {
        if (listMode == 3) {
            if (!TextUtils.isEmpty(fid)) {
                startActivity(ThreadSearchActivity.newIntentWithSource(getHostActivity(), fid, groupId));
            }
        }
    }

    /**
     * Asks the server about joining through GroupCheck. Status 1 shows the returned description in
     * an alert whose confirm button runs requestJoinGroup; any other status just shows it as a
     * toast.
     */
    public void checkJoinGroup() {
        ApiClient.requestWithParams(this, new ContextSubscriber<Result>(getContext()) {
            @Override
            public void next(Result result) throws Exception {
                int status = JsonUtil.getIntField(result.value, "status");
                String descr = JsonUtil.getStringField(result.value, "descr");
                if (status == 1) {
                    DialogUtils.showAlert(getHostActivity(), descr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestJoinGroup();
                        }
                    });
                } else {
                    ToastUtil.show(descr);
                }
            }
        }, "c", "thread", "a", "GroupCheck", "cyid", groupId);
    }

    /**
     * Joins through GroupAdd and ignores responses whose action is not operate_parse_success. On
     * is_join 1 it sets isJoined, so later action clicks skip the join flow, and opens the
     * publisher with request 425; otherwise it shows the description as a toast.
     */
    public void requestJoinGroup() {
        ApiClient.requestWithParams(this, new ContextSubscriber<Result>(getContext()) {
            @Override
            public void next(Result result) throws Exception {
                if (TextUtils.equals(result.action, "operate_parse_success")) {
                    int isJoin = JsonUtil.getIntField(result.value, "is_join");
                    String descr = JsonUtil.getStringField(result.value, "descr");
                    if (isJoin == 1) {
                        isJoined = 1;
                        startActivityForResult(ThreadPublishActivity
                                        .createIntentWithTitle(getHostActivity(),
                                                JsonUtil.toJsonString(new ThreadForum(fid, forumName)),
                                                425, groupId, categoryName),
                                425);
                    } else {
                        ToastUtil.show(descr);
                    }
                }
            }
        }, "c", "thread", "a", "GroupAdd", "cyid", groupId);
    }

    /**
     * Reports the flag set by the last onKeywordChanged call.
     */
    public boolean isKeywordChanged() {
        return keywordChanged;
    }

    /**
     * Compares the new keyword with the previous one before overwriting it, so receiving the same
     * keyword again leaves keywordChanged false. The empty-state text follows the new keyword
     * either way.
     */
    @Override
    public void onKeywordChanged(String keyword) {
        super.onKeywordChanged(keyword);
        if (TextUtils.equals(this.keyword, keyword)) {
            keywordChanged = false;
        } else {
            keywordChanged = true;
        }
        this.keyword = keyword;
        adapter2.setTextOfState1("未找到与\"" + this.keyword + "\"有关的帖子");
    }

}
