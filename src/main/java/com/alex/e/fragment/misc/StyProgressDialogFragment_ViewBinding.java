/*
 * Binds the single text view of StyProgressDialogFragment on construction and clears it in unbind,
 * which may run only once.
 */
package com.alex.e.fragment.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.alex.e.R;


public class StyProgressDialogFragment_ViewBinding implements Unbinder {
    private StyProgressDialogFragment target;

    @UiThread
    public StyProgressDialogFragment_ViewBinding(StyProgressDialogFragment target, View source) {
        this.target = target;

        // A view with id text that is missing or is not a TextView fails here, and the error names
        // the field.
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StyProgressDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mText = null;
    }
}
