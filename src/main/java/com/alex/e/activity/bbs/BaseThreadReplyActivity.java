/*
 * Hosts a thread-reply screen whose input bar is driven by a presenter that subclasses supply.
 * onCreate binds the views and hands the panel container, emoji, image, voice and file buttons,
 * edit text and title view to the presenter, then lets it set up the edit-text row. A background
 * tap ends the screen. Lifecycle calls go on to the presenter: onRestart hides its panel,
 * onDestroy detaches it, and activity results reach it before the superclass.
 */
package com.alex.e.activity.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alex.app.presenter2.BaseInputPanel;
import com.alex.core.ui.base.BaseActivityV2;
import com.alex.e.R;

public abstract class BaseThreadReplyActivity<T extends BaseInputPanel> extends
		BaseActivityV2 {

	@BindView(R.id.iv_keyboard)
	protected EditText mEtInput;

	@BindView(R.id.fl_background_stateful)
	ScrollView mFLBackground;

	@BindView(R.id.container)
	FrameLayout mFLToolsContainer;

	@BindView(R.id.iv_smiley)
	ImageView iv_emoji;

	@BindView(R.id.tv_input_title)
	TextView mTvSend;

	@BindView(R.id.iv_voice)
	ImageView iv_voice;

	@BindView(R.id.iv_at)
	ImageView iv_at;

	@BindView(R.id.iv_image)
	ImageView iv_pic;

	@BindView(R.id.ll_et)
	LinearLayout ll_et;

	@BindView(R.id.iv_file)
	ImageView iv_video;

	/**
	 * Null until onCreate calls createPresenter; the lifecycle methods below assume it was set.
	 */
	public T presenter;

	protected abstract T createPresenter();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		presenter.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		beforeOnCreate();
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.color.reply_status_bar);
		setContentView(R.layout.activity_base_thread_reply);
		ButterKnife.bind(this);
		// The presenter is created only after ButterKnife.bind, so each setter that follows
		// receives a bound view.
		presenter = createPresenter();
		presenter.setPanelContainer(mFLToolsContainer);
		presenter.setKeyboardButton(iv_emoji);
		presenter.setImageButton(iv_pic);
		presenter.setVoiceButton(iv_voice);
		presenter.setFileButton(iv_video);
		presenter.setInputEditText(mEtInput);
		presenter.setTitleView(mTvSend);
		// Runs last, after every other view has been handed over, so layout setup can use them.
		presenter.setupLayout(ll_et);

		// Tapping the area outside the input bar closes the screen
		mFLBackground.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// On ACTION_UP the keyboard is hidden before finish; true is returned for
					// every action, so the whole gesture is consumed.
					presenter.hideKeyboard();
					finish();
				}
				return true;
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On coming back from another screen, any open tool panel is closed, so the input shows
		// without it.
		presenter.hidePanel();
	}

	@Override
	protected void onDestroy() {
		// The presenter is detached while the activity is still intact, before the superclass
		// tears it down.
		presenter.detach();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
