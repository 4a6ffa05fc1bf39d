/*
 * Hosts a reply screen whose input bar is wired to a presenter that subclasses supply. onCreate
 * inflates the layout, binds the views with ButterKnife and creates the presenter, then gives it
 * the panel container, emoji button, edit text, counter text and keyboard button. Touches on the
 * background and text changes in the input are handled here. Activity results go to the presenter
 * first and then to the superclass.
 */
package com.alex.e.activity.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alex.app.presenter2.InputBarPresenter;
import com.alex.core.ui.base.BaseActivityV2;
import com.alex.app.util.DensityUtil;
import com.alex.e.R;

public abstract class BaseReplyActivity<T extends InputBarPresenter> extends
		BaseActivityV2 {

	@BindView(R.id.iv_keyboard)
	protected EditText mEtInput;

	@BindView(R.id.fl_background_stateful)
	ScrollView mFLBackground;

	@BindView(R.id.container)
	FrameLayout mFLToolsContainer;

	@BindView(R.id.btn_toggle)
	ImageView mIvTools;

	@BindView(R.id.btn_smiley)
	ImageView mEmojiView;

	@BindView(R.id.tv_input_title)
	TextView mTvSend;

	/**
	 * Assigned in onCreate from createPresenter; until then it is null, so onActivityResult and
	 * the touch listener rely on onCreate having run.
	 */
	public T presenter;

	/**
	 * Called once per onCreate, after the views are bound, so the presenter can be handed live
	 * views right away.
	 */
	protected abstract T createPresenter();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		presenter.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so any setup it does is in place before the base activity
		// initialises.
		beforeOnCreate();
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.color.reply_status_bar);
		setContentView(R.layout.activity_base_reply);
		// Must run after setContentView, because binding looks the views up in the inflated
		// layout; the presenter setters that follow need these fields set.
		ButterKnife.bind(this);
		presenter = createPresenter();
		presenter.setPluginPanel(mFLToolsContainer);
		presenter.setEmojiButton(mEmojiView);
		presenter.setInputEdit(mEtInput);
		presenter.setCounter(mTvSend);
		presenter.setKeyboardButton(mIvTools);
		// Tapping the area outside the input bar closes the screen
		mFLBackground.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					presenter.showKeyboard();
					finish();
				}
				// Returning true for every action, not only ACTION_UP, consumes the whole gesture,
				// so the background never scrolls or passes touches on.
				return true;
			}
		});
		mEtInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				BaseReplyActivity activity = BaseReplyActivity.this;
				// The send label turns gray when the text is empty and takes the active colour
				// otherwise; for example, typing "a" into an empty field gives send_active, and
				// deleting it goes back to text_gray.
				activity.mTvSend.setTextColor(DensityUtil.getColor(activity.getActivity(),
						TextUtils.isEmpty(s) ? R.color.text_gray : R.color.send_active));
				// Clickability follows the same emptiness test, so the label only takes clicks
				// while there is text.
				activity.mTvSend.setClickable(!TextUtils.isEmpty(s));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
}
