/*
 * Shows a full-screen comment input for a live stream and drives the text box, emoji button, send
 * area and panel through ChatInputPresenter. The keyboard opens 100 ms after creation. Later taps
 * on the text box or emoji button first require login, refuse streams whose is_allow_comment is
 * -1, and must pass a phone-auth check. Sending keeps the screen open; the screen finishes with
 * RESULT_OK and int extra "0" set to 0 when the background is tapped, or 1 when onLiveStop runs
 * while the send view is hidden. A session that is not logged in gets setLoading(true) instead of
 * proceeding.
 */
package com.alex.e.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.bean.live.LiveInfo;
import com.alex.app.presenter2.ChatInputPresenter;
import com.alex.app.listener.LiveControlView;
import com.alex.e.misc.DebouncedTextWatcher;
import com.alex.core.ui.base.BaseActivityV2;
import com.alex.app.util.UserManager;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.util.AppSession;
import com.alex.app.util.DialogUtils;
import com.alex.e.view.ty.TyEditText;
import com.alex.e.view.ty.TyImageView;
import com.flyco.roundview.RoundTextView;

public class LiveVerCommentReplayActivity extends BaseActivityV2 implements LiveControlView {
    @BindView(R.id.fl_background)
    ScrollView flBackground;
    @BindView(R.id.comment_text_box)
    TyEditText commentTextBox;
    @BindView(R.id.send)
    RoundTextView send;

    @BindView(R.id.tv_send)
    FrameLayout tvSend;
    @BindView(R.id.container)
    FrameLayout container;


    @BindView(R.id.choose_emoji)
    TyImageView chooseEmoji;

    private ChatInputPresenter presenter;
    private LiveInfo liveInfo;

    /**
     * The LiveInfo is passed as a Parcelable under extra "0" and read back in onCreate. It may be
     * null, and the comment checks then allow commenting.
     */
    public static Intent newIntent(Context context, LiveInfo liveInfo) {
        Intent intent = new Intent(context, LiveVerCommentReplayActivity.class);
        intent.putExtra("0", liveInfo);
        return intent;
    }

    /**
     * Receives from the text watcher whether the box holds any text. The body is empty, so nothing
     * reacts.
     */
    public void onSendEnabledChanged(boolean canSend) {

    }

    /**
     * Returns true only for a logged-in session; otherwise it calls setLoading(true) and returns
     * false.
     */
    private boolean checkLogin() {
        if (!AppSession.isLoggedIn()) {
            setLoading(true);
            return false;
        }
        return true;
    }


    @Override
    public void onLiveStart() {
        // Reached on a touch-up anywhere on the background. It closes the keyboard through the
        // presenter and finishes with result value 0.
        presenter.hideKeyboard();
        Intent data = new Intent();
        data.putExtra("0", 0);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Finishes with result value 1. onLiveStop calls it when the send view is not visible.
     */
    private void finishWithCommentResult() {
        hideKeyboard();
        Intent data = new Intent();
        data.putExtra("0", 1);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * With the send view visible, it sends the box's text and stays open, clearing the box and
     * hiding the keyboard. The emoji button is reset before the login check, so it is reset even
     * when sending is refused. Whitespace-only text passes the isEmpty test here; only the
     * editor-action path trims first.
     */
    @Override
    public void onLiveStop() {
        if (send.getVisibility() == View.VISIBLE) {
            presenter.resetEmojiButton();
            if (!checkLogin()) {
                return;
            }
            String text = commentTextBox.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                presenter.sendText(text);

            }
            // The box is cleared even when the text was empty.
            commentTextBox.setText(null);

            hideKeyboard();
        } else {
            finishWithCommentResult();
        }
    }

    public void hideKeyboard() {
        getActivity();
        KeyboardUtil.hide(this,
                commentTextBox);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        beforeOnCreate();
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.transparent);
        setContentView(R.layout.activity_livever_comment_reply);
        // Fields are bound before they are used. The presenter receives all of its views before
        // onViewCreated runs.
        ButterKnife.bind(this);
        liveInfo = getIntent().getParcelableExtra("0");
        presenter = new ChatInputPresenter(this);
        presenter.bindClick(tvSend);
        presenter.setEditText(commentTextBox);
        presenter.setPanelContainer(container);
        presenter.setEmojiButton(chooseEmoji);
        presenter.onViewCreated();
        // The IME send action is consumed only when the trimmed text is non-empty; otherwise
        // returning false lets the default handling run.
        commentTextBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String value = commentTextBox.getText().toString();
                    if (value != null && !TextUtils.isEmpty(value.trim())) {
                        onLiveStop();
                        handled = true;
                    }
                }
                return handled;
            }
        });
        commentTextBox.addTextChangedListener(new DebouncedTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                onSendEnabledChanged(!TextUtils.isEmpty(s));
            }
        });

        // The box starts unfocusable, so a tap reaches the click listener and its checks before
        // the keyboard can appear. Losing focus makes it unfocusable again for the same reason.
        commentTextBox.setFocusable(false);
        commentTextBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //lost focus
                if (!hasFocus) {
                    commentTextBox.clearFocus();
                    commentTextBox.setFocusable(false);
                }
            }
        });
        commentTextBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppSession.isLoggedIn()) {
                    setLoading(true);
                    return;
                }
                // is_allow_comment -1 blocks commenting: a dialog is shown, and focus and the
                // keyboard are withdrawn.
                if (liveInfo != null && liveInfo.is_allow_comment == -1) {
                    //不能回复
                    getActivity();
                    DialogUtils.showDialogWithButton(LiveVerCommentReplayActivity.this,
                            "抱歉，不能回复了哦~",
                            "确定");

                    commentTextBox.clearFocus();
                    commentTextBox.setFocusable(false);
                    presenter.hideKeyboard();
                } else {
                    getActivity();
                    // Focus is enabled and the keyboard shown only after the phone-auth check
                    // passes. The emoji panel is hidden and the button reset, so the keyboard and
                    // panel are not shown together here.
                    if (UserManager.checkAuthPhone(LiveVerCommentReplayActivity.this)) {
                        commentTextBox.setFocusable(true);
                        commentTextBox.setFocusableInTouchMode(true);

                        commentTextBox.requestFocus();
                        presenter.showKeyboard();
                        presenter.getPanelContainer()
                                .setVisibility(View.GONE);
                        presenter.resetEmojiButton();

                    }
                }
            }
        });
        // Returning true consumes every touch on the background, so it never scrolls; only
        // ACTION_UP acts.
        flBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onLiveStart();
                }
                return true;
            }
        });
        // After 100 ms the box is made focusable and the keyboard is opened. These are the same
        // steps the click listener runs once its checks pass.
        commentTextBox.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentTextBox.setFocusable(true);
                commentTextBox.setFocusableInTouchMode(true);

                commentTextBox.requestFocus();
                presenter.showKeyboard();
                presenter.getPanelContainer()
                        .setVisibility(View.GONE);
                presenter.resetEmojiButton();
            }
        }, 100);

    }
    /**
     * The emoji button goes through the same login, is_allow_comment and phone-auth gates as the
     * text box before the presenter handles the click.
     */
    @OnClick({R.id.choose_emoji})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_emoji:
                if (!AppSession.isLoggedIn()) {
                    setLoading(true);
                } else if (liveInfo != null && liveInfo.is_allow_comment == -1) {
                    //不能回复
                    getActivity();
                    DialogUtils.showDialogWithButton(LiveVerCommentReplayActivity.this,
                            "抱歉，不能回复了哦~",
                            "确定");
                    commentTextBox.clearFocus();
                    commentTextBox.setFocusable(false);
                    presenter.hideKeyboard();
                } else {
                    getActivity();
                    if (UserManager.checkAuthPhone(LiveVerCommentReplayActivity.this)) {
                        presenter.onClick(view);

                    }
                }
                break;
        }
    }





}
