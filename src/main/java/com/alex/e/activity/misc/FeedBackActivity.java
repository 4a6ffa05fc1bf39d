/*
 * Shows a feedback form where the user enters a phone number and content. The send label is
 * clickable and red only while both fields are non-empty, and sending passes both strings to
 * FeedbackPresenter.submit. Views are bound by the generated binding class. onViewClicked handles
 * the back icon, send, a hint that can be dismissed and stays hidden through a preference, and a
 * tap area that focuses the content field and opens the keyboard. The base class's recycler view
 * is padded so four 70dp items fit across the row.
 */
package com.alex.e.activity.misc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.misc.SpaceDecoration;
import com.alex.app.presenter2.FeedbackPresenter;
import com.alex.weibo.presenter.CountView;
import com.alex.core.ui.base.BasePublishActivity;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.util.PrefUtil;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BasePublishActivity<FeedbackPresenter> implements CountView {

    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_image_desc)
    FrameLayout tv_image_desc;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.fl_click)
    FrameLayout fl_click;
    @BindView(R.id.tv_ok)
    TextView mTvOK;


    /**
     * Puts the quote in a nested Bundle under key "0" and attaches it as the "bundle" extra. A
     * null or empty quote leaves that bundle empty, so readers must handle the missing key.
     */
    public static Intent createIntent(Context context, String quote) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(quote)) {
            bundle.putString("0", quote);
        }

        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    protected void initItemDecoration() {
        recyclerView.addItemDecoration(new SpaceDecoration(DensityUtil.dp2px(10)));
    }

    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this);
    }

    public void updateSubmitState() {
        // Checks both fields on every call, so either watcher can call it. Only length is tested,
        // so text made only of spaces counts as filled.
        if (etContent.getText().length() > 0 && etPhoneNum.getText().length() > 0) {
            mTvOK.setClickable(true);
            //设置文案颜色
            mTvOK.setTextColor(ContextCompat.getColor(this, R.color.color_ed3c3c));
        } else {
            mTvOK.setClickable(false);
            //设置文案颜色
            mTvOK.setTextColor(ContextCompat.getColor(this, R.color.grey600));
        }
    }

    @Override
    protected void initView() {
        mTvOK.setText("发送");
        mTvOK.setVisibility(View.VISIBLE);
        findViewById(R.id.right).setVisibility(View.GONE);
        title.setText("意见反馈");
        // The hint shows by default, since a missing preference reads as true, until the user taps
        // it once.
        tv_image_desc.setVisibility(PrefUtil.getBoolean(this, "PUSH_IS_VISVIABLE_FEEKBACK", true) ? View.VISIBLE : View.GONE);

        initRecyclerView();

        // Right padding is the width left after four 70dp items, three 10dp gaps and 14dp plus 5dp
        // of margins. On a 360dp-wide screen that is 360 - 280 - 30 - 19 = 31dp. When the result
        // is not positive, the padding is left unchanged.
        int emptyWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(70) * 4 - DensityUtil.dp2px(10) * 3 - DensityUtil.dp2px(14) - DensityUtil.dp2px(5);
        if (emptyWidth > 0) {
            recyclerView.setPadding(DensityUtil.dp2px(9), 0, emptyWidth, DensityUtil.dp2px(14));
        }

        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sets the starting state, because the watchers only fire on later edits.
        updateSubmitState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_act_feedback;
    }


    @OnClick({R.id.left, R.id.tv_ok, R.id.tv_image_desc, R.id.fl_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left:
                onBackPressed();
                break;
            case R.id.tv_ok:
                // Sends the raw field text as it stands; nothing is trimmed here.
                presenter.submit(etPhoneNum.getText().toString(), etContent.getText().toString());
                break;
            case R.id.tv_image_desc:
                tv_image_desc.setVisibility(View.GONE);
                PrefUtil.putBoolean(this, "PUSH_IS_VISVIABLE_FEEKBACK", false);
                break;
            case R.id.fl_click:
                // Focusability is switched on first so that requestFocus can succeed on the
                // content field before the keyboard is shown.
                etContent.setFocusable(true);
                etContent.setFocusableInTouchMode(true);
                etContent.requestFocus();
                KeyboardUtil.showSoftInput(this, etContent);
                break;
            default:
                break;
        }
    }

    /**
     * The CountView callbacks are accepted but do nothing on this screen.
     */
    @Override
    public void showToast(String message, boolean success) {

    }

    @Override
    public void showCount(int count) {

    }
}
