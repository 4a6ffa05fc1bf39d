/*
 * Shows the user's weibo notices as a list in one of two modes, held in noticeStatus. Mode 0 loads
 * the newest notices with paging off. On the first result it switches the field to 1 and adds a
 * footer that refreshes into the full, pageable list. Every request sends the current mode as the
 * status parameter, so the switch in onDataLoaded decides what the next refresh fetches. The
 * action button either clears the shown notices by their ids or, once past mode 0, clears all. A
 * long press deletes one notice, and a RESULT_OK from the detail screen refreshes the list and
 * reports back to the host.
 */
package com.alex.e.fragment.weibo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseListFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboNotice;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppSession;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.UrlRouter;
import com.alex.e.view.WeiboSpanTextView;

import java.util.HashMap;
import java.util.List;

public class NoticeListFragment extends BaseListFragment<WeiboNotice> {

    /**
     * True while only the newest notices are listed; onActionClick reads it to choose between
     * deleting the listed ids and clearing everything.
     */
    private boolean showEarlierLink = false;
    /**
     * Status sent with each list request: 0 for the newest notices, 1 for the full list. It is
     * read from the arguments in onCreate and switched to 1 in onDataLoaded and showLoadFailed.
     */
    private int noticeStatus;

    /**
     * The status goes under the argument key "1", which onCreate reads back.
     */
    public static NoticeListFragment newInstance(int noticeStatus) {
        Bundle bundle = new Bundle();
        bundle.putInt("1", noticeStatus);
        NoticeListFragment fragment = new NoticeListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void addItemDecoration2() {

    }

    @Override
    protected void onRequestEnd() {
        // After the base request handling, the empty state is recomputed from the current rows.
        super.onRequestEnd();
        updateEmptyView();
    }

    /**
     * Footer leading from the newest notices to the full list. It is built the first time mode 0
     * data arrives and dropped when mode 1 data arrives.
     */
    private TextView loadEarlierView;

    @Override
    protected void onDataLoaded(List<WeiboNotice> list) {
        super.onDataLoaded(list);
        // Every load resets the session's count of new weibo notices.
        AppSession.getNoticeResult().newWeiboNoticeNum = 0;
        // The footer is added and noticeStatus is flipped to 1 at once, so the footer's refresh
        // and any later refresh request status 1. For example, a fragment created with 0 loads the
        // newest notices and shows the footer, and a tap reloads with status=1.
        if (noticeStatus == 0) {
            if (loadEarlierView == null) {
                loadEarlierView = new TextView(getContext());
                loadEarlierView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                loadEarlierView.setPadding(0, DensityUtil.dp2px(15.0F), 0, DensityUtil.dp2px(15.0F));
                loadEarlierView.setTextSize(16);
                loadEarlierView.setText("查看更早的消息…");
                loadEarlierView.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_blue));
                loadEarlierView.setGravity(Gravity.CENTER);
                loadEarlierView.setBackgroundColor(Color.WHITE);
                loadEarlierView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The footer is removed so the link does not stay under the full list.
                        reloadList();
                        adapter .removeAllFooterView();
                    }
                });
            }
            adapter .addFooterView(loadEarlierView);
            noticeStatus = 1;
            showEarlierLink = true;
        } else {
            if (loadEarlierView != null) {
                adapter .removeAllFooterView();
                loadEarlierView = null;
            }
            // Paging is turned on only once mode 1 data arrives.
            setLoadMoreListener();
            showEarlierLink = false;
        }
    }

    @Override
    public void onActionClick() {
        if (showEarlierLink) {
            // With clearAll set, position plays no part; the ids of every listed notice go out in
            // one delete request.
            confirmDelete(0, getAllNoticeIds(), true);
        } else {
            confirmClearAll();
        }
    }

    private void reloadList() {
        refresh();
    }

    private boolean resultPending;

    @Override
    public boolean shouldShowTitle() {
        // The host activity must implement BaseFragmentCallback, or this cast throws.
        if (resultPending) {
            ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback("RESULT_OK"));
        }
        return super.shouldShowTitle();
    }

    public void confirmClearAll() {
        DialogUtils.showAlert(getContext(), "确认清空全部通知吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // An empty id together with clearAll is the clear-everything request; on success
                // the list gives way to the empty view.
                deleteNotice(0, "", true);
            }
        });
    }

    /**
     * Joins the listed notice ids with commas, so ids 11, 12 and 13 give "11,12,13"; an empty list
     * gives an empty string.
     */
    public String getAllNoticeIds() {
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < adapter .getData().size(); i++) {
            WeiboNotice data = adapter .getItem(i);
            if (data != null) {
                if (i != 0) {
                    builder.append(",");
                }
                builder.append(data.id);
            }
        }
        String allNoticeIds = builder.toString();
        return allNoticeIds;
    }

    private void confirmDelete(final int position, final String noticeId, final boolean clearAll) {
        DialogUtils.showAlert(getContext(), clearAll ? "确认清空最新通知吗?" : "确认删除这条通知吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Once the newest notices are cleared, the link flag is turned off. The next
                // onActionClick then offers the full clear-all dialog instead.
                if (clearAll && showEarlierLink) {
                    showEarlierLink = false;
                }
                deleteNotice(position, noticeId, clearAll);
            }
        });
    }

    /**
     * Sends a noticeDelete request with the given id or id list. The local list changes only after
     * the server answers with the success action, and only after handleResult has processed that
     * answer.
     */
    private void deleteNotice(final int position, final String noticeId, final boolean clearAll) {
        ApiClient.request(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if ("operate_prompt_success".equals(result.action)) {
                    if (clearAll) {
                        // A bulk delete empties the whole view rather than removing rows one by
                        // one.
                        adapter .showEmptyView();
                    } else {
                        adapter .remove(position);
                    }
                    updateEmptyView();
                }
            }
        }, "c", "weibo", "a", "noticeDelete", "id", noticeId);
    }

    @Override
    protected HashMap<String, String> buildParams() {
        return RequestParams.buildParams("c", "weibo", "a", "noticeList",
                "status", String.valueOf(noticeStatus));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 is used only by the detail screen opened from a comment, praise or at notice. A
        // RESULT_OK from it reloads the list and sets resultPending for shouldShowTitle.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 200:
                    refresh();
                    resultPending = true;
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on creation through newInstance; without arguments getArguments returns
        // null.
        noticeStatus = getArguments().getInt("1");
        if (noticeStatus == 0) {
            showEarlierLink = true;
            // Paging stays off in mode 0 until mode 1 data calls setLoadMoreListener.
            setLoadMoreEnabled(false);
        }
    }

    /**
     * Binds one notice row. The user fields behind the icon, name and name colour depend on which
     * of four noticeType values the notice has; any other type is shown as a missing message.
     */
    private static class NoticeAdapter extends StatefulAdapter<WeiboNotice> {

        public NoticeAdapter() {
            super(R.layout.item_notice, null);
        }

        @Override
        protected void convert(CommonViewHolder helper, WeiboNotice notice) {
            ImageView imageViewIcon = helper.getView(R.id.icon);
            TextView tvName = helper.getView(R.id.tv_name);
            WeiboSpanTextView tvContent = helper.getView(R.id.tv_content_notice_list);
            TextView tvTime = helper.getView(R.id.tv_date);
            ImageView imageViewVerified = helper.getView(R.id.image_view_verified);
            ImageView photoView = helper.getView(R.id.photo_view);

            String noticeType = notice.noticeType;
            imageViewIcon.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            if (TextUtils.equals("comment_info_exist", noticeType)) {
                ImageUtil.loadImage(notice.commentUserIcon, imageViewIcon);
                imageViewVerified.setVisibility(View.INVISIBLE);
                helper.setTextOrFallback(R.id.tv_name, notice.commentUserName, notice.commentUserRemarkName);
                String text = notice.commentHtmlContent;
                String commentTo = notice.commentToUserName;
                // A non-empty target turns the content into a reply, so target X and content hi
                // become "回复 <user>X</user>:hi" for setContent to render.
                if (!TextUtils.isEmpty(commentTo)) {
                    //【回复 用户名:评论内容】
                    text = "回复 <user>" + commentTo + "</user>:" + text;
                }
                tvContent.setContent(text);
                tvTime.setText(notice.noticeTime);
                helper.setTextColorFromString(R.id.tv_name, notice.commentUserNameColor);
            } else if (TextUtils.equals("praise_info_exist", noticeType)) {
                ImageUtil.loadImage(notice.praiseUserIcon, imageViewIcon);
                helper.setTextOrFallback(R.id.tv_name, notice.praiseUserName, notice.praiseUserRemarkName);
                tvContent.setText("");
                // Praise rows are the only ones that show the verified badge; the other branches
                // hide it.
                imageViewVerified.setVisibility(View.VISIBLE);
                tvTime.setText(notice.noticeTime);
                helper.setTextColorFromString(R.id.tv_name, notice.praiseUserNameColor);
            } else if (TextUtils.equals("at_info_exist", noticeType)) {
                ImageUtil.loadImage(notice.atUserIcon, imageViewIcon);
                imageViewVerified.setVisibility(View.INVISIBLE);
                helper.setTextOrFallback(R.id.tv_name, notice.atUserName, notice.atUserRemarkName);
                tvContent.setText("@了你");
                tvTime.setText(notice.noticeTime);
                helper.setTextColorFromString(R.id.tv_name, notice.atUserNameColor);
            } else if (TextUtils.equals("general", noticeType)) {
                ImageUtil.loadImage(notice.userIcon, imageViewIcon);
                imageViewVerified.setVisibility(View.INVISIBLE);
                helper.setTextOrFallback(R.id.tv_name, notice.userName, notice.userRemarkName);
                tvContent.setContent(notice.descr);
                tvTime.setText(notice.noticeTime);
                helper.setTextColorFromString(R.id.tv_name, notice.userNameColor);
            } else {
                // Views hidden here are made visible again before the type check when the row
                // is reused.
                imageViewVerified.setVisibility(View.INVISIBLE);
                imageViewIcon.setVisibility(View.INVISIBLE);
                tvName.setVisibility(View.INVISIBLE);
                tvContent.setText("此条消息不存在");
                tvTime.setVisibility(View.INVISIBLE);
            }

            // The photo is shown only when a URL is present; otherwise it is hidden so a recycled
            // row does not keep an old image.
            if (!TextUtils.isEmpty(notice.photoUrl)) {
                photoView.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(notice.photoUrl, photoView);
            } else {
                photoView.setVisibility(View.INVISIBLE);
            }

            // swap the content view for the "deleted" label
            if (TextUtils.equals("这个评论已删除", notice.commentHtmlContent)) {
                helper.setVisible(R.id.tv_content_notice_list, false);
                helper.setVisible(R.id.view_notice_list, true);
            } else {
                helper.setVisible(R.id.tv_content_notice_list, true);
                helper.setVisible(R.id.view_notice_list, false);
            }
            attachChildLongListeners(helper, true);
            // Clicks on the icon and the name reach onItemClick with their own view ids, which is
            // how it tells them apart from a row click.
            bindItemListeners(helper, true, R.id.icon, R.id.tv_name);
        }
    }

    @Override
    protected void initAdapter() {
        // Row clicks go by view id and noticeType: icon or name opens the user's page, and
        // anything else opens the notice's target. A long press asks to delete that single notice.
        adapter = new NoticeAdapter();
        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                WeiboNotice data = (WeiboNotice) adapter.getItem(position);
                String noticeType = data.noticeType;
                int id = view.getId();
                if (id == R.id.icon || id == R.id.tv_name) {
                    // For an unknown type uid stays null and is passed on as null.
                    String uid = null;
                    if ("comment_info_exist".equals(noticeType)) {
                        uid = data.commentUid;
                    } else if ("praise_info_exist".equals(noticeType)) {
                        uid = data.praiseUid;
                    } else if ("at_info_exist".equals(noticeType)) {
                        uid = data.atUid;
                    } else if ("general".equals(noticeType)) {
                        uid = data.uid;
                    }
                    if (AppSession.isLoggedIn()) {
                        startActivity(PersonalCenterActivity.newUserIntent(getContext(), uid));
                    } else {
                        // If no one is logged in, no page opens and only the loading state is
                        // cleared.
                        NoticeListFragment.this.setLoading(false);
                    }
                } else {
                    LogUtil.logDebug("strType " + noticeType);
                    LogUtil.logDebug("data.pageUrl " + data.pageUrl);
                    if ("comment_info_exist".equals(noticeType) || "praise_info_exist".equals(noticeType)
                            || "at_info_exist".equals(noticeType)) {
                        // The detail screen is opened with code 37 and the notice's messageInfoId,
                        // and started for result 200 so onActivityResult can refresh.
                        Intent intent = SimpleActivity.createIntentWithTexts(getContext(), 37, data.messageInfoId, null);
                        startActivityForResult(intent, 200);
                    } else if ("general".equals(noticeType)) {
                        // General notices follow their pageUrl, and nothing opens when the router
                        // returns no intent.
                        Intent intent = UrlRouter.buildIntent(getHostActivity(), data.pageUrl);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                WeiboNotice data = (WeiboNotice) adapter.getItem(position);
                // The long press is consumed, so no row click follows it.
                confirmDelete(position, data.id, false);
                return true;
            }
        });
    }

    @Override
    protected void showLoadFailed() {
        // A failed load in mode 0 switches to mode 1, as a first load does, and retries once with a
        // refresh. In mode 1 the empty view is shown instead.
        if (noticeStatus == 0) {
            noticeStatus = 1;
            reloadList();
        } else {
            adapter .showEmptyView();
        }
    }
}
