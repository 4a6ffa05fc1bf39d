package com.alex.e.activity.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.app.base.BaseActivity;
import com.alex.e.fragment.bbs.ThreadFourmFragment;

/**
 * Shows a single fragment on the same layout as ThreadActivity, with a fixed title and five
 * clickable header views.
 */
public class ThreadForumActivity extends BaseActivity {

    @BindView(R.id.left)
    ImageView mLeft;
    @BindView(R.id.right)
    ImageView   mRight;
    @BindView(cn.smssdk.R.id.title)
    TextView    mTitle;
    @BindView(2131297388)
    TextView    mRight2;
    @BindView(2131296919)
    ImageView   mSearch;
    @BindView(2131297311)
    View       px1;
    @BindView(2131297257)
    ImageView   page;
    @BindView(2131297674)
    RelativeLayout   mTopBarParent;
    @BindView(2131297135)
    LinearLayout ll_top;
    @BindView(2131296555)
    View divider;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ThreadForumActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493316);
        ButterKnife.bind(this);
        // The title is fixed text, not taken from the intent.
        mTitle.setText("版块管理");

        // Unlike ThreadActivity, no fragment tag lookup happens here, so each recreation builds a
        // new fragment.
        setRootFragment(ThreadFourmFragment.newInstance());
        refreshCurrentFragment();
    }

    @OnClick({R.id.left, R.id.right, cn.smssdk.R.id.title, 2131296919, 2131297257})
    public void onClick(View view) {
        // Every branch does nothing while no fragment is attached.
        switch (view.getId()) {
            case R.id.left: {
                if (getCurrentFragment() != null) {
                    // Back delegates closing to the fragment instead of calling finish here.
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
            case cn.smssdk.R.id.title: {
                if (getCurrentFragment() != null) {
                    getCurrentFragment().refreshTopic();
                }
                break;
            }
            case 2131296919: {
                if (getCurrentFragment() != null) {
                    getCurrentFragment().onSearchButtonClick();
                }
                break;
            }
            case 2131297257: {
                if (getCurrentFragment() != null) {
                    getCurrentFragment().onPageButtonClick();
                }
                break;
            }
        }
    }

}
