/*
 * Binds the three views of the create-chatroom dialog for ButterKnife. The constructor looks up
 * the name field, OK button and description text in the source view and assigns them to the
 * target's fields, and unbind nulls all three after dropping the target reference.
 */
package com.alex.e.fragment.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class CreateChatRoomFragment_ViewBinding implements Unbinder {
	private CreateChatRoomFragment target;

	@UiThread
	public CreateChatRoomFragment_ViewBinding(CreateChatRoomFragment target, View source) {
		this.target = target;

		target.mEtChatRoomName = Utils.findRequiredViewAsType(source, R.id.et_chatroom_name, "field 'mEtChatRoomName'", EditText.class);
		target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
		target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CreateChatRoomFragment target = this.target;
		// A second unbind throws, because the first one already nulled the target reference.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mEtChatRoomName = null;
		target.mTvOk = null;
		target.mTvDesc = null;
	}
}
