/*
 * Hosts one thread fragment in a container layout. The fragment is built from the intent extras
 * tid, pid, page, isShowKeyboard and copy_password_token, or takes tid from a data URI's query.
 * The three static factories write those extras, and onCreate reads them back with defaults of
 * null, 0 and false. Title-bar clicks go to the current fragment. The fragment calls back through
 * onFragCallback to set the title or to close with RESULT_OK, and a RESULT_OK for request 10001
 * makes it refresh.
 */
package com.alex.e.activity.bbs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.app.base.BaseActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.util.KeyboardUtil;
import com.alex.e.R;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.fragment.bbs.ThreadFragment;

public class ThreadActivity extends BaseActivity implements BaseCompatFragment.BaseFragmentCallback {
    @BindView(R.id.right)
    ImageView   mRight;
    @BindView(R.id.title)
    TextView    mTitle;
    @BindView(R.id.page)
    ImageView   page;

    /**
     * A null or empty tid or password is left out of the intent, so onCreate reads it back as
     * null.
     */
    public static Intent newIntent(Context context, String tid, String password) {
        Intent intent = new Intent(context, ThreadActivity.class);
        if (!TextUtils.isEmpty(tid)) {
            intent.putExtra("tid", tid);
        }
        if (!TextUtils.isEmpty(password)) {
            intent.putExtra("copy_password_token", password);
        }
        return intent;
    }

    /**
     * A page of 0 is not stored, but onCreate reads a missing page as 0, so both cases give the
     * fragment page 0.
     */
    public static Intent newIntentWithPage(Context context, String tid, String pid, int page) {
        Intent intent = new Intent(context, ThreadActivity.class);
        if (!TextUtils.isEmpty(tid)) {
            intent.putExtra("tid", tid);
        }
        if (!TextUtils.isEmpty(pid)) {
            intent.putExtra("pid", pid);
        }
        if (page != 0) {
            intent.putExtra("page", page);
        }
        return intent;
    }

    /**
     * Same extras as newIntentWithPage, plus isShowKeyboard, which is written even when false.
     */
    public static Intent newIntentShowKeyboard(Context context, String tid, String pid, int page, boolean isShowKeyboard) {
        Intent intent = new Intent(context, ThreadActivity.class);
        if (!TextUtils.isEmpty(tid)) {
            intent.putExtra("tid", tid);
        }
        if (!TextUtils.isEmpty(pid)) {
            intent.putExtra("pid", pid);
        }
        if (page != 0) {
            intent.putExtra("page", page);
        }
        intent.putExtra("isShowKeyboard", isShowKeyboard);
        return intent;
    }

    @Override
    public void onFragCallback(FragCallback params) {
        // Only intValue 11 and 12 are acted on, and any other value is ignored. Value 11 copies
        // value1 into the title, guarded in case the title view is not bound.
        switch (params.intValue) {
            case 11: {
                if (mTitle != null) mTitle.setText(params.value1);
                break;
            }
            case 12: {
                // The result is set before finish() so that the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;
            }
        }
    }

    @Override
    public void handleAction(String message) {
    }

    /**
     * The left button and fragment callback 12 both close through this override, so
     * redirectToMainIfLoggedIn runs after super.finish() on each of those paths.
     */
    @Override
    public void finish() {
        super.finish();
        redirectToMainIfLoggedIn();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a RESULT_OK for request 10001 reloads the fragment; a cancelled or other result
            // does nothing.
            case 10001: {
                if (resultCode == RESULT_OK) {
                    getCurrentFragment().refresh();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        ButterKnife.bind(this);

        mRight.setImageResource(R.drawable.ic_title_official_account);
        Intent data = getIntent();
        String tid = data.getStringExtra("tid");
        String pid = data.getStringExtra("pid");
        int page = data.getIntExtra("page", 0);
        boolean isShowKeyboard = data.getBooleanExtra("isShowKeyboard", false);
        String copyPasswordToken = data.getStringExtra("copy_password_token");
        Uri uri = data.getData();
        // A data URI replaces the tid extra with its tid query parameter. If the URI has no such
        // parameter, getQueryParameter returns null and tid becomes null.
        if (uri != null) {
            String query = uri.getQueryParameter("tid");
            tid = query;
        }
        // On recreation the fragment manager has already restored the fragment under this tag, so
        // it is looked up rather than rebuilt from the extras, and its state is kept.
        if (savedInstanceState != null) {
            setRootFragment((BaseCompatFragment) getSupportFragmentManager().findFragmentByTag("ThreadActivity_Fragment"));
        } else {
            setRootFragment(ThreadFragment.newInstance(tid, pid, page, isShowKeyboard, copyPasswordToken));
        }
        // The replace uses the same tag that the restore branch searches for, so a later
        // recreation can find the fragment.
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.frame_layout_thread, getCurrentFragment(), "ThreadActivity_Fragment")
            .commit();
        KeyboardUtil.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.left, R.id.right, R.id.title, R.id.page})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left: {
                finish();
                break;
            }
            // Title and page share one action: the fragment handles the page press, then the page
            // icon is reset to its default drawable.
            case R.id.title:
            case R.id.page: {
                if (getCurrentFragment() != null) {
                    getCurrentFragment().onPageButtonClick();
                }
                page.setImageResource(R.drawable.ic_thread_page);
                break;
            }
            case R.id.right: {
                if (getCurrentFragment() != null) {
                    getCurrentFragment().onActionClick();
                }
                break;
            }
        }
    }
}
