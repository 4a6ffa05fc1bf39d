/*
 * Extends the base list binding with the header TextView. The base constructor binds the shared
 * list views first, then tv_head is looked up. unbind clears tv_head before the base clears its
 * own fields.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.app.base.BaseListFragment_ViewBinding;

public class ThreadDetailDebatelistFragment_ViewBinding extends BaseListFragment_ViewBinding {
    /**
     * A separate reference from the base class's, so this class can detect a repeated unbind
     * before calling super.
     */
    private ThreadDetailDebatelistFragment target6;

    @UiThread
    public ThreadDetailDebatelistFragment_ViewBinding(ThreadDetailDebatelistFragment target, View source) {
        super(target, source);

        this.target6 = target;

        target.tv_head = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tv_head'", TextView.class);
    }

    @Override
    public void unbind() {
        ThreadDetailDebatelistFragment target = this.target6;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target6 = null;

            target.tv_head = null;

            super.unbind();
        }
    }
}
