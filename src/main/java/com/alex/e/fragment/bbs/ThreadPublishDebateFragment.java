/*
 * Edits the two opposing statements of a debate, optionally pre-filled from a passed PublishDebate
 * and length-limited by a maximum given at creation. Text watchers on both fields enable the top
 * bar action only while both hold text. The action sends the trimmed pair as JSON through the
 * host's BaseFragmentCallback, and the delete area sends the text "null" after confirmation.
 * Leaving with any input asks for confirmation first.
 */
package com.alex.e.fragment.bbs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.app.base.BaseCompatFragment;
import com.alex.e.R;
import com.alex.e.bean.bbs.PublishDebate;
import com.alex.e.bean.misc.FragCallback;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.EditTextUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.KeyboardUtil;

/**
 * Edits the two sides of a debate and hands the result, as JSON, back to the hosting activity when
 * the top bar's right button is tapped.
 */
public class ThreadPublishDebateFragment extends BaseCompatFragment {
    @BindView(R.id.et_y)
    EditText etY;
    @BindView(R.id.et_n)
    EditText etN;
    @BindView(R.id.fl_unblock)
    LinearLayout llDelete;

    /**
     * The parcelable is read back as a PublishDebate in initViews, so callers pass one of those or
     * null; a limit of 0 means no length limit or hint is applied.
     */
    public static ThreadPublishDebateFragment newInstance(Parcelable parcelable, int threadMaxTitleLen) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("0", parcelable);
        bundle.putInt("1", threadMaxTitleLen);
        final ThreadPublishDebateFragment fragment = new ThreadPublishDebateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void finishActivity() {
        // Finishing goes through the host's back handling instead of calling finish().
        getHostActivity().onBackPressed();
    }
    /**
     * Sends the trimmed texts every time the right button is tapped, even when both are empty.
     */
    @Override
    public void onActionClick() {
        final PublishDebate debate = new PublishDebate(
                etY.getText().toString().trim(),
                etN.getText().toString().trim()
        );
        // The host activity must implement BaseFragmentCallback or the cast below throws; it
        // receives the JSON with a null second argument.
        final String result = JsonUtil.toJsonString(debate);
        ((BaseFragmentCallback)getHostActivity()).onFragCallback(new FragCallback(result, null));
    }

    @Override
    public boolean shouldShowTitle() {
        // Lengths here are untrimmed, so a field holding only spaces counts as input and triggers
        // the dialog.
        if(hasAnyInput()) {
            DialogUtils.showStyledDialog(
                    getHostActivity(),
                    "提示",
                    "退出辩论编辑吗？本次编辑的结果不会保存。",
                    "我再想想",
                    "去意已决",
                    new DialogInterface.OnClickListener() {
                        // The first button only dismisses the dialog, leaving the editor open.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Checks that getHostActivity is not null before finishing when the
                            // second button is pressed.
                            if(getHostActivity() != null)
                                getHostActivity().finish();
                        }
                    }
            );
            // Returns true after showing the dialog instead of the base result; the screen stays
            // until the user confirms.
            return true;
        }
        return super.shouldShowTitle();
    }

    /**
     * Both untrimmed lengths must be non-zero; for example, "a" and "" give false, so the action
     * stays disabled.
     */
    public boolean isBothFilled() {
        return etY.getText().length() != 0 && etN.getText().length() != 0;
    }

    public boolean hasAnyInput() {
        return etY.getText().length() != 0 || etN.getText().length() != 0;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        final PublishDebate debate = getArguments().getParcelable("0");
        final int threadMaxTitleLen = getArguments().getInt("1");
        // With a limit of 20, both fields cap at 20 characters and their hints show the number 20.
        if (threadMaxTitleLen != 0) {
            EditTextUtils.setMaxLength(etY, threadMaxTitleLen);
            etY.setHint("正方观点(" + threadMaxTitleLen + "个汉字以内)");
            EditTextUtils.setMaxLength(etN, threadMaxTitleLen);
            etN.setHint("反方观点(" + threadMaxTitleLen + "个汉字以内)");
        }
        if (debate != null) {
            etY.setText(debate.debateobtitle);
            // Moves the cursor to the end of the pre-filled text.
            etY.setSelection(etY.getText().length());
            etN.setText(debate.debateretitle);
            etN.setSelection(etN.getText().length());
        }
        // The watchers are added only after the pre-fill, so the setText calls above do not fire
        // them and the initial state must be set here.
        updateTitleClickable(isBothFilled());
        etY.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTitleClickable(isBothFilled());
            }
        });
        etN.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTitleClickable(isBothFilled());
            }
        });
        // The keyboard for etY is requested 300 ms after this runs, posted through the field
        // itself.
        etY.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showSoftInput(getHostActivity(), etY);
            }
        }, 300L);
    }

    @OnClick(R.id.fl_unblock)
    public void onViewClicked() {
        // After confirmation, the host gets the literal text "null" as its result, in place of
        // debate JSON.
        DialogUtils.showAlert(getHostActivity(), "确认删除吗?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((BaseFragmentCallback)getHostActivity()).onFragCallback(new FragCallback("null", null));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thread_publish_debate;
    }
}
