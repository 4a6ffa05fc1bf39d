/*
 * Assigns the tag picker and the cancel and send text views from the dialog's layout to its
 * fields, and nulls them on unbind. No click listeners are attached here.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.TagPickerView;

public class WeiboTagChangeFragment_ViewBinding implements Unbinder {

    private WeiboTagChangeFragment target;

    @UiThread
    public WeiboTagChangeFragment_ViewBinding(WeiboTagChangeFragment target, View source) {
        this.target = target;

        target.mTagPicker = Utils.findRequiredViewAsType(source, R.id.mTagPicker, "field 'mTagPicker'", TagPickerView.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.mCancel, "field 'mCancel'", TextView.class);
        target.mSend = Utils.findRequiredViewAsType(source, R.id.mSend, "field 'mSend'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeiboTagChangeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared first, so a second unbind throws instead of nulling the fields of a
        // released fragment.
        this.target = null;

        target.mTagPicker = null;
        target.mCancel = null;
        target.mSend = null;
    }
}
