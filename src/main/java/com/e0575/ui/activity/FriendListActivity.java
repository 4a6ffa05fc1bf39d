/*
 * Shows the friend list screen: it sets the layout, injects the header views, makes back close the
 * activity and sets a fixed title. No data is loaded here.
 */
package com.e0575.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.e0575.base.BaseSwipeBackFragmentActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FriendListActivity extends BaseSwipeBackFragmentActivity {

    @ViewInject(R.id.tv_back)
    private TextView mTvBack;
    @ViewInject(R.id.tv_title)
    private TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rong_im_friends);
        // Injection must come before initView, or the header fields are still null.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        mTvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("好友列表");
    }
}
