/*
 * Hosts a ThreadFourmFragment under a fixed title set in onCreate, which installs a new fragment
 * as the root and refreshes it at once. Each of the left, right, title, search and page views
 * forwards its click to a matching method on the current fragment. A press does nothing while no
 * fragment is current. The other bound views are only held as fields and are not used here.
 */
package com.alex.e.activity.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.app.base.BaseActivity;
import com.alex.e.R;
import com.alex.e.fragment.bbs.ThreadFourmFragment;

public class ThreadForumActivity extends BaseActivity {

    @BindView(R.id.left)
    ImageView mLeft;
    @BindView(R.id.right)
    ImageView   mRight;
    @BindView(R.id.title)
    TextView    mTitle;
    @BindView(R.id.right2)
    TextView    mRight2;
    @BindView(R.id.search)
    ImageView   mSearch;
    @BindView(R.id.px1)
    View       px1;
    @BindView(R.id.page)
    ImageView   page;
    @BindView(R.id.top_bar_parent)
    RelativeLayout   mTopBarParent;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.divider)
    View divider;

    /**
     * No extras are added, because the fragment is built without arguments.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ThreadForumActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        ButterKnife.bind(this);
        mTitle.setText("版块管理");

        // A new fragment is created on every onCreate, with no lookup of a restored one, and
        // refreshCurrentFragment runs right after it becomes the root.
        setRootFragment(ThreadFourmFragment.newInstance());
        refreshCurrentFragment();
    }

    @OnClick({R.id.left, R.id.right, R.id.title, R.id.search, R.id.page})
    public void onClick(View view) {
        switch (view.getId()) {
            // The left button does not finish the activity directly; closing is left to the
            // fragment's finishActivity.
            case R.id.left: {
                if (getCurrentFragment() != null) {
                    getCurrentFragment().finishActivity();
                }
                break;
            }
            case R.id.right: {
                if (getCurrentFragment() != null) {
                    getCurrentFragment().onActionClick();
                }
                break;
            }
            // A title press asks the fragment to refresh topics rather than handle paging.
            case R.id.title: {
                if (getCurrentFragment() != null) {
                    getCurrentFragment().refreshTopic();
                }
                break;
            }
            case R.id.search: {
                if (getCurrentFragment() != null) {
                    getCurrentFragment().onSearchButtonClick();
                }
                break;
            }
            case R.id.page: {
                if (getCurrentFragment() != null) {
                    getCurrentFragment().onPageButtonClick();
                }
                break;
            }
        }
    }

}
