/*
 * Connects LoginActivity's annotated view fields to views found in the source layout. Clicks on
 * the title, left and right views are routed to the activity's onClick. The constructor looks up,
 * casts and assigns each view, and keeps the clickable ones so unbind can detach their listeners
 * and null every field. Binding is one-shot: after unbind the instance holds no target.
 */
package com.alex.e.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.alex.e.R;


public class LoginActivity_ViewBinding implements Unbinder {
	private LoginActivity target;

	/**
	 * These references exist only so unbind can remove the listeners. right2 has no click handler,
	 * so it has no such field.
	 */
	private View viewTitle;
	private View viewLeft;
	private View viewRight;

	@UiThread
	public LoginActivity_ViewBinding(LoginActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails when the id is absent. The description string names the field and
		// method in that failure.
		view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'onClick'");
		target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
		viewTitle = view;
		// ButterKnife's debouncing listener drops further clicks until the current one has been
		// handled, so a double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
		target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
		viewLeft = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.right2 = Utils.findRequiredViewAsType(source, R.id.right2, "field 'right2'", TextView.class);
		view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
		target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
		viewRight = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		LoginActivity target = this.target;
		// A second unbind throws, because the first one cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.title = null;
		target.left = null;
		target.right2 = null;
		target.right = null;

		// Clearing the listeners drops the anonymous classes' hold on the activity.
		viewTitle.setOnClickListener(null);
		viewTitle = null;
		viewLeft.setOnClickListener(null);
		viewLeft = null;
		viewRight.setOnClickListener(null);
		viewRight = null;
	}
}
