/*
 * Assigns the title, content and time TextViews of CommunityNotificationDetailFragment from the
 * inflated view, and nulls them on unbind.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.alex.e.R;


/**
 * The ids must match the ids in the fmt_community_notification layout.
 */
public class CommunityNotificationDetailFragment_ViewBinding implements Unbinder {
	private CommunityNotificationDetailFragment target;

	@UiThread
	public CommunityNotificationDetailFragment_ViewBinding(CommunityNotificationDetailFragment target, View source) {
		this.target = target;

		// Each lookup is required, so a missing id fails with an exception naming the field.
		target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
		target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
		target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CommunityNotificationDetailFragment target = this.target;
		// A second unbind throws because target is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTitle = null;
		target.mContent = null;
		target.mTime = null;
	}
}
