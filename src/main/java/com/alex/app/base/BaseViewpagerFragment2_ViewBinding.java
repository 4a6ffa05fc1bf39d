/*
 * Connects a BaseViewpagerFragment2's views to its fields: the pager, the sliding tab layout, the
 * top line and the left image, with taps on the tab layout and the left image routed to
 * onViewClicked. unbind reverses this once, clearing the fields and both click listeners.
 */
package com.alex.app.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.thirdparty.tablayout.SlidingTabLayout;

public class BaseViewpagerFragment2_ViewBinding implements Unbinder {
    private BaseViewpagerFragment2 target;

    private View viewTabLayout;

    private View viewLeft;

    @UiThread
    public BaseViewpagerFragment2_ViewBinding(final BaseViewpagerFragment2 target, View source) {
        this.target = target;

        View view;
        // The findRequired and castView helpers throw IllegalStateException when the id is missing
        // from source or the view has the wrong type, naming the field in the message.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout' and method 'onViewClicked'");
        target.mTabLayout = Utils.castView(view, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
        // The clickable views are kept so unbind can remove their listeners.
        viewTabLayout = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread has handled
        // the previous one, so rapid taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTopLine = Utils.findRequiredView(source, R.id.top_line, "field 'mTopLine'");
        view = Utils.findRequiredView(source, R.id.left, "field 'mLeft' and method 'onViewClicked'");
        target.mLeft = Utils.castView(view, R.id.left, "field 'mLeft'", ImageView.class);
        viewLeft = view;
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
        BaseViewpagerFragment2 target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabLayout = null;
        target.mTopLine = null;
        target.mLeft = null;

        viewTabLayout.setOnClickListener(null);
        viewTabLayout = null;
        viewLeft.setOnClickListener(null);
        viewLeft = null;
    }
}
