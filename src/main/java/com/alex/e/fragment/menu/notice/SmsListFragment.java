/*
 * Lists the user's private letters (type "real_letter") and follows the same two-stage flow as the
 * friend request list. A status-0 first load shows recent letters with a footer to view older
 * ones. The footer switches status to 1 and enables load-more, and recentMode decides whether the
 * right button deletes the listed ids or clears all letters. Tapping a row opens it for result
 * 404. When a read rid comes back, its row is removed. Deletions change the list only when the
 * result action is "operate_prompt_success".
 */
package com.alex.e.fragment.menu.notice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseListFragment;
import com.alex.e.bean.community.CommunityLetters;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppSession;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RichTextUtils;

import java.util.HashMap;
import java.util.List;

public class SmsListFragment extends BaseListFragment<CommunityLetters> {
    /**
     * Sent as "status" in buildParams. It starts from the "1" argument and becomes 1 after the
     * first status-0 load.
     */
    private int status;
    private TextView olderMessagesView;
    private boolean recentMode = false;

    /**
     * Clear-all over GET, restricted by "type" to real letters.
     */
    private void deleteAllSms() {

        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if ("operate_prompt_success".equals(result.action)) {
                    adapter.clearData();
                    updateEmptyView();
                }
            }
        }, "c", "msg", "a", "userSmsDeleteAll", "type", "real_letter");
    }

    /**
     * relid holds one rid or the comma-joined list from buildSmsIds. When all is true, position is
     * unused and the list is cleared.
     */
    private void deleteSms(final int position, final String smsId, final boolean all) {
        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if ("operate_prompt_success".equals(result.action)) {
                    if (all) {
                        adapter.clearData();
                    } else {
                        adapter.removeItem(position);
                    }
                    updateEmptyView();
                }
            }
        }, "c", "msg", "a", "userSmsDelete", "relid", smsId);
    }

    private void confirmDelete(final int position, final String smsId, final boolean all) {
        DialogUtils.showAlert(getContext(), all ? "确认清空最新短信吗？" : "确认删除这条短信吗?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // recentMode is turned off on confirmation, before the reply, so the next
                // right-button tap offers clear-all.
                if (all && recentMode) {
                    recentMode = false;
                }
                deleteSms(position, smsId, all);
            }
        });

    }


    private void reloadList() {
        refresh();
    }

    public static SmsListFragment newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt("1", status);
        SmsListFragment fragment = new SmsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onRequestEnd() {
        // Unlike the friend request list, this keeps the base behaviour before refreshing the
        // empty state.
        super.onRequestEnd();
        updateEmptyView();
    }

    @Override
    protected void onDataLoaded(List<CommunityLetters> data) {
        super.onDataLoaded(data);
        // Resets the session's unread private-letter counter whenever a page loads.
        AppSession.getNoticeResult().newpm_realletter = 0;
        // Status 0 marks the recent view. Adding the footer and setting status to 1 makes the
        // footer's refresh fetch older letters.
        if (status == 0) {
            if (olderMessagesView == null) {
                olderMessagesView = new TextView(getContext());
                olderMessagesView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                olderMessagesView.setPadding(0, DensityUtil.dp2px(15.0f), 0, DensityUtil.dp2px(15.0f));
                olderMessagesView.setTextSize(16);
                olderMessagesView.setText("查看更早的短信…");
                olderMessagesView.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_color));
                olderMessagesView.setGravity(Gravity.CENTER);
                olderMessagesView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                olderMessagesView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reloads with status 1 and drops the footer before that load completes.
                        reloadList();
                        adapter.removeAllFooterView();
                    }
                });
            }
            adapter.addFooterView(olderMessagesView);
            status = 1;
            recentMode = true;
        } else {
            // The switch to the full list discards the footer view and turns paging on.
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
        // Tapping the right button prompts to delete the shown recent ids, or to clear all messages when
        // not in recent mode.
        if (recentMode) {
            // With all set to true, the 0 position is ignored.
            confirmDelete(0, buildSmsIds(), true);
        } else {
            confirmClearAll();
        }
    }


    public void confirmClearAll() {
        DialogUtils.showAlert(getContext(), "确认清空全部短信吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAllSms();
            }
        });
    }

    /**
     * Comma-joins the rid of each listed letter. Rows with rids 3 and 7 give "3,7", and an empty
     * adapter gives "".
     */
    public String buildSmsIds() {
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < adapter.getData().size(); i++) {
            CommunityLetters at = adapter.getItem(i);
            if (at != null) {
                if (i != 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(at.getRid());
            }
        }
        return stringBuilder.toString();
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected HashMap<String, String> buildParams() {
        // Sends the current status plus the real_letter type, so a refresh after the footer tap
        // returns older letters.
        return RequestParams.buildParams("c", "msg", "a", "userSms", "status", String.valueOf(status), "type", "real_letter");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A letter opened from this list returns its rid as RESULT_DATA. The matching rows are
        // removed locally without a reload. data is read only when the result is RESULT_OK.
        if (requestCode == 404 && resultCode == Activity.RESULT_OK) {
            String readRid = data.getStringExtra("RESULT_DATA");
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (TextUtils.equals(readRid, adapter.getData().get(i).getRid())) {
                    adapter.removeItem(i);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = getArguments().getInt("1");
        // The recent view is one batch, so load-more stays off until the status-1 load turns it
        // on.
        if (status == 0) {
            recentMode = true;
            setLoadMoreEnabled(false);
        }
    }

    @Override
    protected void initAdapter() {
        adapter = new SmsListAdapter();
        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                CommunityLetters letters = adapter.getItem(position);
                LogUtil.logDebug(letters.toString());
                int viewId = view.getId();
                // The avatar or name opens the poster's profile. Any other clicked view opens the
                // letter for result 404, which onActivityResult handles.
                switch (viewId) {
                    case R.id.iv_icon:
                    case R.id.tv_name:
                        startActivity(PersonalCenterActivity.newUserIntent(getContext(), adapter.getData().get(position).getUid()));
                        break;
                    default:
                        // The letter's rid is passed with code 64 to SimpleActivity.
                        startActivityForResult(SimpleActivity.createIntentWithTexts(getContext(), 64, letters.getRid(), null), 404);
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // A long press on any row asks to delete just that letter and consumes the event.
                CommunityLetters at = adapter.getItem(position);
                confirmDelete(position, at.getRid(), false);
                return true;
            }
        });
    }

    @Override
    protected void addItemDecoration2() {

    }

    /**
     * Binds one letter row in item_sms_list. Only the avatar and name are wired as separate click
     * targets.
     */
    private class SmsListAdapter extends StatefulAdapter<CommunityLetters> {
        public SmsListAdapter() {
            super(R.layout.item_sms_list, null);
        }

        @Override
        protected void convert(CommonViewHolder holder, CommunityLetters letters) {
            holder.loadImage(R.id.iv_icon, letters.getIcon());
            holder.setText(R.id.tv_date, letters.getModified_time());
            holder.setTextOrFallback(R.id.tv_name, letters.getUsername(), letters.getUserremarkname());
            TextView tv = holder.getView(R.id.tv_title);
            // The content goes through RichTextUtils with the title view's font metrics, so the
            // rendered text is sized for that view.
            tv.setText(RichTextUtils.buildTextWithoutContext(letters.getContent(), tv.getPaint().getFontMetricsInt(null)));
            holder.setGenderIcon(R.id.iv_gender, letters.getGender());
            holder.setTextColorFromString(R.id.tv_name, letters.getUsername_color());
            attachChildListeners(holder, true, R.id.iv_icon, R.id.tv_name);
        }
    }
}
