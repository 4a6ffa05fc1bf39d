/*
 * Shows a comment-reply input over a live: a text box plus emoji and tools panels, whose switching
 * is delegated to LiveInputPresenter. The entry mode from the intent picks the first state: focus
 * the text box, open the emoji panel or open the tools panel. Opening the box or a panel first
 * requires a login, that commenting is allowed, and a passing UserManager.checkAuthPhone. The
 * screen closes with RESULT_OK and extra "0" set to 0 when the background is tapped, or to 1 when
 * the send slot is pressed with nothing to send.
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
import com.alex.app.listener.LiveControlView;
import com.alex.e.misc.DebouncedTextWatcher;
import com.alex.app.presenter2.LiveInputPresenter;
import com.alex.core.ui.base.BaseActivityV2;
import com.alex.app.util.AppSession;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.UserManager;
import com.alex.e.view.ty.TyEditText;
import com.alex.e.view.ty.TyImageView;
import com.flyco.roundview.RoundTextView;

public class LiveCommentReplayActivity extends BaseActivityV2 implements LiveControlView {
    private LiveInputPresenter presenter;
    private LiveInfo liveInfo;
    /**
     * hasText mirrors whether the box is non-empty. updateSendButton shows the send button when
     * either this or hasContent is true, and otherwise shows tvShang.
     */
    private boolean hasText;
    private boolean hasContent;
    /**
     * Read from intent extra "0": 0 is the input box, 1 the emoji panel, 2 the tools panel. Any
     * other value opens nothing.
     */
    private int entryMode; //0：输入框，1：表情，2：工具

    @BindView(R.id.fl_background_stateful)
    ScrollView flBackground;
    @BindView(R.id.btn_toggle)
    TyImageView ivTools;
    @BindView(R.id.tv_shang)
    TyImageView tvShang;
    @BindView(R.id.tv_input_title)
    FrameLayout tvSend;
    @BindView(R.id.btn_smiley)
    TyImageView chooseEmoji;
    @BindView(R.id.iv_keyboard)
    TyEditText commentTextBox;
    @BindView(R.id.send_live_comment_replay)
    RoundTextView send;
    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Closes with extra "0" = 1, telling the caller the reply screen was dismissed via the send
     * slot.
     */
    private void finishWithResult() {
        hideKeyboard();
        Intent intent = new Intent();
        intent.putExtra("0", 1);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void hideKeyboard() {
        KeyboardUtil.hideSoftInput(getActivity(), commentTextBox);
    }

    /**
     * Triggered by a tap on the background. Closes with extra "0" = 0.
     */
    @Override
    public void onLiveStart() {
        presenter.showKeyboard();
        Intent intent = new Intent();
        intent.putExtra("0", 0);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void setHasText(boolean hasText) {
        this.hasText = hasText;
        updateSendButton();
    }

    public void updateSendButton() {
        if (hasText || hasContent) {
            tvShang.setVisibility(View.GONE);
            send.setVisibility(View.VISIBLE);
        } else {
            tvShang.setVisibility(View.VISIBLE);
            send.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLiveStop() {
        LogUtil.logDebug("commentSend.getVisibility() == View.VISIBLE " + (send.getVisibility() == View.VISIBLE));
        // When send is visible the text is posted; otherwise the screen just closes with result 1.
        if (send.getVisibility() == View.VISIBLE) {
            presenter.resetIcons();
            // The icons are reset even when the login check then aborts the send.
            if (!checkLogin()) {
                return;
            }

            String text = commentTextBox.getText().toString();
            // Sends when there is text or the presenter holds images, so an image-only message
            // still goes out.
            if (!TextUtils.isEmpty(text) || presenter.hasImages()) {
                presenter.sendMessage(text);
            }
            // Clearing the box triggers the text watcher, which sets hasText false and swaps the
            // send button back.
            commentTextBox.setText(null);
            hideKeyboard();
        } else {
            finishWithResult();
        }
    }

    private boolean checkLogin() {
        // When not logged in it calls setLoading(true) and reports false. Every entry point below
        // uses the same pattern.
        if (!AppSession.isLoggedIn()) {
            setLoading(true);
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableSwipeBack();
        super.onCreate(savedInstanceState);

        setStatusBarColor(R.color.reply_status_bar);
        setContentView(R.layout.activity_live_comment_replay);
        ButterKnife.bind(this);
        entryMode = getIntent().getIntExtra("0", 0);
        // The LiveInfo may be absent. The permission checks below treat null as commenting
        // allowed.
        liveInfo = getIntent().getParcelableExtra("1");
        presenter = new LiveInputPresenter(this);
        presenter.setToggleIcon(ivTools);
        presenter.bindClick(tvSend);
        presenter.setEditText(commentTextBox);
        presenter.setContainer(container);
        presenter.setEmojiIcon(chooseEmoji);
        presenter.onViewCreated();

        commentTextBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String s = commentTextBox.getText().toString();
                    // Example: the send key with "  " is not handled because the trimmed text is
                    // empty; with "hi" it sends and consumes the action.
                    if (s != null && !TextUtils.isEmpty(s.trim())) {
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
                setHasText(!TextUtils.isEmpty(s));
            }
        });
        // The box starts non-focusable, so a tap reaches the click listener and its checks instead
        // of focusing directly.
        commentTextBox.setFocusable(false);
        commentTextBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    commentTextBox.clearFocus();
                    // Losing focus makes the box non-focusable again, so the next tap passes
                    // through the checks once more.
                    commentTextBox.setFocusable(false);
                }
            }
        });
        commentTextBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppSession.isLoggedIn()) {
                    setLoading(true);
                } else if (liveInfo != null && liveInfo.is_allow_comment == -1) {
                    //禁止发言
                    DialogUtils.showDialogWithButton(getActivity(), "抱歉，不能回复了哦~", "确定");
                    commentTextBox.clearFocus();
                    commentTextBox.setFocusable(false);
                    presenter.showKeyboard();
                } else if (UserManager.checkAuthPhone(getActivity())) {
                    commentTextBox.setFocusable(true);
                    commentTextBox.setFocusableInTouchMode(true);
                    commentTextBox.requestFocus();
                    presenter.hideKeyboard();
                    // Focusing the box hides the presenter's panel container and resets its icons,
                    // so only the text input is active.
                    presenter.getContainer().setVisibility(View.GONE);
                    presenter.resetIcons();
                }
            }
        });

        flBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onLiveStart();
                }
                // Returning true consumes every touch on the background; only the ACTION_UP closes
                // the screen.
                return true;
            }
        });

        if (entryMode == 0) {
            // Focusing is delayed by 100 ms rather than done directly in onCreate.
            commentTextBox.postDelayed(new Runnable() {
                @Override
                public void run() {
                    commentTextBox.setFocusable(true);
                    commentTextBox.setFocusableInTouchMode(true);
                    commentTextBox.requestFocus();
                    presenter.hideKeyboard();
                    presenter.getContainer().setVisibility(View.GONE);
                    presenter.resetIcons();
                }
            }, 100);
        } else if (entryMode == 1) {
            presenter.onClick(chooseEmoji);
        } else if (entryMode == 2) {
            presenter.onClick(ivTools);
        }
    }

    public static Intent createIntent(Context context, int entryMode, LiveInfo liveInfo) {
        Intent intent = new Intent(context, LiveCommentReplayActivity.class);
        intent.putExtra("0", entryMode);
        // LiveInfo travels as a Parcelable under "1", which onCreate reads with
        // getParcelableExtra.
        intent.putExtra("1", liveInfo);
        return intent;
    }

    @OnClick({R.id.btn_toggle, R.id.btn_smiley})
    public void onViewClicked(View view) {
        // Both buttons go through the same login, permission and phone checks before the presenter
        // switches panels.
        switch (view.getId()) {
            case R.id.btn_smiley:
                if (!AppSession.isLoggedIn()) {
                    setLoading(true);
                    return;
                }
                if (liveInfo != null && liveInfo.is_allow_comment == -1) {
                    //禁止发言
                    DialogUtils.showDialogWithButton(getActivity(), "抱歉，不能回复了哦~", "确定");
                    commentTextBox.clearFocus();
                    commentTextBox.setFocusable(false);
                    presenter.showKeyboard();
                } else if (UserManager.checkAuthPhone(getActivity())) {
                    presenter.onClick(view);
                }
                break;
            case R.id.btn_toggle:
                if (!AppSession.isLoggedIn()) {
                    setLoading(true);
                    return;
                }
                if (liveInfo != null && liveInfo.is_allow_comment == -1) {
                    //禁止发言
                    DialogUtils.showDialogWithButton(getActivity(), "抱歉，不能回复了哦~", "确定");
                    commentTextBox.clearFocus();
                    commentTextBox.setFocusable(false);
                    presenter.showKeyboard();
                } else if (UserManager.checkAuthPhone(getActivity())) {
                    presenter.onClick(view);
                }
                break;
            default:
                break;
        }
    }
}
