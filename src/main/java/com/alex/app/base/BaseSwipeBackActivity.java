package com.alex.app.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.alex.e.activity.main.MainActivity;
import com.alex.app.util.LogUtil;
import com.jude.swipbackhelper.SwipeBackLayout;
import com.jude.swipbackhelper.b_2;
import com.jude.swipbackhelper.c_2;
import com.jude.swipbackhelper.d_2;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class BaseSwipeBackActivity extends RxAppCompatActivity implements d_2{

    private boolean swipeBackEnabled=true;

    /**
     * Registers this activity with the swipe-back helper and sets its parameters. MainActivity is
     * registered, but swiping back is turned off for it.
     */
    private void initSwipeBack() {
        b_2.d(this);
        c_2 swipeBackHelper = b_2.b(this);
        // configure the swipe-back page of this activity
        swipeBackHelper.j(isSwipeBackAllowed());
        swipeBackHelper.k(150);
        swipeBackHelper.l(0.15f);
        swipeBackHelper.o(0.5f);
        swipeBackHelper.i(0);
        swipeBackHelper.g(0.4f);
        swipeBackHelper.m(true);
        swipeBackHelper.n(500);
        swipeBackHelper.h(false);
        swipeBackHelper.a(this);
    }

    private boolean isSwipeBackAllowed() {
        return !(this instanceof MainActivity);
    }

    public void disableSwipeBack(){
        swipeBackEnabled = false;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return b_2.b(this).b();
    }
    public boolean isSwipeBackEnabled() {
        // Swipe-back applies only on Lollipop or newer. disableSwipeBack has to run before
        // onCreate to take effect.
        return swipeBackEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;//lollipop
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Views that have moved under the swipe-back layout are looked up there when the normal
        // lookup gives null.
        if (v == null && isSwipeBackEnabled() && getSwipeBackLayout() != null) {
            return getSwipeBackLayout().findViewById(id);
        }
        return v;
    }

    @Override
    public void Q0() {}

    @Override
    public void R0() {}

    @Override
    public void n0(float fractionAnchor, int fractionScreen) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Helper setup has to come before super.onCreate, and the matching teardown and
        // post-create steps check the same condition.
        if(isSwipeBackEnabled()){
            initSwipeBack();
        }
        super.onCreate(savedInstanceState);
        LogUtil.logActivity(toString() + " onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(isSwipeBackEnabled()){
            b_2.e(this);
        }
        LogUtil.logActivity(toString() + " onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logActivity(toString() + " onPause");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(isSwipeBackEnabled()){
            b_2.f(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.logActivity(toString() + " onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logActivity(toString() + " onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.logActivity(toString() + " onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.logActivity(toString() + " onStop");

    }
}
