/*
 * Binds smileyGrid from the inflated layout and fails if the id is missing. unbind clears that
 * field and throws if it is called a second time.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class SmileThreadPageFragment_ViewBinding implements Unbinder{


    private SmileThreadPageFragment target;

    @UiThread
    public SmileThreadPageFragment_ViewBinding(SmileThreadPageFragment target, View source) {
        this.target = target;

        target.smileyGrid = Utils.findRequiredViewAsType(source, R.id.smileyGrid, "field 'smileyGrid'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmileThreadPageFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field, so a repeated unbind hits the check above.
        this.target = null;

        target.smileyGrid = null;
    }
}
