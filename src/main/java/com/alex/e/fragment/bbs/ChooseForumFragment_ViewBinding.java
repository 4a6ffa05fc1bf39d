/*
 * Binds ChooseForumFragment's expandable list by the elv_choose id and nulls it on unbind; a
 * second unbind throws IllegalStateException.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class ChooseForumFragment_ViewBinding implements Unbinder {
	private ChooseForumFragment target;

	@UiThread
	public ChooseForumFragment_ViewBinding(ChooseForumFragment target, View source) {
		this.target = target;

		target.mElvChoose = Utils.findRequiredViewAsType(source, R.id.elv_choose, "field 'mElvChoose'", ExpandableListView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ChooseForumFragment target = this.target;
		// Clearing target first makes a repeated unbind fail instead of silently running again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mElvChoose = null;
	}
}
