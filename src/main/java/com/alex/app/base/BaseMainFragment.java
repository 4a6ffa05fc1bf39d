/*
 * Base for fragments hosted by MainActivity: it keeps the host activity, opens login for a result
 * and hands results back to MainActivity.
 */
package com.alex.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.user.LoginActivity;

public abstract class BaseMainFragment extends BaseCompatFragment {
    protected MainActivity mainActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        mainActivity = (MainActivity) getActivity();
    }

    protected void startLoginForResult() {
        // The login result comes back to this fragment with request code 10001.
        startActivityForResult(LoginActivity.newIntent(getContext()), 10001);
    }

    protected void dispatchMainResult(int requestCode, int resultCode, Intent data) {
        if (mainActivity != null) {
            mainActivity.dispatchActivityResult(requestCode, resultCode, data);
        }
    }
}
