/*
 * Wires JpushSetFragment to its layout: finds the two switches and the frame layout, and attaches
 * a debouncing click listener that forwards to onViewClicked on four views. Each clicked view is
 * kept in a field so unbind can detach its listener. unbind clears the target's fields and all
 * four listeners, and a second call throws IllegalStateException.
 */
package com.alex.e.fragment.menu.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class JpushSetFragment_ViewBinding implements Unbinder {
    private JpushSetFragment target;

    private View view2131296677;
    private View view2131296667;
    private View view2131296682;
    private View view2131296654;

    @UiThread
    public JpushSetFragment_ViewBinding(final JpushSetFragment target, View source) {
        this.target = target;

        // One local is reused for each view that needs a click listener.
        View view;
        target.scPushset = Utils.findRequiredViewAsType(source, R.id.sc_pushset, "field 'scPushset'", SwitchCompat.class);
        target.scIm = Utils.findRequiredViewAsType(source, R.id.sc_im, "field 'scIm'", SwitchCompat.class);
        // This view is both a bound field and a click target, so it is found once, then cast for
        // the field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.fl_black_im, "field 'flBlackIm' and method 'onViewClicked'");
        target.flBlackIm = Utils.castView(view, R.id.fl_black_im, "field 'flBlackIm'", FrameLayout.class);
        view2131296654 = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession before they reach
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_seek, "method 'onViewClicked'");
        view2131296677 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_seek_people, "method 'onViewClicked'");
        view2131296667 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_post, "method 'onViewClicked'");
        view2131296682 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        JpushSetFragment target = this.target;
        // The target doubles as a guard against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeat call fails at the guard above.
        this.target = null;

        target.scPushset = null;
        target.scIm = null;
        target.flBlackIm = null;

        // Detaching the listeners stops the views from keeping a reference to the target after
        // unbind.
        view2131296654.setOnClickListener(null);
        view2131296654 = null;
        view2131296677.setOnClickListener(null);
        view2131296677 = null;
        view2131296667.setOnClickListener(null);
        view2131296667 = null;
        view2131296682.setOnClickListener(null);
        view2131296682 = null;
    }
}
