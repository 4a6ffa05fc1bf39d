/*
 * Connects a BaseCompatFragment to a presenter of type T. The constructor records the fragment and
 * its activity, stores the lazy flag, asks the subclass for the presenter and only then builds the
 * root view. Clicks, activity results, resume and visibility events arrive here and are passed on
 * to the presenter. The lazy flag decides which presenter calls the visibility events turn into,
 * and activity starts go through the owning fragment.
 */
package com.alex.app.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.alex.e.activity.user.LoginActivity;
import com.alex.e.bean.event.MainBg;
import com.alex.e.presenter.base.FragmentDelegate;
import com.alex.core.ui.base.ActivityHost;

public abstract class BaseFragmentDelegate<T extends FragmentDelegate> implements ActivityHost,
        View.OnClickListener {

    private Activity activity;
    private View rootView;
    private BaseCompatFragment fragment;
    protected T presenter;

    private boolean hidden;
    private boolean lazy;

    /**
     * The presenter is created before createView runs, so a subclass's view builder can already
     * use it; swapping the two lines would hand createView a null presenter.
     */
    public BaseFragmentDelegate(BaseCompatFragment baseCompatFragment, boolean z) {
        this.fragment = baseCompatFragment;
        this.activity = baseCompatFragment.getActivity();
        setLazy(z);
        this.presenter = createPresenter();
        this.rootView = createView(LayoutInflater.from(this.activity));
    }

    private void setLazy(boolean z) {
        this.lazy = z;
    }

    public abstract void initData();

    protected abstract T createPresenter();

    protected abstract View createView(LayoutInflater layoutInflater);

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public void finish() {
        // finish here does not close the activity: it opens the login screen through
        // startActivityForward.
        startActivityForward(LoginActivity.newIntent(this.activity));
    }

    public View getRootView() {
        return this.rootView;
    }

    public FragmentManager getFragmentManager() {
        return this.fragment.getFragmentManager();
    }

    @Override
    public FragmentManager getChildFragmentManager() {
        return this.fragment.getChildFragmentManager();
    }

    public boolean isPresenterReady() {
        return this.presenter.isReady();
    }

    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * This path passes only the int and the Intent to handleResult, while dispatchActivityResult
     * passes request code, result code and Intent to the presenter's onActivityResult.
     */
    public void onActivityResult(int i, Intent intent) {
        T t = this.presenter;
        if (t != null) {
            t.handleResult(i, intent);
        }
    }

    public void dispatchActivityResult(int i, int i2, Intent intent) {
        T t = this.presenter;
        if (t != null) {
            t.onActivityResult(i, i2, intent);
        }
    }

    @Override
    public void onClick(View view) {
        T t = this.presenter;
        if (t != null) {
            t.onClick(view);
        }
    }

    /**
     * initView runs again on resume only while the presenter reports ready, a flag set through
     * dispatchVisibilityChanged.
     */
    public void onResume() {
        if (this.presenter.isReady()) {
            this.presenter.initView();
        }
    }

    /**
     * With lazy set, becoming visible calls the presenter's onStart; otherwise it calls initView.
     */
    public void dispatchVisible() {
        T t = this.presenter;
        if (t != null) {
            if (this.lazy) {
                t.onStart();
            } else {
                t.initView();
            }
        }
    }

    /**
     * With lazy set, the hidden flag goes to setRefreshing; otherwise it goes to
     * onVisibilityChanged.
     */
    public void dispatchHidden(boolean z) {
        T t = this.presenter;
        if (t != null) {
            if (this.lazy) {
                t.setRefreshing(z);
            } else {
                t.onVisibilityChanged(z);
            }
        }
    }

    public void dispatchVisibilityChanged(boolean flag) {
        presenter.setReady(flag);
    }

    @Override
    public void startActivityForResult(Intent intent, int i) {
        BaseCompatFragment baseCompatFragment = this.fragment;
        if (baseCompatFragment != null) {
            baseCompatFragment.startActivityForResult(intent, i);
        }
    }

    public void setHidden(boolean z) {
        this.hidden = z;
    }

    /**
     * Request code -1 is negative, so Android starts the activity without delivering a result to
     * onActivityResult.
     */
    public void startActivityForward(Intent intent) {
        startActivityForResult(intent, -1);
    }

    public void onMainBgChanged(MainBg mainBg) {
    }
}
