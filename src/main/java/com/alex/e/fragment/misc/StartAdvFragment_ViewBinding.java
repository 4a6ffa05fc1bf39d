/*
 * Wires StartAdvFragment's views to its fields when constructed and clears them again in unbind.
 * The constructor looks up each required view in the source hierarchy and stores it in the
 * fragment. It routes clicks on the ad image and on the step layout to the fragment's onClick.
 * unbind must then be called once to null the fields and detach both listeners.
 */
package com.alex.e.fragment.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.alex.e.R;

public class StartAdvFragment_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the fragment; unbind sets it to null, which also marks the binding
     * as cleared.
     */
    private StartAdvFragment target;

    private View view2131296804;
    private View view2131297010;

    @UiThread
    public StartAdvFragment_ViewBinding(final StartAdvFragment target, View source) {
        this.target = target;

        View view;
        // Fails if iv_ad is missing, putting the description string in the error; the same view is
        // kept both as a field and for its click listener.
        view = Utils.findRequiredView(source, R.id.iv_ad, "field 'mIvAd' and method 'onClick'");
        target.mIvAd = Utils.castView(view, R.id.iv_ad, "field 'mIvAd'", ImageView.class);
        view2131296804 = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks before calling onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'mTvStep'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.layout_step, "field 'mLayoutStep' and method 'onClick'");
        target.mLayoutStep = Utils.castView(view, R.id.layout_step, "field 'mLayoutStep'", FrameLayout.class);
        view2131297010 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.iv_start_logo_new = Utils.findRequiredViewAsType(source, R.id.iv_start_logo_new, "field 'iv_start_logo_new'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StartAdvFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvAd = null;
        target.mTvStep = null;
        target.mProgressBar = null;
        target.mLayoutStep = null;
        target.iv_start_logo_new = null;

        view2131296804.setOnClickListener(null);
        view2131296804 = null;
        view2131297010.setOnClickListener(null);
        view2131297010 = null;
    }
}
