/*
 * Binds the password input field to LiveHongbaoPasswordDialogFragment and routes taps on both the
 * cancel and submit views to its shared onClick, through debouncing listeners. unbind nulls the
 * field and removes both listeners. A second call throws.
 */
package com.alex.e.fragment.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class LiveHongbaoPasswordDialogFragment_ViewBinding implements Unbinder {
    private LiveHongbaoPasswordDialogFragment target;

    /**
     * The cancel and submit views are kept so unbind can detach their listeners.
     */
    private View cancelView;
    private View submitView;
    @UiThread
    public LiveHongbaoPasswordDialogFragment_ViewBinding(final LiveHongbaoPasswordDialogFragment target, View source) {
        this.target = target;

        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is passed through, so onClick can branch on its id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
        submitView = view;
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
        LiveHongbaoPasswordDialogFragment target = this.target;
        // A second unbind is rejected because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPassword = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
