/*
 * Shows a paged list of CommunityLetters, queried with the "userSms" request and filtered by a
 * type string and an own flag that newInstance puts in the argument bundle and onCreate reads
 * back. Tapping a row marks it read locally and opens SimpleActivity with the letter as JSON. A
 * long press asks before deleting that one letter, and confirmDeleteAll asks before deleting every
 * letter of the type. Both deletes change the UI only when the server answers with the
 * "operate_prompt_success" action. type and own stay null and 0 until onCreate has run.
 */
package com.alex.e.fragment.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.adapter.profile.CommunityLettersAdapter;
import com.alex.app.base.BaseListFragment;
import com.alex.e.bean.community.CommunityLetters;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;

import java.util.HashMap;

public class LetterListFragment extends BaseListFragment<CommunityLetters> {
    /**
     * Request type: sent as the list filter and to userSmsDeleteAll, and on tap it also chooses
     * the SimpleActivity page type.
     */
    private String type;
    /**
     * Sent as "isown". SiteMessageFragment creates one tab with 0 and one with 1 for the same
     * type.
     */
    private int own;

    /**
     * Public so a hosting pager such as SystemMessageFragment can start it. The listener given to
     * showAlert is what calls deleteAll.
     */
    public void confirmDeleteAll() {
        DialogUtils.showAlert(
                getContext(),
                "是否要删除所有回复通知?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAll();
                    }
                }
        );
    }

    /**
     * Position and letter are captured at long-press time, and deleteLetter later removes the row
     * by that captured position.
     */
    private void confirmDeleteLetter(final int position, final CommunityLetters letters) {
        DialogUtils.showAlert(
                getContext(),
                "是否要删除此条通知?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteLetter(letters, position);
                    }
                }
        );
    }


    /**
     * The ResultHandler runs first for any result. On success the whole RecyclerView is hidden;
     * the adapter data itself is left in place.
     */
    protected void deleteAll() {
        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handleResult(getContext(), result);
                        if ("operate_prompt_success".equals(result.action)) {
                            getRecyclerView().setVisibility(View.GONE);
                        }
                    }
                }, "c", "msg", "a", "userSmsDeleteAll",
                "type", type
        );

    }

    /**
     * Sends the letter's rid as "relid". On success only the row at the captured position is
     * removed.
     */
    protected void deleteLetter(final CommunityLetters letters, final int position) {
        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handleResult(getContext(), result);
                        if ("operate_prompt_success".equals(result.action)) {
                            adapter.removeItem(position);
                        }
                    }
                }, "c", "msg", "a", "userSmsDelete",
                "relid", letters.rid
        );
    }


    /**
     * Example: newInstance("real_letter", 1) yields c=msg, a=userSms, isown=1, type=real_letter.
     */
    @Override
    protected HashMap<String, String> buildParams() {
        return RequestParams.buildParams
                (
                        "c", "msg", "a", "userSms",
                        "isown", String.valueOf(own),
                        "type",type
                );
    }

    /**
     * Keys "0" and "1" must match the reads in onCreate.
     */
    public static LetterListFragment newInstance(String type, int own) {
        Bundle args = new Bundle();
        args.putString("0", type);
        args.putInt("1", own);
        LetterListFragment fragment = new LetterListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the bundle set by newInstance is present.
        type = getArguments().getString("0");
        own = getArguments().getInt("1");
    }

    @Override
    protected void initAdapter() {
        adapter = new CommunityLettersAdapter();
        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                final CommunityLetters letters = adapter.getItem(position);
                // Marks the letter read only in memory; no request is sent. notifyDataSetChanged
                // redraws the row.
                if (!"0".equals(letters.status)) {
                    letters.status = "0";
                    adapter.notifyDataSetChanged();
                }
                // page type passed to SimpleActivity
                int type;
                // The local int shadows the field, so the field is reached through
                // LetterListFragment.this. "thread_reply_notice" gives 25; any other type, such as
                // "real_letter", gives 24.
                if (TextUtils.equals(LetterListFragment.this.type, "thread_reply_notice")) {
                    type = 25;
                } else {
                    type = 24;
                }
                startActivity(SimpleActivity.createIntentWithTexts(getContext(), type,
                        JsonUtil.toJsonString(letters), null));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                CommunityLetters letters = adapter.getItem(position);
                confirmDeleteLetter(position, letters);
                // Returning true consumes the long press, so it does not also count as a click.
                return true;
            }
        });
    }
}
