/*
 * Gives a screen backed by an ActivityHost a FragmentPagerHelper and forwards paging, result and
 * visibility calls to it. The helper is created on first use by any forwarding method, so the
 * calls may come in any order. getFragmentCallback builds the helper's adapter from the host's
 * child fragment manager. Subclasses implement initView, and ready is a plain flag that they set
 * and read.
 */
package com.alex.e.presenter.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.presenter.FragmentPagerHelper;
import com.alex.core.ui.base.ActivityHost;

public abstract class FragmentDelegate<T extends ActivityHost> {
    protected T view;
    private FragmentPagerHelper helper;
    /**
     * Changed only through setReady and read only through isReady.
     */
    private boolean ready;

    public FragmentDelegate(T view) {
        this.view = view;
    }

    private FragmentPagerHelper getHelper() {
        if (helper == null) {
            helper = new FragmentPagerHelper();
        }
        return helper;
    }

    public void showDialog(BaseCompatFragment fragment, String dialogTag, boolean requestReturn) {
        getHelper().sendToAdapter(fragment, dialogTag, requestReturn);
    }

    public Activity getActivity() {
        return view.getActivity();
    }

    public void release() {
        getHelper().releaseAdapter();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes request and result codes on, while handleResult below sends an int tag and data
        // to a separate dispatch.
        getHelper().dispatchResult(requestCode, resultCode, data);
    }

    public void onStart() {
        getHelper().notifyShow();
    }

    public void closeView() {
        view.finish();
    }

    public FragmentTabAdapter getFragmentCallback() {
        return getHelper().getAdapter(view.getChildFragmentManager());
    }

    public abstract void initView();

    public boolean isReady() {
        return ready;
    }

    public void onVisibilityChanged(boolean visible) {

    }

    public BaseCompatFragment getDialogAt(int index) {
        return getHelper().getItem(index);
    }

    public void clearCache() {
        getHelper().notifyDataChanged();
    }

    public void handleResult(int tag, Intent data) {
        getHelper().dispatchActivityResult(tag, data);
    }

    /**
     * Forwards the position to the helper's selectPage.
     */
    public void setMode(int position) {
        getHelper().selectPage(position);
    }

    public void reset() {
        getHelper().refresh();
    }

    public void setRefreshing(boolean refreshing) {
        // The flag goes to the helper's setUserVisible.
        getHelper().setUserVisible(refreshing);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void onClick(View view) {

    }

    public void startActivityForResult(Intent intent, int requestCode) {
        view.startActivityForResult(intent, requestCode);
    }
}
