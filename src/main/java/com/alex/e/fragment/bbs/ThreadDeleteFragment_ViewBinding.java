/*
 * Assigns and clears the eight view fields that `ThreadDeleteFragment` reads. The constructor
 * looks up each view by id in the inflated layout and stores it on the fragment, so it must run
 * before `initViews` uses them. `unbind` nulls them all and may be called only once.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class ThreadDeleteFragment_ViewBinding implements Unbinder {
    private ThreadDeleteFragment target;

    @UiThread
    public ThreadDeleteFragment_ViewBinding(ThreadDeleteFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or the view has another type, and
        // the quoted text names the field in the error.
        target.mRlIfdel = Utils.findRequiredViewAsType(source, R.id.rl_ifdel, "field 'mRlIfdel'", RelativeLayout.class);
        target.mRlIfmsg = Utils.findRequiredViewAsType(source, R.id.rl_ifmsg, "field 'mRlIfmsg'", RelativeLayout.class);
        target.mCbIfdel = Utils.findRequiredViewAsType(source, R.id.cb_ifdel, "field 'mCbIfdel'", SwitchCompat.class);
        target.mCbIfmsg = Utils.findRequiredViewAsType(source, R.id.cb_ifmsg, "field 'mCbIfmsg'", SwitchCompat.class);
        target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mEtDesc'", EditText.class);
        target.mLvSelection = Utils.findRequiredViewAsType(source, R.id.lv_selection,
                "field 'mLvSelection'", ListView.class);
        // The spinner and its row are bound in every mode, so the layout must contain them even
        // when mode is not 1 and the spinner is not used.
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.cb_delete_forbid,
                "field 'mSpinner'", AppCompatSpinner.class);
        target.mSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.rl_delete_forbid,
                "field 'mSpinnerLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThreadDeleteFragment target = this.target;
        // A second call finds `target` already null and throws, so a binding cannot be cleared
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All eight fields are nulled, so the fragment keeps no views from the destroyed layout;
        // code that runs after this and touches them gets null.
        target.mRlIfdel = null;
        target.mRlIfmsg = null;
        target.mCbIfdel = null;
        target.mCbIfmsg = null;
        target.mEtDesc = null;
        target.mLvSelection = null;
        target.mSpinner = null;
        target.mSpinnerLayout = null;
    }
}
