/*
 * Assigns PersonalMsgFragment's four bound fields from the views in source and clears them again
 * on unbind.
 */
package com.alex.e.fragment.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class PersonalMsgFragment_ViewBinding implements Unbinder {
    private PersonalMsgFragment target;

    @UiThread
    public PersonalMsgFragment_ViewBinding(PersonalMsgFragment target, View source) {
        this.target = target;

        // Each lookup requires a view with that id and class; a missing or mismatched view raises
        // an exception naming the field from the quoted description.
        target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
        target.mEtBody = Utils.findRequiredViewAsType(source, R.id.et_body, "field 'mEtBody'", EditText.class);
        target.mSend = Utils.findRequiredViewAsType(source, R.id.send, "field 'mSend'", TextView.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalMsgFragment target = this.target;
        // A second unbind finds target already null and throws, so a binding can be released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding no longer keeps
        // the fragment reachable.
        this.target = null;

        target.mEtTitle = null;
        target.mEtBody = null;
        target.mSend = null;
        target.mCancel = null;
    }
}
