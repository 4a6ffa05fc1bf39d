/*
 * Adapts an activity to a fragment-style API so shared code can treat both alike: getActivity and
 * getContext return the activity itself, and both fragment-manager getters return the support
 * fragment manager.
 */
package com.alex.core.ui.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.alex.app.base.BaseActivity;

public abstract class BaseActivityV2 extends BaseActivity {

    public Context getContext() {
        return this;
    }

    // Binds to this activity's lifecycle until it is destroyed.
    @Override
    public <R> com.trello.rxlifecycle2.LifecycleTransformer<R> createHelper() {
        return bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.DESTROY);
    }

    @Override
    public FragmentManager getChildFragmentManager() {
        // An activity has no child fragment manager of its own, so this returns the same support
        // fragment manager as getSupportManager.
        return getSupportFragmentManager();
    }

    @Override
    public FragmentManager getSupportManager() {
        return getSupportFragmentManager();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Does nothing here; a refresh only has an effect in a subclass that overrides it.
     */
    public void refresh() {
    }
}
