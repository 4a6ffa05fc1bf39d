/*
 * Connects MySocialTagFragment's two view fields to views in its inflated layout and later clears
 * them. The constructor looks each view up by id in source and requires it to exist with the given
 * type; unbind nulls both fields and throws IllegalStateException if it is called a second time.
 */
package com.alex.e.fragment.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.HeadSearch;

public class MySocialTagFragment_ViewBinding implements Unbinder {
    private MySocialTagFragment target;

    @UiThread
    public MySocialTagFragment_ViewBinding(MySocialTagFragment target, View source) {
        this.target = target;

        target.llContent = Utils.findRequiredViewAsType(source, R.id.fragment_my_tag_label_container, "field 'llContent'", LinearLayout.class);
        target.hs = Utils.findRequiredViewAsType(source, R.id.hs_my_tag, "field 'hs'", HeadSearch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MySocialTagFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llContent = null;
        target.hs = null;
    }
}
