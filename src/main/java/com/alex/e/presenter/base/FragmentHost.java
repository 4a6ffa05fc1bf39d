/*
 * Lists what helper presenters need from their host: context, activity, child fragment manager, a
 * lifecycle transformer for Rx chains, and activity starts.
 */
package com.alex.e.presenter.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

public interface FragmentHost extends ActivityProvider {
    Context getContext();

    FragmentManager getChildFragmentManager();

    <T> com.trello.rxlifecycle2.LifecycleTransformer<T> getObservable();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);
}
