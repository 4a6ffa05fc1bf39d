/*
 * Shows the signed-in user's friend and follow requests in a list, and lets the user accept them
 * or delete one, the recent batch, or all of them. The first load sends status 0 and gets only
 * recent requests. onDataLoaded then adds a "view earlier messages" footer and sets status to 1,
 * so tapping the footer reloads with status 1, removes the footer and turns on load-more. The
 * recentMode flag follows this switch, and onActionClick uses it to choose between deleting the
 * listed ids and clearing every request. Each server call removes or clears rows only when the
 * result action is "operate_prompt_success".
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
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseListFragment;
import com.alex.e.bean.chat.FriendRequest;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppSession;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;

import java.util.HashMap;
import java.util.List;

public class FriendRequestFragment extends BaseListFragment<FriendRequest> {
    /**
     * Filter sent as "status" by buildParams. It starts from the "1" argument and is rewritten to
     * 1 after a status-0 load, so every later request sends 1.
     */
    private int status;
    /**
     * Footer offering older requests. It is built lazily once and set back to null once a status-1
     * load replaces the recent view.
     */
    private TextView olderMessagesView;
    /**
     * True while the list holds only recent requests; decides whether the right button offers to
     * delete those ids or to clear everything.
     */
    private boolean recentMode = false;

    /**
     * Deletes by relid, which is either one rid or the comma-joined ids from buildRequestIds. When
     * all is true, position is ignored and every row is cleared locally.
     */
    private void deleteRequest(final int position, final String requestId, final boolean all) {
        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                // Rows change only on this action. Any other result is left to ResultHandler and
                // the list stays as it was.
                if ("operate_prompt_success".equals(result.action)) {
                    if (all) {
                        adapter.clearData();
                    } else {
                        adapter.removeItem(position);
                    }
                    updateEmptyView();
                }
            }
        }, "c", "msg", "a", "userFriendRequestDelete", "relid", requestId);
    }

    /**
     * Confirmation text depends on all: it offers to clear the recent ones or to delete this one.
     */
    private void confirmDelete(final int position, final String rid, final boolean all) {
        DialogUtils.showAlert(getContext(), all ? "确认清空最新通知吗？" : "确认删除这条通知吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // recentMode is dropped as soon as the user confirms, before the server replies.
                // The next right-button tap then offers clear-all.
                if (all && recentMode) {
                    recentMode = false;
                }
                deleteRequest(position, rid, all);
            }
        });
    }


    private void reloadList() {
        refresh();
    }

    /**
     * Passes status through the arguments under key "1", which onCreate reads back.
     */
    public static FriendRequestFragment newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt("1", status);
        FriendRequestFragment fragment = new FriendRequestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Recomputes the empty state after each request ends.
     */
    @Override
    protected void onRequestEnd() {
        updateEmptyView();
    }

    @Override
    protected void onDataLoaded(List<FriendRequest> data) {
        super.onDataLoaded(data);
        // Resets the session's friend-request counter on every load, since the requests have now
        // been shown.
        AppSession.getNoticeResult().friendRequestNum = 0;
        // Status 0 means the recent view: show the footer and switch the filter so the next load
        // fetches older requests.
        if (status == 0) {
            if (olderMessagesView == null) {
                olderMessagesView = new TextView(getContext());
                olderMessagesView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                olderMessagesView.setPadding(0, DensityUtil.dp2px(15.0f), 0, DensityUtil.dp2px(15.0f));
                olderMessagesView.setTextSize(16);
                olderMessagesView.setText("查看更早的消息…");
                olderMessagesView.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_color));
                olderMessagesView.setGravity(Gravity.CENTER);
                olderMessagesView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                olderMessagesView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reloads with the already-switched status 1, then drops the footer so it
                        // cannot be tapped twice.
                        reloadList();
                        adapter.removeAllFooterView();
                    }
                });
            }
            adapter.addFooterView(olderMessagesView);
            status = 1;
            recentMode = true;
        } else {
            // Leaving recent mode: remove and forget the footer, then let the base list page
            // further with load-more.
            if (olderMessagesView != null) {
                adapter.removeAllFooterView();
                olderMessagesView = null;
            }
            setLoadMoreListener();
            recentMode = false;
        }
    }

    @Override
    public void onActionClick() {
        // The right button asks the user to delete what was shown: the listed recent ids in recent
        // mode, otherwise every request on the server.
        if (recentMode) {
            // Position 0 is only a placeholder here, because all is true and deleteRequest clears
            // instead of removing one row.
            confirmDelete(0, buildRequestIds(), true);
        } else {
            confirmClearAll();
        }
    }

    /**
     * Uses POST, unlike the GET in deleteRequest, and has no relid, so the server deletes every
     * request.
     */
    protected void clearAllRequests() {
        ApiClient.requestPostWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                if ("operate_prompt_success".equals(result.action)) {
                    adapter.clearData();
                    updateEmptyView();
                }

                // Runs after the local update, where deleteRequest handles the result before it.
                ResultHandler.handleResult(getContext(), result);
            }
        }, "c", "msg", "a", "userFriendRequestDeleteAll");
    }


    public void confirmClearAll() {
        DialogUtils.showAlert(getContext(), "确认清空全部通知吗?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearAllRequests();
            }
        });
    }

    /**
     * Joins the rid of each listed request with commas. For rows with rids 5, 8 and 9 it returns
     * "5,8,9", and an empty list gives "".
     */
    public String buildRequestIds() {
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < adapter.getData().size(); i++) {
            FriendRequest request = adapter.getItem(i);
            if (request != null) {
                if (i != 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(request.getRid());
            }
        }
        return stringBuilder.toString();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Sets the text the adapter shows when the list is empty.
        adapter.setTextOfState2("暂无相关通知");
    }

    @Override
    protected void addItemDecoration2() {
    }

    @Override
    protected HashMap<String, String> buildParams() {
        // The list request sends the current status, so its value at refresh time decides recent
        // versus older results.
        return RequestParams.buildParams("c", "msg", "a", "userFriendRequestList", "status", String.valueOf(status));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A status of 0 starts in recent mode with load-more off, because that view is a single
        // fixed batch.
        status = getArguments().getInt("1");
        if (status == 0) {
            recentMode = true;
            setLoadMoreEnabled(false);
        }
    }

    /**
     * Accepts a request. "attention" types follow the user back through the user API by uid. All
     * other types accept the friend request by fuid. Either branch removes the row on success.
     */
    protected void agreeRequest(final FriendRequest request, final int position) {
        if (TextUtils.equals(request.getType(), "attention")) {
            ApiClient.requestPostWithParams(this, new ResultConsumer<Result>() {
                @Override
                public void next(Result result) throws Exception {
                    if ("operate_prompt_success".equals(result.action)) {
                        adapter.removeItem(position);
                        updateEmptyView();
                    }
                    ResultHandler.handleResult(getContext(), result);
                }
            }, "c", "user", "a", "attentionAdd", "uid", request.getUid(), "rid", request.rid);
        } else {
            ApiClient.requestPostWithParams(this, new ResultConsumer<Result>() {
                @Override
                public void next(Result result) throws Exception {
                    if ("operate_prompt_success".equals(result.action)) {
                        adapter.removeItem(position);
                        updateEmptyView();
                    }
                    ResultHandler.handleResult(getContext(), result);
                }
            }, "c", "msg", "a", "userFriendRequestAgree", "fuid", request.uid, "rid", request.rid);
        }
    }

    @Override
    protected void initAdapter() {
        adapter = new FriendRequestAdapter();
        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Guards against clicks that arrive for positions no longer in the adapter, for
                // example after a removal.
                if (position >= adapter.getItemCount() || position < 0) {
                    return;
                }
                FriendRequest request = adapter.getItem(position);
                if (request == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.tv_name:
                    case R.id.icon:
                        // The profile opens only for a logged-in session. Otherwise only the
                        // loading state is cleared.
                        if (AppSession.isLoggedIn()) {
                            startActivity(PersonalCenterActivity.newUserIntent(getContext(), request.uid));
                        } else {
                            setLoading(false);
                        }
                        break;
                    case R.id.tv_agree:
                        agreeRequest(request, position);
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Long-clicks past the data are still consumed (true) so no other handler reacts.
                if (position >= adapter.getItemCount()) {
                    return true;
                }
                FriendRequest request = adapter.getItem(position);
                confirmDelete(position, request.getRid(), false);
                return true;
            }
        });
    }

    /**
     * Binds one request row in item_fans. Only the agree button, avatar and name are clickable,
     * and long presses go through child views.
     */
    private static class FriendRequestAdapter extends StatefulAdapter<FriendRequest> {
        public FriendRequestAdapter() {
            super(R.layout.item_fans, null);
        }

        @Override
        protected void convert(CommonViewHolder holder, FriendRequest friendRequest) {

            holder.loadImage(R.id.icon, friendRequest.icon);
            holder.setText(R.id.reason_title, friendRequest.reason_title);
            holder.setText(R.id.reason_desc, friendRequest.reason);
            holder.setText(R.id.tv_date, friendRequest.time);
            // The reason line is hidden when empty, so no blank gap appears.
            holder.setVisible(R.id.reason_desc, !TextUtils.isEmpty(friendRequest.reason));
            holder.setTextOrFallback(R.id.tv_name, friendRequest.username, friendRequest.userremarkname);
            holder.setTextColorFromString(R.id.tv_name, friendRequest.getUsername_color());
            // Gender icon for "男" or "女". Any other value passes resource 0.
            holder.setImageResource(R.id.iv_gender, TextUtils.equals("男", friendRequest.gender) ? R.mipmap.male_icon : TextUtils.equals("女", friendRequest.gender) ? R.mipmap.female_icon : 0);
            // The button label follows the same type split as agreeRequest: follow for
            // "attention", agree otherwise.
            holder.setText(R.id.tv_agree, TextUtils.equals(friendRequest.getType(), "attention") ? "关注" : "同意");
            // The server decides whether the button shows: only a flag value of 1 shows it.
            holder.setVisible(R.id.tv_agree, friendRequest.getIs_show_agree_button() == 1);
            attachChildLongListeners(holder, true);
            bindClickListeners(holder, R.id.tv_agree, R.id.icon, R.id.tv_name);
        }
    }
}
