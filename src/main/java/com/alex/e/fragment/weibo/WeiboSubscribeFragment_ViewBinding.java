/*
 * Connects the subscribe fragment to its layout: the grid, the content container and the error
 * view are looked up by id and assigned to the fragment's fields. The error view also gets a
 * debouncing click listener that calls onViewClicked, so rapid repeated taps collapse into one
 * retry.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class WeiboSubscribeFragment_ViewBinding implements Unbinder {

    private WeiboSubscribeFragment target;

    private View errorView;

    @UiThread
    public WeiboSubscribeFragment_ViewBinding(WeiboSubscribeFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
        View error = Utils.findRequiredView(source, R.id.error, "field 'error' and method 'onViewClicked'");
        target.error = Utils.castView(error, R.id.error, "field 'error'", TextView.class);
        // The error view is kept here so unbind can remove its listener after the fragment's field
        // is nulled.
        errorView = error;
        error.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeiboSubscribeFragment target = this.target;
        // A second unbind throws, since the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.ll_bg = null;
        target.error = null;

        errorView.setOnClickListener(null);
        errorView = null;
    }
}
