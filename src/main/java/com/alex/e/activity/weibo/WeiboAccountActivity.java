/*
 * Shows the account layout and forwards text from fragment callbacks to the current fragment's
 * post button. Other fragment callbacks are ignored.
 */
package com.alex.e.activity.weibo;

import android.os.Bundle;

import com.alex.app.base.BaseActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.R;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.fragment.weibo.WeiboAccountFragment;

public class WeiboAccountActivity extends BaseActivity implements BaseCompatFragment.BaseFragmentCallback {

    @Override
    public void onFragCallback(FragCallback callback) {
    }

    /**
     * The current fragment must be a WeiboAccountFragment; otherwise the cast throws
     * ClassCastException.
     */
    @Override
    public void handleAction(String text) {
        ((WeiboAccountFragment) getCurrentFragment()).updatePostButton(text);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_account);
    }


}
