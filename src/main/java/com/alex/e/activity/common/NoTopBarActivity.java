/*
 * Hosts a single root fragment on a screen without a top bar, choosing the fragment from an int
 * type in extra "0" and its arguments from a NoTopBarBean in extra "p". createIntent packs both
 * values; onCreate unpacks them, picks the fragment in a switch, and finishes at once when no
 * current fragment results.
 */
package com.alex.e.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alex.e.R;
import com.alex.app.base.BaseActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.other.NoTopBarBean;
import com.alex.e.fragment.bbs.LongImageFragment;
import com.alex.e.fragment.menu.MenuPageFragment;
import com.alex.e.fragment.weibo.WeiboVideoFragment;
import com.alex.app.util.StatusBarUtils;

public class NoTopBarActivity extends BaseActivity implements BaseCompatFragment.BaseFragmentCallback {

    /**
     * Type codes read by onCreate's switch; VIEW_LONG_IMAGE passes bean.stringValue1 to
     * LongImageFragment.
     */
    public static final int VIEW_LONG_IMAGE = 3;

    public static final int MENU_CENTER = 34;

    private int type;
    private NoTopBarBean bean;
    @BindView(R.id.no_top_bar_root)
    CoordinatorLayout mNoTopBarRoot;

    public static Intent createIntent(int type, Context context, NoTopBarBean noTopBarBean) {
        Intent intent = new Intent(context, NoTopBarActivity.class);
        intent.putExtra("0", type);
        intent.putExtra("p", noTopBarBean);
        return intent;
    }

    @Override
    protected void finishTransition() {
        // The fade pair is applied only outside night mode.
        if (!isNightMode()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        beforeOnCreate();
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        type = intent.getIntExtra("0", 0);
        bean = intent.getParcelableExtra("p");
        setContentView(R.layout.activity_no_top_bar);
        ButterKnife.bind(this);
        // With fitsSystemWindows off, the root gets no padding for system bars such as the status
        // bar.
        mNoTopBarRoot.setFitsSystemWindows(false);
        // A type that matches none of the three cases sets no fragment, which the check below
        // turns into an immediate finish; type 96 uses both strings of the bean.
        switch (type) {
            case MENU_CENTER:
                setRootFragment(MenuPageFragment.newInstance());
                break;
            case VIEW_LONG_IMAGE:
                StatusBarUtils.setStatusBarDarkMode(this, false);
                setStatusBarColor(R.color.colorPrimary);
                setRootFragment(LongImageFragment.newInstance(bean.stringValue1));
                break;
            // weibo video
            case 96:
                setStatusBarColor(R.color.colorPrimary);
                setRootFragment(WeiboVideoFragment.newInstance(bean.stringValue1, bean.stringValue2));
                break;
        }
        // Returning after finish keeps refreshCurrentFragment from running with no fragment.
        if (getCurrentFragment() == null) {
            finish();
            return;
        }
        refreshCurrentFragment();
    }

    @Override
    public void handleAction(String title) {

    }

    @Override
    public void onFragCallback(FragCallback fragCallback) {

    }

}
