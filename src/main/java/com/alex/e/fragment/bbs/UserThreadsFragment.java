/*
 * Lists threads started by one user through the userThreadsList action, opens a tapped thread with
 * no pid at page 0, and removes a row when a topicDelete event names its tid.
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.adapter.home.SubjectAdapter;
import com.alex.app.base.BaseListFragment;
import com.alex.e.bean.community.MySubject;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.RequestParams;

import java.util.HashMap;

public class UserThreadsFragment extends BaseListFragment<MySubject> {

    /**
     * User id from key "0"; buildParams adds it as spaceUid only when non-empty, and otherwise the
     * request carries no user id.
     */
    private String userId;

    public static UserThreadsFragment newInstance(String userId) {
        UserThreadsFragment fragment = new UserThreadsFragment();
        Bundle args = new Bundle();
        args.putString("0", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HashMap<String, String> buildParams() {
        HashMap<String, String> params = RequestParams.buildParams(
                "c", "thread",
                "a", "userThreadsList"
        );
        if (!TextUtils.isEmpty(userId)) {
            params.put("spaceUid", userId);
        }
        return params;
    }

    @Override
    protected void initAdapter() {
        adapter = new SubjectAdapter();
        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {

            @Override
            public void onItemClick(View itemView, int position) {
                super.onItemClick(itemView, position);
                // Only the tid comes from the row; no pid or jump page is passed, unlike the
                // user's posts list.
                startActivity(ThreadActivity.newIntentWithPage(getContext(), adapter.getData().get(position).tid, null, 0));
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
        // Stops at the first row whose tid matches the event value; when none matches, the list is
        // left as it is.
        if (TextUtils.equals(result.tag, "topicDelete")) {
            int index = -1;
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).tid.equals(result.value)) {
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
