/*
 * Base for presenters that hold a BaseView and forward Android calls to it. Context, fragment
 * manager, lifecycle transformer and activity starts all go through view. After detach sets view
 * to null, only getActivity is null-safe, and the others throw NullPointerException. The hooks
 * onViewCreated, onActivityResult and restoreState are empty so that subclasses can override them.
 */
package com.alex.e.presenter.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.alex.core.ui.base.BaseView;

public abstract class BasePresenter<T extends BaseView> implements FragmentHost {
    public T view;

    public BasePresenter(T view) {
        this.view = view;
    }

    public void setLoading2(boolean loading) {
        view.setLoading(loading);
    }


    @Override
    public FragmentManager getChildFragmentManager() {
        return view.getChildFragmentManager();
    }

    @Override
    public Activity getActivity() {
        if (view != null) {
            return view.getActivity();
        }
        return null;
    }

    @Override
    public <R> com.trello.rxlifecycle2.LifecycleTransformer<R> getObservable() {
        // Returns the view's createHelper transformer; callers compose it into Rx chains to tie
        // them to the view's lifecycle.
        return view.createHelper();
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    public void onViewCreated() {

    }

    public void detach() {
        view = null;
    }

    @Override
    public void startActivity(Intent intent) {
        view.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int request) {
        view.startActivityForResult(intent, request);
    }


    public void onActivityResult(int request, int result, Intent data) {

    }

    public void restoreState(Bundle data) {

    }
}
