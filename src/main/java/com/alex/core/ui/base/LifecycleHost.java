/*
 * Contract for an object exposing its activity, child fragment manager, RxLifecycle transformers
 * that bind streams to its lifecycle, and activity starting.
 */
package com.alex.core.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

public interface LifecycleHost {
    Activity getActivity();

    FragmentManager getChildFragmentManager();

    <T> com.trello.rxlifecycle2.LifecycleTransformer<T> bindToLifecycle();

    <T> com.trello.rxlifecycle2.LifecycleTransformer<T> createHelper();

    void startActivity(Intent intent);
}
