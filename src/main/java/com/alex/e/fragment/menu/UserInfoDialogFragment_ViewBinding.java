/*
 * Connects the dialog's fields to views in its inflated layout and sends clicks on the OK and
 * close views to the fragment's onClick. The constructor does all lookups at once. unbind reverses
 * them and may run only once.
 */
package com.alex.e.fragment.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.flyco.roundview.RoundTextView;

public class UserInfoDialogFragment_ViewBinding implements Unbinder {
    private UserInfoDialogFragment target;

    /**
     * Kept only so unbind can detach the click listeners that the constructor attached.
     */
    private View okView;
    private View closeView;

    @UiThread
    public UserInfoDialogFragment_ViewBinding(final UserInfoDialogFragment target, View view) {
        this.target = target;

        // Butter Knife's required lookup throws if the id is missing or the view has a different
        // type, so a layout mismatch fails at bind time.
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEtUserName = Utils.findRequiredViewAsType(view, R.id.et_user_name, "field 'mEtUserName'", EditText.class);
        target.mTvDesc = Utils.findRequiredViewAsType(view, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mTvCounter = Utils.findRequiredViewAsType(view, R.id.tv_counter, "field 'mTvCounter'", TextView.class);
        View view1 = Utils.findRequiredView(view, R.id.tv_ok, "field 'tv_ok' and method 'onClick'");
        target.tv_ok = Utils.castView(view1, R.id.tv_ok, "field 'tv_ok'", RoundTextView.class);
        okView = view1;
        // Butter Knife's debouncing listener drops clicks that follow too closely, which stops a
        // double tap on OK from submitting twice.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The close view gets no field; it is only found so a click listener can be attached to
        // it.
        view1 = Utils.findRequiredView(view, R.id.iv_close, "method 'onClick'");
        closeView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        UserInfoDialogFragment target = this.target;
        // A second unbind fails here because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mEtUserName = null;
        target.mTvDesc = null;
        target.mTvCounter = null;
        target.tv_ok = null;

        // Listeners are removed so the views no longer hold a reference to the unbound fragment.
        okView.setOnClickListener(null);
        okView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
