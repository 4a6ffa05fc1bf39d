/*
 * Assigns and clears the four view fields that `ThreadBlackListAddFragment` reads. The constructor
 * looks up each view by id in the inflated layout and stores it on the fragment. `unbind` nulls
 * them again and may run only once per binding.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class ThreadBlackListAddFragment_ViewBinding implements Unbinder {
    private ThreadBlackListAddFragment target;

    @UiThread
    public ThreadBlackListAddFragment_ViewBinding(ThreadBlackListAddFragment target, View source) {
        this.target = target;

        // `findRequiredViewAsType` throws if the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.mRlIfmsg = Utils.findRequiredViewAsType(source, R.id.rl_ifmsg, "field 'mRlIfmsg'", RelativeLayout.class);
        target.mCbIfmsg = Utils.findRequiredViewAsType(source, R.id.cb_ifmsg, "field 'mCbIfmsg'", SwitchCompat.class);
        target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mEtDesc'", EditText.class);
        target.mLvSelection = Utils.findRequiredViewAsType(source, R.id.lv_selection, "field 'mLvSelection'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThreadBlackListAddFragment target = this.target;
        // A second call finds `target` already null and throws, so every binding is cleared at
        // most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields leaves the fragment with no references to views from the destroyed
        // layout.
        target.mRlIfmsg = null;
        target.mCbIfmsg = null;
        target.mEtDesc = null;
        target.mLvSelection = null;
    }
}
