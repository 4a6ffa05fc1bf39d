/*
 * Binds the RecyclerView and swipe refresh layout of DevelopLogFragment by id and type, and clears
 * both fields on unbind, which may be called only once.
 */
package com.alex.e.fragment.log;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.OrangeSwipeRefreshLayout;

/**
 * FragmentName : DevelopLogFragment
 *
 */
public class DevelopLogFragment_ViewBinding implements Unbinder {
    private DevelopLogFragment target;

    @UiThread
    public DevelopLogFragment_ViewBinding(DevelopLogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType checks both that the id exists and that the view has the expected
        // class, and fails binding otherwise.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", OrangeSwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DevelopLogFragment target = this.target;
        // A second call throws because target is nulled just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
