/*
 * Lists one user's forum posts from the userPostsList action and opens a tapped post's thread with
 * that post's pid and threadJumpPage. It keeps the list in step with delete events: a deleted
 * thread removes all of its rows, and a deleted reply removes one row.
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.adapter.home.ForumThreadSimpleAdapter;
import com.alex.app.base.BaseListFragment;
import com.alex.e.bean.community.ForumThread;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.RequestParams;
import com.alex.app.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserPostsFragment extends BaseListFragment<ForumThread> {

    /**
     * User id from key "0"; buildParams sends it as spaceUid only when non-empty.
     */
    private String userId;

    public static UserPostsFragment newInstance(String userId) {
        UserPostsFragment fragment = new UserPostsFragment();
        Bundle args = new Bundle();
        args.putString("0", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HashMap<String, String> buildParams() {
        HashMap<String, String> params = RequestParams.buildParams(
                "c", "thread",
                "a", "userPostsList"
        );
        if (!TextUtils.isEmpty(userId)) {
            params.put("spaceUid", userId);
        }
        return params;
    }

    @Override
    protected void initAdapter() {
        adapter = new ForumThreadSimpleAdapter();
        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {

            @Override
            public void onItemClick(View itemView, int position) {
                super.onItemClick(itemView, position);
                // Unlike a plain thread link, the post's pid and jump page go to ThreadActivity
                // along with the tid.
                ForumThread forumThread = adapter.getData().get(position);
                startActivity(ThreadActivity.newIntentWithPage(getContext(),
                        forumThread.tid, forumThread.pid, forumThread.threadJumpPage));
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        userId = bundle.getString("0");
    }

    @Override
    @UiThread
    public void onEvent(Result result) {
        if (TextUtils.equals(result.tag, "topicDelete")) {
            // drop every post belonging to the deleted thread
            List<ForumThread> copyData = new ArrayList<>();
            copyData.addAll(adapter.getData());
            // Logs the row count before and after the removal.
            LogUtil.logInt(copyData.size());
            for (int i = 0; i < adapter.getData().size(); i++) {
                ForumThread forumThread = adapter.getData().get(i);
                if (forumThread.tid.equals(result.value)) {
                    copyData.remove(forumThread);
                }
            }
            LogUtil.logInt(copyData.size());
            adapter.setData(copyData);
        }
        // A replyDelete event carries a pid; only the first matching row is removed, and nothing
        // changes when none matches.
        if (TextUtils.equals(result.tag, "replyDelete")) {
            int index = -1;
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).pid.equals(result.value)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                adapter.remove(index);
            }
        }
    }

}
