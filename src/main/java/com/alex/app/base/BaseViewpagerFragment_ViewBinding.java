/*
 * Connects a BaseViewpagerFragment's pager, dot tab layout and top line to its fields, throwing
 * IllegalStateException if any id is missing from source. unbind clears them and, as target is
 * nulled first, throws if called again.
 */
package com.alex.app.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.DotTabLayout;

public class BaseViewpagerFragment_ViewBinding implements Unbinder {
    private BaseViewpagerFragment target;

    @UiThread
    public BaseViewpagerFragment_ViewBinding(BaseViewpagerFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        // Checked as DotTabLayout, so the view with this id must be that type or a subclass of it.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", DotTabLayout.class);
        target.mTopLine = Utils.findRequiredView(source, R.id.top_line, "field 'mTopLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseViewpagerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabLayout = null;
        target.mTopLine = null;
    }
}
