package com.alex.presenter.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alex.e.presenter.base.FragmentHost;

/**
 * Helper presenter that reaches context, activity launches and the lifecycle binding through its
 * host view.
 */
public abstract class ContextPresenter<V extends FragmentHost> extends Presenter<V> {

    public ContextPresenter(V view) {
        super(view);
    }

    /**
     * After detachView, view is null and these calls throw NullPointerException.
     */
    public Context getContext() {
        return view.getContext();
    }

    public Activity getActivity() {
        return view.getActivity();
    }

    /**
     * Ends the stream with the host's lifecycle.
     */
    public <T> com.trello.rxlifecycle2.LifecycleTransformer<T> getRouter() {
        // Apply with compose so that the stream ends with the host's lifecycle.
        return view.getObservable();
    }

    public void startActivity2(Intent intent) {
        view.startActivity(intent);
    }

    public void startActivityForResult2(Intent intent, int requestCode) {
        view.startActivityForResult(intent, requestCode);
    }
}
