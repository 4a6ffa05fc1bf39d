/*
 * Search bar built from an edit field, a hint overlay, a search icon and a clear button inflated
 * into this frame. The hint shows only while the field is empty and unfocused. The icon shows
 * while the field is focused or has text, and the clear button shows while it has text. Each edit
 * stores the text in keyword; emptying the field sends an empty search to the callback at once,
 * and the keyboard search action or Enter sends keyword. refreshState and resetFocusState both
 * drop focus, hide the keyboard and reapply the unfocused visibility rules.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.app.util.KeyboardUtil;
import com.alex.e.R;

public class HeadSearch extends FrameLayout {

    EditText       etSearch;
    ImageView      searchIcon;
    ImageView      clearButton;
    LinearLayout   searchHint;
    OnSearchListener callback;
    /**
     * Null until the first text change, so a search action before any typing sends null to the
     * callback.
     */
    private String keyword;

    public HeadSearch(@NonNull Context context) {
        super(context);
        initViews();
    }

    public HeadSearch(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 初始化搜索框状态
     */
    public void refreshState() {
        // Differs from resetFocusState only by requesting focus first; the visibility lines after
        // it apply the unfocused rules directly instead of relying on the focus listener.
        etSearch.requestFocus();//聚焦
        etSearch.clearFocus();//清除聚焦
        KeyboardUtil.hideSoftInput(getContext(), etSearch);//隐藏键盘
        searchHint.setVisibility(etSearch.length() == 0 ? VISIBLE : GONE);//搜索提示
        searchIcon.setVisibility(etSearch.length() == 0 ? INVISIBLE : VISIBLE);//搜索图标
        clearButton.setVisibility(etSearch.length() == 0 ? INVISIBLE : VISIBLE);//清空按钮
    }

    /**
     * 重置状态
     */
    public void resetFocusState() {
        etSearch.clearFocus();
        KeyboardUtil.hideSoftInput(getContext(), etSearch);
        searchHint.setVisibility(etSearch.length() == 0 ? VISIBLE : GONE);
        searchIcon.setVisibility(etSearch.length() == 0 ? INVISIBLE : VISIBLE);
        clearButton.setVisibility(etSearch.length() == 0 ? INVISIBLE : VISIBLE);
    }

    public void initViews() {
        View contentView = View.inflate(getContext(), R.layout.item_search, this);
        searchIcon = (ImageView) contentView.findViewById(R.id.iv_search_icon);
        etSearch = (EditText) contentView.findViewById(R.id.edit_query);
        searchHint = (LinearLayout) contentView.findViewById(R.id.search_hint);
        clearButton = (ImageView) contentView.findViewById(R.id.iv_clear);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyword = String.valueOf(s);
                clearButton.setVisibility(TextUtils.isEmpty(s) ? INVISIBLE : VISIBLE);
                // Clearing the field, including through the clear button, sends an empty search
                // right away without the search action.
                if (TextUtils.isEmpty(s) && callback != null) {
                    callback.onSearch("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //editText：获取焦点
        etSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //获取焦点时隐藏搜索提示并显示搜索图标
                if (hasFocus) {
                    searchHint.setVisibility(GONE);
                    searchIcon.setVisibility(VISIBLE);
                } else {
                    searchHint.setVisibility(etSearch.length() == 0 ? VISIBLE : GONE);
                    searchIcon.setVisibility(etSearch.length() == 0 ? INVISIBLE : VISIBLE);
                }
                //有输入内容时显示“清空输入框文本”按钮
                clearButton.setVisibility(etSearch.length() == 0 ? INVISIBLE : VISIBLE);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action or an Enter key event; event may be null
                // for keyboard actions, hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (callback != null) {
                        callback.onSearch(keyword);
                        // The keyboard is hidden only when a callback is set, but the action is
                        // consumed either way.
                        KeyboardUtil.hideSoftInput(getContext(), etSearch);
                    }
                    return true;
                }
                return false;
            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Triggers onTextChanged, which hides this button and sends the empty search.
                etSearch.setText("");
            }
        });

    }

    public EditText getEtSearch() {
        return etSearch;
    }

    public void setCallBack(OnSearchListener callback) {
        this.callback = callback;
    }

    public interface OnSearchListener {
        void onSearch(String keyword);
    }

}
