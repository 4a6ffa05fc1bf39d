/*
 * Binds the fragment's list view for ButterKnife. The constructor looks up lv_main in the source
 * view and assigns it to the target, and unbind clears both that field and the stored target.
 */
package com.alex.e.fragment.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class ChatRoomManageFragment_ViewBinding implements Unbinder {
	private ChatRoomManageFragment target;

	@UiThread
	public ChatRoomManageFragment_ViewBinding(ChatRoomManageFragment target, View source) {
		this.target = target;

		target.mLvMain = Utils.findRequiredViewAsType(source, R.id.lv_main, "field 'mLvMain'", ListView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ChatRoomManageFragment target = this.target;
		// Clearing target on the first unbind makes any second unbind throw instead of silently
		// doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mLvMain = null;
	}
}
