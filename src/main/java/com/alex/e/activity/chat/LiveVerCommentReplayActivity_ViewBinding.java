/*
 * Binds LiveVerCommentReplayActivity's annotated fields to views found in the given source view
 * and connects the emoji button's click to onViewClicked. Each required lookup fails with the
 * quoted field description when the id is missing or the view has another type. unbind reverses
 * this once by nulling the fields and the click listener; a second call throws
 * IllegalStateException.
 */
package com.alex.e.activity.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.ty.TyEditText;
import com.alex.e.view.ty.TyImageView;
import com.flyco.roundview.RoundTextView;

public class LiveVerCommentReplayActivity_ViewBinding implements Unbinder {
	private LiveVerCommentReplayActivity target;

	@UiThread
	public LiveVerCommentReplayActivity_ViewBinding(LiveVerCommentReplayActivity target,
			View source) {
		this.target = target;

		target.flBackground = Utils.findRequiredViewAsType(source, R.id.fl_background,
				"field 'flBackground'", ScrollView.class);
		target.commentTextBox = Utils.findRequiredViewAsType(source, R.id.comment_text_box,
				"field 'commentTextBox'", TyEditText.class);
		target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'",
				RoundTextView.class);
		target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'",
				FrameLayout.class);
		target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'",
				FrameLayout.class);
		view = Utils.findRequiredView(source, R.id.choose_emoji, "field 'chooseEmoji' and method 'onViewClicked'");
		target.chooseEmoji = Utils.castView(view, R.id.choose_emoji,
				"field 'chooseEmoji'", TyImageView.class);
		this.view = view;
		// DebouncingOnClickListener ignores rapid repeat clicks before calling onViewClicked.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		LiveVerCommentReplayActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.flBackground = null;
		target.commentTextBox = null;
		target.send = null;
		target.tvSend = null;
		target.container = null;
		target.chooseEmoji = null;

		view.setOnClickListener(null);
		view = null;

	}

	/**
	 * Holds the emoji view so unbind can detach its click listener.
	 */
	private View view;
}
