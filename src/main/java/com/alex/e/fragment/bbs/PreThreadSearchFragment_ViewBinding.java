/*
 * Connects PreThreadSearchFragment to its inflated layout. The constructor looks up both flow
 * layouts and the delete icon by id, stores them in the fragment's fields, and routes the icon's
 * clicks through a debouncing listener to onViewClicked. unbind reverses this by nulling the
 * fields and detaching the listener, and it may run only once.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.thirdparty.flowlayout.FlowLayout;

public class PreThreadSearchFragment_ViewBinding implements Unbinder {
    private PreThreadSearchFragment target;
    /**
     * Kept so unbind can remove the listener from the icon.
     */
    private View clickView;

    @UiThread
    public PreThreadSearchFragment_ViewBinding(final PreThreadSearchFragment target, View source) {
        this.target = target;

        View view;
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.mFlowLayout, "field 'mFlowLayout'", FlowLayout.class);
        target.mFlowLayout2 = Utils.findRequiredViewAsType(source, R.id.mFlowLayout2, "field 'mFlowLayout2'", FlowLayout.class);
        // One lookup serves both the field and the click binding, so the error description names
        // both.
        view = Utils.findRequiredView(source, R.id.iv_delete_his, "field 'iv_delete_his' and method 'onViewClicked'");
        target.iv_delete_his = Utils.castView(view, R.id.iv_delete_his, "field 'iv_delete_his'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        clickView = view;
    }


    @Override
    @CallSuper
    public void unbind() {
        PreThreadSearchFragment forumsFragment = this.target;
        if (forumsFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is nulled first, so any later unbind call hits the check above and throws.
            this.target = null;
            forumsFragment.mFlowLayout = null;
            forumsFragment.mFlowLayout2 = null;
            forumsFragment.iv_delete_his = null;

            clickView.setOnClickListener(null);
            this.clickView = null;
        }
    }
}
