/*
 * Assigns the report fragment's edit box and list, found by id in the given root, to its fields,
 * and nulls both on unbind. A second unbind throws IllegalStateException, because the first call
 * already set target to null.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class WeiboReportFragment_ViewBinding implements Unbinder {

    private WeiboReportFragment target;

    @UiThread
    public WeiboReportFragment_ViewBinding(WeiboReportFragment target, View source) {
        this.target = target;

        // A view that is missing from the layout or has the wrong type fails here, at bind time.
        target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.mEtDesc, "field 'mEtDesc'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeiboReportFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtDesc = null;
        target.recyclerView = null;
    }
}
