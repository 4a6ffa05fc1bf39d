/*
 * Adds the search header views to the list bindings of BaseListFragment_ViewBinding. super binds
 * the shared views first, then head and hs are bound. unbind clears these two fields before
 * handing over to super.unbind.
 */
package com.alex.e.fragment.menu;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.app.base.BaseListFragment_ViewBinding;
import com.alex.e.view.HeadSearch;

/**
 * FragmentName : MySocialListFragment
 *
 */
public class MySocialListFragment_ViewBinding extends BaseListFragment_ViewBinding {
    private MySocialListFragment target;

    @UiThread
    public MySocialListFragment_ViewBinding(MySocialListFragment target, View source) {
        super(target, source);
        this.target = target;

        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", FrameLayout.class);
        target.hs = Utils.findRequiredViewAsType(source, R.id.hs, "field 'hs'", HeadSearch.class);
    }

    @Override
    public void unbind() {
        MySocialListFragment target = this.target;
        // A second unbind throws here, before super runs.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head = null;
        target.hs = null;

        super.unbind();
    }
}
