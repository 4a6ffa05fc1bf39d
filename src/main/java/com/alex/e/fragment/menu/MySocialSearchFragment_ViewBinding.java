/*
 * Connects MySocialSearchFragment to its layout. It stores the search header in the fragment and
 * attaches a debouncing click listener to four views. Each listener forwards the clicked view to
 * onViewClicked, which tells them apart by id. Every view is kept in a field so unbind can remove
 * its listener and drop the reference.
 */
package com.alex.e.fragment.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.HeadSearch;

/**
 * FragmentName : MySocialSearchFragment
 *
 */
public class MySocialSearchFragment_ViewBinding implements Unbinder {
    private MySocialSearchFragment target;
    /**
     * One field per clickable view, filled in the constructor and nulled on unbind.
     */
    private View layoutFirstView;
    private View doubleCloseMacaoView;
    private View discoveryView;
    private View friendView;

    @UiThread
    public MySocialSearchFragment_ViewBinding(MySocialSearchFragment target, View source) {
        this.target = target;

        target.hs = Utils.findRequiredViewAsType(source, R.id.hs, "field 'hs'", HeadSearch.class);

        // findRequiredView fails binding with this description if the layout lacks the id, so all
        // four views must exist.
        View view = Utils.findRequiredView(source, R.id.layout_first, "method 'onViewClicked'");
        layoutFirstView = view;
        // The debouncing listener ignores a repeat click that arrives before it re-enables, so a
        // quick double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.double_close_macao, "method 'onViewClicked'");
        doubleCloseMacaoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_discovery, "method 'onViewClicked'");
        discoveryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_friend, "method 'onViewClicked'");
        friendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MySocialSearchFragment target = this.target;
        // Calling unbind twice throws, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hs = null;

        // Removing each listener keeps the views from holding the fragment after unbind.
        layoutFirstView.setOnClickListener(null);
        layoutFirstView = null;
        doubleCloseMacaoView.setOnClickListener(null);
        doubleCloseMacaoView = null;
        discoveryView.setOnClickListener(null);
        discoveryView = null;
        friendView.setOnClickListener(null);
        friendView = null;
    }
}
