/*
 * Builds a two-pane forum directory: a left list of category tabs and a right list of the
 * sub-forums in the selected tab. initData fetches the board index and turns it into two parallel
 * lists, tab items in categoryAdapter and sub-forum lists in forumGroups, so that tab i always
 * shows group i. Tapping a tab hands the matching group to the right adapter. Tapping a
 * sub-forum's collect button runs toggleCollect, which patches forumGroups, the tabs and both
 * adapters in place after the server confirms. Tapping anywhere else on the row opens that forum.
 * selectedIndex tracks the highlighted tab, and the requesting flag stops a second collect request
 * from starting while one is still pending.
 */
package com.alex.e.fragment.bbs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.bbs.AllForum;
import com.alex.e.bean.bbs.NewForums;
import com.alex.e.bean.bbs.SubForum;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.app.util.AppSession;
import com.alex.app.util.BusPoster;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.StatUtil;
import com.alex.e.view.LiveItemAnimator;
import com.alex.e.view.connect_recyclerview.BBSListView;

import java.util.ArrayList;
import java.util.List;

public class ThreadFourmFragment extends BaseCompatFragment {
    @BindView(R.id.left)
    RecyclerView mLeft;
    @BindView(R.id.right)
    RecyclerView mRight;

    private CategoryAdapter categoryAdapter;
    private SubForumAdapter forumAdapter;

    /**
     * True while a collect or uncollect request is pending; toggleCollect returns early while it
     * is set, and the subscriber's onTerminate clears it.
     */
    private boolean requesting;
    /**
     * Position of the highlighted tab, and so the index into forumGroups of the list the right
     * pane is showing; it moves up by one when a collected tab is inserted at the front.
     */
    private int selectedIndex;
    /**
     * One sub-forum list per tab, in tab order; when the first tab is the "收藏" tab, index 0 holds
     * the user's collected forums.
     */
    private List<List<SubForum>> forumGroups;

    public static ThreadFourmFragment newInstance() {
        Bundle args = new Bundle();
        ThreadFourmFragment fragment = new ThreadFourmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forum;
    }

    @Override
    protected void initViews() {
        // Starts empty, so the lookup helpers find nothing until initData's response arrives.
        forumGroups = new ArrayList<>();
        categoryAdapter = new CategoryAdapter();
        forumAdapter = new SubForumAdapter();

        mLeft.setLayoutManager(new LinearLayoutManager(getContext()));
        mRight.setLayoutManager(new LinearLayoutManager(getContext()));

        mLeft.setAdapter(categoryAdapter);
        mRight.setAdapter(forumAdapter);

        categoryAdapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // selectForumTab returns false when the tapped tab is already selected, so the
                // right list is not reset or scrolled; e.g. selectedIndex 2 and position 2 leaves
                // everything as is.
                if (categoryAdapter.selectForumTab(selectedIndex, position)) {
                    forumAdapter.setData(forumGroups.get(position));
                    // Scrolling is skipped for an empty group, since there is no position 0 to
                    // scroll to.
                    if (forumAdapter.getData().size() > 0) {
                        mRight.scrollToPosition(0);
                    }
                }
                // Updated even when nothing changed, so it always equals the last tapped tab.
                selectedIndex = position;
            }
        });

        mRight.setItemAnimator(new LiveItemAnimator());
        forumAdapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Guards against a click with no adapter position and against an empty list before
                // indexing into the data.
                if (position == -1 || forumAdapter.getData().size() == 0) {
                    return;
                }
                final SubForum forum = forumAdapter.getData().get(position);

                // The adapter reports clicks on the collect button with that view's id, so this
                // branch separates the button from a tap on the rest of the row.
                if (view.getId() == R.id.btn_collect) {
                    if (AppSession.isLoggedIn()) {
                        toggleCollect(position, forum);
                    } else {
                        // The cast assumes the host context is a BaseActivity; the login screen is
                        // started from the activity with request code 10001, so the result is
                        // delivered to the activity.
                        BaseActivity activity = (BaseActivity) getContext();
                        activity.startActivityForResult(LoginActivity.newIntent(getContext()), 10001);
                    }
                } else {
                    StatUtil.recordEvent(getHostActivity(), "button_sort_list_button", "论坛_新/热帖_按钮");
                    // Opens SimpleActivity with the forum's fid and name, using request code 23.
                    startActivityForResult(SimpleActivity.createIntentWithTexts(getHostActivity(), 56, forum.fid, forum.name), 23);
                }
            }
        });
    }

    /**
     * Searches every group except index 0 for the first entry with the same fid and returns
     * {group, position}, or {-1, -1} when none matches; e.g. a match at the fourth row of group 2
     * gives {2, 3}.
     */
    private int[] findForumPosition(SubForum subForum) {
        int[] positionsInGroup = {-1, -1};
        if (!ListUtils.isEmpty(forumGroups)) {
            for (int j = 1; j < forumGroups.size(); j++) {
                for (int i = 0; i < forumGroups.get(j).size(); i++) {
                    if (TextUtils.equals(forumGroups.get(j).get(i).fid, subForum.fid)) {
                        positionsInGroup[0] = j;
                        positionsInGroup[1] = i;
                        return positionsInGroup;
                    }
                }
            }
        }
        return positionsInGroup;
    }

    /**
     * Scans only group 0 and does not stop at a match, so it returns the last position with the
     * same fid, or -1 when the group has none.
     */
    private int indexOfForumInFirstGroup(SubForum subForum) {
        int index = -1;
        if (!ListUtils.isEmpty(forumGroups)) {
            for (int i = 0; i < forumGroups.get(0).size(); i++) {
                final SubForum forum = forumGroups.get(0).get(i);
                if (TextUtils.equals(forum.fid, subForum.fid)) {
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * index is the row's adapter position; the API action is collectDelete when the forum is
     * already collected (is_user_collect == 1) and collectAdd otherwise.
     */
    private void toggleCollect(final int index, final SubForum subForum) {
        if (requesting) return;

        requesting = true;
        ApiClient.getApiService()
                .queryResult("forum", subForum.is_user_collect == 1 ? "collectDelete" : "collectAdd", RequestParams.buildParams("fid", subForum.fid))
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // Local state changes only on a success action; ResultHandler.handleResult
                        // still runs for every result, including failures.
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            if (subForum.is_user_collect == 1) {
                                subForum.is_user_collect = 0;
                                // The collected tab is showing, so the row is dropped from the
                                // visible list. The same forum's entry in a category group is then
                                // found by fid and its flag cleared so that tab redraws as
                                // uncollected.
                                if (selectedIndex == 0) {
                                    forumAdapter.remove(index);
                                    int[] positions = findForumPosition(subForum);
                                    LogUtil.logDebug("p0 " + positions[0] + " p1 " + positions[1]);
                                    if (positions[0] != -1 && positions[1] != -1) {
                                        forumGroups.get(positions[0]).get(positions[1]).is_user_collect = 0;
                                    }
                                } else {
                                    // A category tab is showing, so the row stays put; its copy in
                                    // the collected group is removed by fid, and only the row is
                                    // redrawn so its button switches style.
                                    int groupIndex = indexOfForumInFirstGroup(subForum);
                                    if (groupIndex >= 0) {
                                        if (!ListUtils.isEmpty(forumGroups)) {
                                            forumGroups.get(0).remove(groupIndex);
                                        }
                                    }
                                    forumAdapter.notifyItemChangedAt(index);
                                }
                            } else {
                                subForum.is_user_collect = 1;
                                // The first tab's title is how the code tells whether a collected
                                // group already exists.
                                if (TextUtils.equals(categoryAdapter.getData().get(0).title, "收藏")) {
                                    if (!ListUtils.isEmpty(forumGroups)) {
                                        forumGroups.get(0).add(subForum);
                                        forumAdapter.notifyItemChangedAt(index);
                                    }
                                } else {
                                    if (!ListUtils.isEmpty(forumGroups)) {
                                        // No collected tab yet: one is inserted at position 0
                                        // unselected, and selectedIndex shifts by one (e.g. 0
                                        // becomes 1) so it still points at the category being
                                        // viewed.
                                        categoryAdapter.getData().add(0, new BBSListView.TabItem("收藏", false));
                                        selectedIndex = selectedIndex + 1;
                                        categoryAdapter.notifyDataSetChanged();
                                        // Inserted at index 0 to keep forumGroups aligned with the
                                        // tab inserted above.
                                        forumGroups.add(0, new ArrayList<SubForum>());
                                        forumGroups.get(0).add(subForum);
                                        forumAdapter.notifyItemChangedAt(index);
                                    }
                                }
                            }
                            // Runs after any successful add or remove, after the local lists have
                            // been patched.
                            BusPoster.postThreadRefresh();
                        }
                        ResultHandler.handleResult(getContext(), result);
                    }
                })
                .subscribeWith(new NoopSubscriber<Result>() {
                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        // Cleared when the stream terminates, so the next tap can send a new
                        // request.
                        requesting = false;
                    }
                });
    }

    @Override
    protected void initData() {
        // Requests the board index. The list is rebuilt only on a display_success result that
        // parses to a non-null object.
        ApiClient.getApiService()
                .getResult("other", "bbsIndex")
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals(result.action, "display_success")) {
                            NewForums newForums = JsonUtil.parseObject(result.value, NewForums.class);
                            // The parsed object is stored under BBS_PAGE_CACHE before the null
                            // check.
                            RxFastCache.put("BBS_PAGE_CACHE", newForums);
                            if (newForums != null) {
                                List<BBSListView.TabItem> categoryItems = new ArrayList<>();
                                List<List<SubForum>> subForumList = new ArrayList<>();
                                // The collected tab appears only when the user has at least one
                                // collected forum.
                                boolean hasMarked = newForums != null && newForums.user_collect_forum != null && newForums.user_collect_forum.size() != 0;
                                if (hasMarked) {
                                    // The collected tab starts selected; without it, the first
                                    // category is selected instead through the i == 0 test below.
                                    categoryItems.add(new BBSListView.TabItem("收藏", true));
                                    subForumList.add(newForums.user_collect_forum);
                                }
                                for (int i = 0; i < newForums.all_forum.size(); i++) {
                                    AllForum allForum = newForums.all_forum.get(i);
                                    subForumList.add(allForum.forum);
                                    categoryItems.add(new BBSListView.TabItem(allForum.name, !hasMarked && i == 0));
                                }
                                // Existing groups and tabs are replaced only when at least one
                                // group was built; an empty response leaves the previous lists on
                                // screen.
                                if (subForumList.size() != 0) {
                                    forumGroups = subForumList;
                                    categoryAdapter.setData(categoryItems);
                                    forumAdapter.setData(subForumList.get(0));
                                    // Resets selectedIndex to 0. selectForumTab(0, 0) returns
                                    // false at once because the positions are equal, so the
                                    // highlight comes from the selected flags set when the tab
                                    // items were built.
                                    categoryAdapter.selectForumTab(selectedIndex = 0, 0);
                                }
                            }
                        }
                        ResultHandler.handleResult(getHostActivity(), result);
                    }
                })
                .subscribeWith(new NoopSubscriber<Result>());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds one sub-forum row: icon, name and description, plus a collect button whose text and
     * style follow is_user_collect.
     */
    private static class SubForumAdapter extends StatefulAdapter<SubForum> {
        SubForumAdapter() {
            super(R.layout.list_item_sub_forum, null);
        }

        @Override
        protected void convert(CommonViewHolder viewHolder, SubForum item) {
            viewHolder.loadImage(R.id.img, item.icon_url);
            viewHolder.setText(R.id.title, item.name);
            // An empty or null description is shown as blank text.
            viewHolder.setText(R.id.description, TextUtils.isEmpty(item.descrip) ? "" : item.descrip);

            // 0 shows the orange "收藏" button; any other value shows the grey "已收藏" style.
            if (item.is_user_collect == 0) {
                viewHolder.setText(R.id.btn_collect, "收藏");
                viewHolder.setTextColor(R.id.btn_collect, Color.WHITE);
                viewHolder.setBackgroundRes(R.id.btn_collect, R.drawable.selector_round_orange);
            } else {
                viewHolder.setText(R.id.btn_collect, "已收藏");
                viewHolder.setTextColor(R.id.btn_collect, ContextCompat.getColor(mContext, R.color.text3));
                viewHolder.setBackgroundRes(R.id.btn_collect, R.drawable.selector_round);
            }
            // Registers the collect button for item clicks, so the fragment's listener receives it
            // with its own view id.
            bindItemListeners(viewHolder, true, R.id.btn_collect);
        }
    }

    private static class CategoryAdapter extends StatefulAdapter<BBSListView.TabItem> {
        CategoryAdapter() {
            super(R.layout.list_item_forum_category, null);
        }

        /**
         * Moves the highlight from oldPosition to newPosition and redraws the whole list,
         * returning true. It returns false without changes when both positions are equal, and a
         * negative oldPosition skips clearing the old tab.
         */
        boolean selectForumTab(int oldPosition, int newPosition) {
            if (oldPosition == newPosition) {
                return false;
            }
            if (oldPosition >= 0) {
                getData().get(oldPosition).selected = false;
            }
            getData().get(newPosition).selected = true;
            notifyDataSetChanged();
            return true;
        }

        @Override
        protected void convert(CommonViewHolder viewHolder, BBSListView.TabItem item) {
            viewHolder.setText(R.id.tab_title, item.title);
            viewHolder.setVisible(R.id.img_checked, item.selected);
            int textColor;
            int bgColor;
            if (item.selected) {
                textColor = ContextCompat.getColor(mContext, R.color.orange);
                bgColor = Color.WHITE;
            } else {
                textColor = ContextCompat.getColor(mContext, R.color.text3);
                bgColor = ContextCompat.getColor(mContext, R.color.bg_chat);
            }
            // Four-character titles get 14 and all others 16.
            if (item.title.length() == 4) {
                viewHolder.setTextSize2(R.id.tab_title, 14.0F);
            } else {
                viewHolder.setTextSize2(R.id.tab_title, 16.0F);
            }
            viewHolder.setTextColor(R.id.tab_title, textColor);
            viewHolder.setBackgroundColor(R.id.tab_title, bgColor);
            bindItemListeners(viewHolder, true);
        }
    }
}
