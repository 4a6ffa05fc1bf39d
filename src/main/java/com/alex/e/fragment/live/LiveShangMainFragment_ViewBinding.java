/*
 * Binds LiveShangMainFragment's ViewPager and indicator fields to their views by id. unbind clears
 * both fields and throws if it is called a second time.
 */
package com.alex.e.fragment.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LiveShangMainFragment_ViewBinding implements Unbinder {
    private LiveShangMainFragment target;

    @UiThread
    public LiveShangMainFragment_ViewBinding(LiveShangMainFragment target, View source) {
        this.target = target;

        // Both views are required, so a layout missing either id fails at bind time.
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveShangMainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields marks the binding as used, so a repeated call is caught
        // by the check above.
        this.target = null;

        target.vp = null;
        target.indicator = null;
    }
}
