/*
 * Shows a two-list forum picker, with categories on the left and the forums of the selected
 * category on the right. initData fetches the board index, caches it, and builds index-aligned tab
 * and forum lists, putting the user's favourites first when there are any. A tap on a category
 * swaps the right list. A tap on a forum sends that forum as JSON to the host SimpleActivity,
 * after a confirmation dialog when callType is "1" or "2". selectedLeftIndex and forumLists are
 * shared between the loader and the click listeners.
 */
package com.alex.e.fragment.bbs;

import android.content.DialogInterface;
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
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.bbs.AllForum;
import com.alex.e.bean.bbs.NewForums;
import com.alex.e.bean.bbs.SubForum;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.e.view.LiveItemAnimator;
import com.alex.e.view.connect_recyclerview.BBSListView;

import java.util.ArrayList;
import java.util.List;

public class ThreadPublishFourmFragment extends BaseCompatFragment {
    @BindView(R.id.left_thread_publish_fourm)
    RecyclerView mLeft;
    @BindView(R.id.right_thread_publish_fourm)
    RecyclerView mRight;
    /**
     * Position of the selected tab, passed to selectItem as the one to unselect; it starts at 0 to
     * match the tab that loads selected.
     */
    private int selectedLeftIndex;
    private ForumCategoryAdapter leftAdapter;
    private ForumPostAdapter rightAdapter;
    /**
     * Entry i holds the forums for left tab i; it stays the empty list from initViews until a load
     * yields at least one list.
     */
    private List<List<SubForum>> forumLists;
    /**
     * Read from argument "0" with "" as the default; "1" and "2" add a confirmation step before
     * the result is sent.
     */
    private String callType;

    public static ThreadPublishFourmFragment newInstance(String callType) {
        final ThreadPublishFourmFragment fragment = new ThreadPublishFourmFragment();
        final Bundle args = new Bundle();
        args.putString("0", callType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        ApiClient.getApiService()
                .getResult("other", "bbsIndex")
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        LogUtil.logDebug(result.toString());
                        if (TextUtils.equals(result.action, "display_success")) {
                            final NewForums f = JsonUtil.parseObject(result.value, NewForums.class);
                            // The parsed object is cached under BBS_PAGE_CACHE before the null
                            // check, so the cache is written on every display_success.
                            RxFastCache.put("BBS_PAGE_CACHE", f);
                            if (f != null) {
                                final List<BBSListView.TabItem> tabItems = new ArrayList<>();
                                final List<List<SubForum>> forums = new ArrayList<>();
                                // True only when the favourites list is present and non-empty.
                                final boolean userHasCollect = f != null && f.user_collect_forum != null && f.user_collect_forum.size() != 0;
                                // the user's favourite forums come first and start selected
                                if (userHasCollect) {
                                    tabItems.add(new BBSListView.TabItem("收藏", true));
                                    forums.add(f.user_collect_forum);
                                }
                                for (int i = 0; i < f.all_forum.size(); i++) {
                                    final AllForum allForum = f.all_forum.get(i);
                                    forums.add(allForum.forum);
                                    // The first category starts selected only when there is no
                                    // favourites tab; for example, favourites plus 3 categories
                                    // give 4 tabs and 4 lists, with the favourites tab selected.
                                    tabItems.add(new BBSListView.TabItem(allForum.name, !userHasCollect && i == 0));
                                }
                                // When the reply has no lists at all, the adapters and forumLists
                                // keep their previous state.
                                if (forums.size() != 0) {
                                    forumLists = forums;
                                    leftAdapter.setData(tabItems);
                                    rightAdapter.setData(forums.get(0));
                                    // Both arguments are 0, so selectItem returns false without
                                    // redrawing; the first tab is already flagged selected from
                                    // construction, and this call only resets selectedLeftIndex.
                                    leftAdapter.selectItem(0, selectedLeftIndex = 0);
                                }
                            }
                        }
                        // handleResult runs after the parsing for every reply, successful or not.
                        ResultHandler.handleResult(getHostActivity(), result);
                    }
                })
                .subscribe(new NoopSubscriber<Result>());
    }

    @Override
    protected void initViews() {
        callType = getArguments().getString("0", "");
        forumLists = new ArrayList<>();
        leftAdapter = new ForumCategoryAdapter();
        rightAdapter = new ForumPostAdapter();
        mLeft.setLayoutManager(new LinearLayoutManager(getContext()));
        mRight.setLayoutManager(new LinearLayoutManager(getContext()));
        mLeft.setAdapter(leftAdapter);
        mRight.setAdapter(rightAdapter);
        leftAdapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // selectItem returns false when the tapped tab is already selected, so the right
                // list is replaced and scrolled to the top only on a real change.
                if (leftAdapter.selectItem(selectedLeftIndex, position)) {
                    rightAdapter.setData(forumLists.get(position));
                    if (rightAdapter.getData().size() > 0)
                        mRight.scrollToPosition(0);
                }
                // Updated even on a repeat tap, where it already equals position.
                selectedLeftIndex = position;
            }
        });
        mRight.setItemAnimator(new LiveItemAnimator());
        rightAdapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The host is cast to SimpleActivity on each path, so this picker works only
                // inside that activity.
                final SubForum post = (SubForum) rightAdapter.getData().get(position);
                // "1" copies and "2" moves the thread, both ask for confirmation first
                if (TextUtils.equals("1", callType)) {
                    DialogUtils.showAlert(getContext(), "是否将此帖复制至版块\"" + post.name + "\"", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((SimpleActivity) getHostActivity()).onFragCallback(new FragCallback(JsonUtil.toJsonString(post)));
                        }
                    });
                } else if (TextUtils.equals("2", callType)) {
                    DialogUtils.showAlert(getContext(), "是否将此帖移动至版块\"" + post.name + "\"", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((SimpleActivity) getHostActivity()).onFragCallback(new FragCallback(JsonUtil.toJsonString(post)));
                        }
                    });
                } else {
                    ((SimpleActivity) getHostActivity()).onFragCallback(new FragCallback(JsonUtil.toJsonString(post)));
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thread_publish_fourm;
    }

    /**
     * Left list; each TabItem's selected flag drives its marker, colours and text size, so
     * selection changes go through selectItem.
     */
    private static class ForumCategoryAdapter extends StatefulAdapter<BBSListView.TabItem> {
        ForumCategoryAdapter() {
            super(R.layout.item_forum_category, null);
        }

        /**
         * Returns whether the selection moved; a negative fromPos skips the unselect step, and any
         * change redraws the whole list.
         */
        boolean selectItem(int fromPos, int toPos) {
            if (fromPos == toPos)
                return false;
            if (fromPos >= 0)
                ((BBSListView.TabItem) this.getData().get(fromPos)).selected = false;
            ((BBSListView.TabItem) this.getData().get(toPos)).selected = true;
            notifyDataSetChanged();
            return true;
        }

        @Override
        protected void convert(CommonViewHolder helper, BBSListView.TabItem item) {
            helper.setText(R.id.loading_text, item.title);
            helper.setVisible(R.id.view_selected, item.selected);
            int textColor, bgColor;
            if (item.selected) {
                textColor = ContextCompat.getColor(mContext, R.color.theme_blue);
                bgColor = Color.WHITE;
            } else {
                textColor = ContextCompat.getColor(mContext, R.color.text_hint_gray);
                bgColor = ContextCompat.getColor(mContext, R.color.list_bg_gray);
            }
            // Titles of exactly four characters are drawn at size 14 instead of 16.
            if (item.title.length() == 4)
                helper.setTextSize2(R.id.loading_text, 14f);
            else
                helper.setTextSize2(R.id.loading_text, 16f);
            helper.setTextColor(R.id.loading_text, textColor);
            helper.setBackgroundColor(R.id.loading_text, bgColor);
            bindItemListeners(helper, true);
        }
    }

    /**
     * Right list, with one row per forum of the selected category.
     */
    private static class ForumPostAdapter extends StatefulAdapter<SubForum> {
        ForumPostAdapter() {
            super(R.layout.item_forum_post, null);
        }

        @Override
        protected void convert(CommonViewHolder helper, SubForum item) {
            helper.loadImage(R.id.threadImage, item.icon_url);
            helper.setText(R.id.title, item.name);
            // Shows the total post count after a fixed label.
            helper.setText(R.id.tv_post_all_total_num, "帖子:" + item.post_all_total_num);
            // A null or empty description shows as empty text.
            helper.setText(R.id.tv_descrip, !TextUtils.isEmpty(item.descrip) ? item.descrip : "");
            bindItemListeners(helper, true);
        }
    }
}
