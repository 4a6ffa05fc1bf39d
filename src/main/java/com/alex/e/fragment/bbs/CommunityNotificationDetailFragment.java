/*
 * newInstance stores the JSON string under key "0". initViews parses that string into a
 * Notification. The title, content and time text views are filled by the matching ViewBinding
 * class.
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.app.base.BaseCompatFragment;
import com.alex.app.util.JsonUtil;
import com.alex.e.R;
import com.alex.e.bean.community.Notification;

/**
 * Shows one notification passed in as JSON.
 */
public class CommunityNotificationDetailFragment extends BaseCompatFragment {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.time)
    TextView mTime;

    /**
     * The key "0" must match the getString call in initViews.
     */
    public static CommunityNotificationDetailFragment newInstance(String json) {
        CommunityNotificationDetailFragment fragment = new CommunityNotificationDetailFragment();
        Bundle args = new Bundle();
        args.putString("0", json);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        // Parsing goes through JsonUtil into the Notification bean.
        Notification notification = JsonUtil.fromJson(getArguments().getString("0"), Notification.class);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return com.alex.e.R.layout.fmt_community_notification;
    }
}
