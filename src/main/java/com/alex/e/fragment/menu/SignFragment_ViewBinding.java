/*
 * Assigns SignFragment's five bound views, namely the description, sign button, day grid, reward
 * list and currency label, from the views in source, and clears them on unbind.
 */
package com.alex.e.fragment.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class SignFragment_ViewBinding implements Unbinder {
    private SignFragment target;

    @UiThread
    public SignFragment_ViewBinding(SignFragment target, View source) {
        this.target = target;

        // Each required lookup throws if no view with the id exists or it is not of the requested
        // class, naming the field in the message.
        target.mTvSignDesc = Utils.findRequiredViewAsType(source, R.id.tv_signDesc, "field 'mTvSignDesc'", TextView.class);
        target.mTvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'mTvSign'", TextView.class);
        target.mGvDays = Utils.findRequiredViewAsType(source, R.id.gv_days, "field 'mGvDays'", GridView.class);
        target.mLvConvert = Utils.findRequiredViewAsType(source, R.id.lv_convert, "field 'mLvConvert'", ListView.class);
        target.tv_bi = Utils.findRequiredViewAsType(source, R.id.tv_bi, "field 'tv_bi'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignFragment target = this.target;
        // Releasing twice is rejected with IllegalStateException because the first unbind already
        // nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSignDesc = null;
        target.mTvSign = null;
        target.mGvDays = null;
        target.mLvConvert = null;
        target.tv_bi = null;
    }
}
