/*
 * Binds StartLoginFragment's six display views to its fields and sends clicks on the account,
 * register and skip buttons to its single onClick, which tells them apart by view id. Only the
 * three buttons are kept in fields here, because unbind needs them to detach their listeners.
 * unbind may run once; a second call throws.
 */
package com.alex.e.fragment.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.alex.e.R;

public class StartLoginFragment_ViewBinding implements Unbinder {
    private StartLoginFragment target;

    private View view2131297155;
    private View view2131297367;
    private View view2131297159;

    @UiThread
    public StartLoginFragment_ViewBinding(final StartLoginFragment target, View source) {
        this.target = target;

        View view;
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
        target.mDot1 = Utils.findRequiredViewAsType(source, R.id.dot1, "field 'mDot1'", ImageView.class);
        target.mDot2 = Utils.findRequiredViewAsType(source, R.id.dot2, "field 'mDot2'", ImageView.class);
        target.tv_app = Utils.findRequiredViewAsType(source, R.id.tv_app, "field 'tv_app'", TextView.class);
        target.tv_txt1 = Utils.findRequiredViewAsType(source, R.id.tv_txt1, "field 'tv_txt1'", TextView.class);
        target.tv_txt2 = Utils.findRequiredViewAsType(source, R.id.tv_txt2, "field 'tv_txt2'", TextView.class);
        // Buttons are looked up without casting, since only their clicks matter; a missing id
        // fails here with the description in the error.
        view = Utils.findRequiredView(source, R.id.start_login_account, "method 'onClick'");
        view2131297155 = view;
        // Each button gets its own debouncing listener, so a fast double tap is not delivered as
        // two onClick calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.start_login_register, "method 'onClick'");
        view2131297367 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.start_login_skip, "method 'onClick'");
        view2131297159 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StartLoginFragment target = this.target;
        // A null target marks a binding that was already cleared; without this check a second call
        // would fail on the nulled view fields instead.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
        target.mDot1 = null;
        target.mDot2 = null;
        target.tv_app = null;
        target.tv_txt1 = null;
        target.tv_txt2 = null;

        // Detaching the listeners drops their references to the fragment, so the buttons no longer
        // call into it after unbinding.
        view2131297155.setOnClickListener(null);
        view2131297155 = null;
        view2131297367.setOnClickListener(null);
        view2131297367 = null;
        view2131297159.setOnClickListener(null);
        view2131297159 = null;
    }
}
