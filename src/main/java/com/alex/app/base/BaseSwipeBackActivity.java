/*
 * Base activity that adds edge swipe-to-close through SwipeBackHelper and logs each lifecycle
 * callback. Swipe-back is active only on API 21 and above while swipeBackEnabled holds; in that
 * case onCreate sets up the page before super.onCreate, onPostCreate and onDestroy forward to the
 * helper, and findViewById falls back to the swipe-back layout. MainActivity still gets a page,
 * but with swiping turned off. The SwipeListener callbacks are empty so subclasses can override
 * them.
 */
package com.alex.app.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.alex.e.activity.main.MainActivity;
import com.alex.app.util.LogUtil;
import com.jude.swipbackhelper.SwipeBackLayout;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;
import com.jude.swipbackhelper.SwipeListener;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class BaseSwipeBackActivity extends RxAppCompatActivity implements SwipeListener{

    /**
     * Cleared by disableSwipeBack, which has to run before onCreate because onCreate, onPostCreate
     * and onDestroy all read it and must agree.
     */
    private boolean swipeBackEnabled=true;

    private void initSwipeBack() {
        // The helper is registered first so getCurrentPage can return this activity's page.
        SwipeBackHelper.onCreate(this);
        SwipeBackPage swipeBackHelper = SwipeBackHelper.getCurrentPage(this);
        // configure the swipe-back page of this activity
        swipeBackHelper.setSwipeBackEnable(isSwipeBackAllowed());
        swipeBackHelper.setSwipeEdge(150);
        swipeBackHelper.setSwipeEdgePercent(0.15f);
        swipeBackHelper.setSwipeSensitivity(0.5f);
        swipeBackHelper.setScrimColor(0);
        swipeBackHelper.setClosePercent(0.4f);
        swipeBackHelper.setSwipeRelateEnable(true);
        swipeBackHelper.setSwipeRelateOffset(500);
        swipeBackHelper.setDisallowInterceptTouchEvent(false);
        swipeBackHelper.addListener(this);
    }

    private boolean isSwipeBackAllowed() {
        return !(this instanceof MainActivity);
    }

    public void disableSwipeBack(){
        swipeBackEnabled = false;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return SwipeBackHelper.getCurrentPage(this).getSwipeBackLayout();
    }
    /**
     * Needs both the flag and API 21 (Lollipop) or higher.
     */
    public boolean isSwipeBackEnabled() {
        return swipeBackEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;//lollipop
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Views not found in the normal hierarchy are looked up in the swipe-back layout.
        if (v == null && isSwipeBackEnabled() && getSwipeBackLayout() != null) {
            return getSwipeBackLayout().findViewById(id);
        }
        return v;
    }

    @Override
    public void onEdgeTouch() {}

    @Override
    public void onScrollToClose() {}

    @Override
    public void onScroll(float fractionAnchor, int fractionScreen) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The same condition guards onPostCreate and onDestroy, so the helper gets a matching
        // create and destroy pair.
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
            SwipeBackHelper.onDestroy(this);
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
            SwipeBackHelper.onPostCreate(this);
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
