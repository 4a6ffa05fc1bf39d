/*
 * Wires DevelopFragment to its inflated layout. The constructor looks up the switch and the click
 * view, stores the switch in the fragment, and routes both views' events to the fragment's
 * handlers; unbind undoes this, and may run only once.
 */
package com.alex.e.fragment.log;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

/**
 * FragmentName : DevelopFragment
 *
 */
public class DevelopFragment_ViewBinding implements Unbinder {
    private DevelopFragment target;
    /**
     * These views are kept only so that unbind can detach the listeners set on them.
     */
    private View scResultView;
    private View clickView;

    @UiThread
    public DevelopFragment_ViewBinding(final DevelopFragment target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails with the given description when the id is missing, so a layout
        // without sc_result stops binding here.
        view = Utils.findRequiredView(source, R.id.sc_result, "field 'scResult' and method 'onCheckedChanged'");
        target.scResult = Utils.castView(view, R.id.sc_result, "field 'scResult'", SwitchCompat.class);
        scResultView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.click, "method 'onViewClicked'");
        clickView = view;
        // The debouncing listener drops a repeat click that arrives before it re-enables, so a
        // quick double tap does not start two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DevelopFragment target = this.target;
        // A second unbind throws instead of passing silently, because the first call cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field and both listeners means neither view keeps a path back to the
        // fragment after unbind.
        target.scResult = null;

        ((CompoundButton) scResultView).setOnCheckedChangeListener(null);
        scResultView = null;
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
