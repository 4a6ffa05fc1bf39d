/*
 * Connects DouyinActivity's annotated fields to views under a layout root and sends clicks on the
 * left view to onViewClicked. The constructor looks up each required id and casts the view to the
 * field's type. The left view is kept so unbind can detach its listener. unbind clears the fields
 * and the listener; a second call throws IllegalStateException because target is already null.
 */
package com.alex.e.activity.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.OrangeSwipeRefreshLayout;

public class DouyinActivity_ViewBinding implements Unbinder {
    private DouyinActivity target;

    private View leftView;

    @UiThread
    public DouyinActivity_ViewBinding(final DouyinActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", OrangeSwipeRefreshLayout.class);
        // The left view is found once and used for both the field and the click binding. The
        // debouncing listener ignores rapid repeat taps.
        view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
        target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
        leftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.top_bar_parent = Utils.findRequiredViewAsType(source, R.id.top_bar_parent, "field 'top_bar_parent'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DouyinActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields are cleared, so a repeated unbind fails at the check
        // above.
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.left = null;
        target.top_bar_parent = null;

        leftView.setOnClickListener(null);
        leftView = null;
    }
}
