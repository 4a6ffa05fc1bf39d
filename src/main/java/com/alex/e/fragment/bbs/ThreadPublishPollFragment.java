/*
 * Lets the user edit a poll and hand it to the host. initData reads limits from AppSettings, then
 * rebuilds rows from a passed-in PublishPoll or starts with two blank rows. addOptionView inflates
 * rows into llContent, and refreshOptionHints renumbers them after a removal. onActionClick
 * collects every row's text with maxChoiceNum and selectedTimeLimit. Each text change and each
 * removal re-runs hasAtLeastTwoOptions, which decides whether the title action is clickable.
 */
package com.alex.e.fragment.bbs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.app.base.BaseCompatFragment;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.EditTextUtils;
import com.alex.app.util.AppSettings;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ToastUtil;
import com.alex.e.R;
import com.alex.e.bean.bbs.PollOptions;
import com.alex.e.bean.bbs.PublishPoll;
import com.alex.e.bean.global.ThreadPollAdd;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.thirdparty.dialog.ListPickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Poll editor. Each child of llContent is one option row. The whole poll goes back to the host as
 * JSON when the top bar's right button is tapped.
 */
public class ThreadPublishPollFragment extends BaseCompatFragment {

    @BindView(R.id.ll_content_thread_publish_poll)
    LinearLayout llContent;

    @BindView(R.id.tv_mult)
    TextView tvMult;
    /**
     * Kept as numeric text such as "1" because it goes straight into the picker and the
     * PublishPoll. refreshOptionHints parses it with Integer.valueOf, so it must stay a plain
     * integer string.
     */
    private String maxChoiceNum = "1";
    @BindView(R.id.tv_data_thread_publish_poll)
    TextView tvData;

    /**
     * Defaults of 10 rows and 14 characters, which initData replaces when global poll settings
     * exist.
     */
    private int optionMaxNum = 10;
    private int optionNameMaxLength = 14;
    /**
     * Rebuilt from scratch on each tap of the choice-number row, so it always matches the current
     * row count.
     */
    private List<String> choiceNumbers = new ArrayList<>();
    private PollOptions selectedTimeLimit;
    private List<PollOptions> timeLimitOptions;
    /**
     * Filled in the same order as timeLimitOptions, so a picker index on this list also indexes
     * timeLimitOptions.
     */
    private List<String> timeLimitNames = new ArrayList<>();

    /**
     * Stores the parcelable under key "0", where initData reads it back as a PublishPoll. Passing
     * null gives a fresh poll with two blank rows.
     */
    public static ThreadPublishPollFragment newInstance(Parcelable parcelable) {
        Bundle args = new Bundle();
        args.putParcelable("0", parcelable);
        ThreadPublishPollFragment fragment = new ThreadPublishPollFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thread_publish_poll;
    }

    @Override
    protected void initViews() {

    }


    @Override
    public void finishActivity() {
        getHostActivity().onBackPressed();
    }

    @Override
    public void onActionClick() {
        PublishPoll data = new PublishPoll();
        data.pollchoicemaxnum = maxChoiceNum;
        data.polltimelimit = selectedTimeLimit;
        ArrayList<String> optionList = new ArrayList<>();
        // Every row adds one entry, blank rows included as "", so the list keeps row order and its
        // size equals the row count.
        for (int i = 0; i < llContent.getChildCount(); i++) {
            View child = llContent.getChildAt(i);
            EditText et = child.findViewById(R.id.et_content_thread_publish_poll);
            if (et.getText().length() == 0) {
                optionList.add("");
            } else {
                optionList.add(et.getText().toString());
            }
        }
        data.polloptionnames = optionList;
        // hand the poll back to the host as JSON
        String json = JsonUtil.toJsonString(data);
        ((BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback(json, null));
    }

    @Override
    public boolean shouldShowTitle() {
        // Intercepts leaving only when at least one row holds text; with all rows empty the base
        // behaviour runs.
        if (hasAnyOption()) {
            // The first button's listener is empty, so choosing it leaves the editor as it is. The
            // second finishes the host activity and discards the unsent poll.
            DialogUtils.showStyledDialog(getHostActivity(), "提示", "退出投票编辑吗？本次编辑的结果不会保存。", "我再想想", "去意已决", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (getHostActivity() != null)
                        getHostActivity().finish();
                }
            });
            return true;
        }
        return super.shouldShowTitle();
    }

    @Override
    protected void initData() {
        // With no global poll settings the field defaults stay, timeLimitOptions stays null and
        // selectedTimeLimit stays null.
        ThreadPollAdd global = AppSettings.getThreadPollAdd();
        if (global != null) {
            optionMaxNum = global.option_max_num;
            selectedTimeLimit = global.time_limit_default_option;
            optionNameMaxLength = global.option_name_max_length;
            timeLimitOptions = global.time_limit_options;
        }
        // timeLimitOptions is assigned only from the global settings above, so this loop runs
        // only when they are present.
        if (timeLimitOptions != null) {
            for (int i = 0; i < timeLimitOptions.size(); i++) {
                timeLimitNames.add(timeLimitOptions.get(i).getName());
            }
        }
        // A saved poll overrides the default time limit and choice count from settings. Each saved
        // name becomes a row, still capped by optionMaxNum.
        PublishPoll savedPoll = getArguments().getParcelable("0");
        if (savedPoll != null) {
            selectedTimeLimit = savedPoll.polltimelimit;
            maxChoiceNum = savedPoll.pollchoicemaxnum;
            for (int i = 0; i < savedPoll.polloptionnames.size(); i++) {
                addOptionView(savedPoll.polloptionnames.get(i));
            }

        } else {
            // Two blank rows are the undeletable minimum that addOptionView protects.
            addOptionView(null);
            addOptionView(null);

        }
        // Shows the count with its suffix, for example "1项" for the default.
        tvMult.setText(maxChoiceNum + "项");
        // selectedTimeLimit comes from either the settings or the saved poll, and may be absent.
        if (selectedTimeLimit != null) {
            tvData.setText(selectedTimeLimit.getName());
        }
        // Two blank rows give false here, so the action starts disabled until two rows have text.
        updateTitleClickable(hasAtLeastTwoOptions());
    }

    /**
     * Appends one option row, prefilled with option when it is non-empty. At the cap it only shows
     * a toast; for example, with optionMaxNum 10 and 10 rows, nothing is added.
     */
    public void addOptionView(String option) {
        if (llContent.getChildCount() == optionMaxNum) {
            ToastUtil.show("选项最多" + optionMaxNum + "项");
            return;
        }

        View optionView = LayoutInflater.from(getHostActivity()).inflate(R.layout.view_thread_publish_poll_option_view, null);
        final EditText et = optionView.findViewById(R.id.et_content_thread_publish_poll);
        final ImageView iv = optionView.findViewById(R.id.iv_clear);
        // The hint is numbered from the row count before this row is added, so the third row
        // (count 2) is labelled with chineseNumeral(2).
        et.setHint("选项" + chineseNumeral(llContent.getChildCount()) + "(" + optionNameMaxLength + "个汉字以内)");
        EditTextUtils.setMaxLength(et, optionNameMaxLength);
        // Placing the cursor after prefilled text lets editing continue at the end.
        if (!TextUtils.isEmpty(option)) {
            et.setText(option);
            et.setSelection(et.getText().length());
        }
        // the first two options cannot be removed
        if (llContent.getChildCount() == 0 || llContent.getChildCount() == 1) {
            iv.setVisibility(View.INVISIBLE);
        } else {
            iv.setVisibility(View.VISIBLE);
            // The listener keeps this exact row view, so deleting it removes the right row even
            // after earlier rows have gone.
            iv.setOnClickListener(new OptionDeleteListener(this, optionView));
        }
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-counts the filled rows, so the action toggles as soon as the second
                // row gains or loses text.
                updateTitleClickable(hasAtLeastTwoOptions());
            }
        });
        llContent.addView(optionView);
        // Counts 1 and 2 mean the row just added is one of the first two, and those do not take
        // focus. Any later row, including a restored third option, requests focus.
        if (llContent.getChildCount() != 1 && llContent.getChildCount() != 2) {
            et.setFocusable(true);
            et.setFocusableInTouchMode(true);
            et.requestFocus();
        }

    }

    /**
     * Reached through the binding's click listeners; each case is chosen by the tapped view's id.
     */
    @OnClick({R.id.poll_add_option, R.id.poll_choice_number, R.id.poll_time_limit, R.id.fl_unblock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.poll_add_option:
                addOptionView(null);
                break;
            case R.id.poll_choice_number:
                choiceNumbers.clear();
                // The choice count is limited to the smaller of the row count and optionMaxNum;
                // for example, 3 rows with a cap of 10 offers "1", "2" and "3".
                int size = optionMaxNum > llContent.getChildCount() ? llContent.getChildCount() : optionMaxNum;
                for (int i = 1; i <= size; i++) {
                    choiceNumbers.add(String.valueOf(i));
                }
                // The cast holds because choiceNumbers is created as an ArrayList; the current
                // maxChoiceNum is passed in alongside the list.
                ListPickerDialog multPickDialog = new ListPickerDialog(getContext(), "最多可选", (ArrayList<String>) choiceNumbers, maxChoiceNum);
                multPickDialog.build();
                multPickDialog.setListener(new ListPickerDialog.OnResultListener() {
                    @Override
                    public void onResult(int index, String data) {
                        // Stores the picked text itself, which is always one of the generated
                        // digit strings.
                        maxChoiceNum = data;
                        tvMult.setText(maxChoiceNum + "项");
                    }
                });
                multPickDialog.show();
                break;
            case R.id.poll_time_limit:
                // Without time limit options from the settings there is nothing to pick.
                if (timeLimitNames.isEmpty()) {
                    break;
                }
                // The current limit's name is passed only when one is selected, otherwise null.
                ListPickerDialog timelimitPickDialog = new ListPickerDialog(getContext(), "最多可选", (ArrayList<String>) timeLimitNames, selectedTimeLimit == null ? null : selectedTimeLimit.getName());
                timelimitPickDialog.build();
                timelimitPickDialog.setListener(new ListPickerDialog.OnResultListener() {
                    @Override
                    public void onResult(int index, String data) {
                        // Works because timeLimitNames was built from timeLimitOptions in the same
                        // order.
                        selectedTimeLimit = timeLimitOptions.get(index);
                        tvData.setText(data);
                    }
                });
                timelimitPickDialog.show();
                break;
            case R.id.fl_unblock:
                // After confirmation the host receives the literal text "null" as the payload
                // instead of poll JSON.
                DialogUtils.showAlert(getHostActivity(), "确认删除吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback("null", null));
                    }
                });
                break;
        }
    }

    /**
     * Maps a zero-based row index 0 to 9 to the numeral for index plus one. Any other index gives
     * an empty string, so an eleventh row's hint carries no numeral.
     */
    public String chineseNumeral(int number) {
        switch (number) {
            case 0:
                return "一";
            case 1:
                return "二";
            case 2:
                return "三";
            case 3:
                return "四";
            case 4:
                return "五";
            case 5:
                return "六";
            case 6:
                return "七";
            case 7:
                return "八";
            case 8:
                return "九";
            case 9:
                return "十";
        }
        return "";
    }

    /**
     * Returns on the first row with any text; an empty list or all-blank rows give false.
     */
    public boolean hasAnyOption() {
        for (int i = 0; i < llContent.getChildCount(); i++) {
            View child = llContent.getChildAt(i);
            EditText et = child.findViewById(R.id.et_content_thread_publish_poll);
            if (et.getText().length() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops early once two filled rows are found; for example, rows "a", "", "b" return true at
     * the third row.
     */
    public boolean hasAtLeastTwoOptions() {
        int filledOptions = 0;
        for (int i = 0; i < llContent.getChildCount(); i++) {
            View child = llContent.getChildAt(i);
            EditText et = child.findViewById(R.id.et_content_thread_publish_poll);
            if (et.getText().length() != 0) {
                filledOptions++;
            }
            if (filledOptions >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Renumbers hints by current position after a removal; for example, deleting the third of four
     * rows relabels the former fourth with chineseNumeral(2).
     */
    public void refreshOptionHints() {
        for (int i = 0; i < llContent.getChildCount(); i++) {
            View child = llContent.getChildAt(i);
            EditText et = child.findViewById(R.id.et_content_thread_publish_poll);
            et.setHint("选项" + chineseNumeral(i) + "(" + optionNameMaxLength + "个汉字以内)");
        }
        // Clamps the choice limit to the remaining rows; for example, "4" with 3 rows left becomes
        // "3".
        if (Integer.valueOf(maxChoiceNum) > llContent.getChildCount()) {
            maxChoiceNum = String.valueOf(llContent.getChildCount());
            tvMult.setText(maxChoiceNum + "项");
        }
        updateTitleClickable(hasAtLeastTwoOptions());
    }

}
