/*
 * Hosts thread search: a history fragment shows recent keywords, and each search either adds or
 * updates a result fragment. History is read from the cache under "CACHE" when the activity is
 * created, capped at six entries, and grows at the front with each new keyword. It is written back
 * in onDestroy. A search can start from the keyboard action, the search button, or an initial
 * query in the intent. doSearch puts the first result fragment on the back stack over the hidden
 * history fragment, and later searches only change its keyword.
 */
package com.alex.e.activity.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.base.BaseActivity;
import com.alex.e.fragment.bbs.PreThreadSearchFragment;
import com.alex.e.fragment.home.HomeRightSearchFragment;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.app.util.KeyboardUtil;
import com.flyco.roundview.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ThreadSearchActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_clean_edit)
    ImageView ivCleanEdit;
    @BindView(R.id.layout_id)
    RoundLinearLayout layoutId;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    @BindView(R.id.cancel)
    ImageView cancel;
    private PreThreadSearchFragment searchFragment;

    public static Intent newIntent(Context mContext, String keyword) {
        Intent intent = new Intent(mContext, ThreadSearchActivity.class);
        intent.putExtra("0", keyword);
        return intent;
    }

    /**
     * The fid is stored under "3" only when it is non-empty. onCreate reads it as searchSource,
     * which chooses the result fragment factory that takes it.
     */
    public static Intent newIntentWithSource(Context mContext, String keyword, String fid) {
        Intent intent = new Intent(mContext, ThreadSearchActivity.class);
        intent.putExtra("0", keyword);
        if (!TextUtils.isEmpty(fid)) {
            intent.putExtra("3", fid);
        }
        return intent;
    }

    /**
     * onCreate reads the value under "2" and runs an immediate search with it, without adding it
     * to history.
     */
    public static Intent newIntentWithTerms(Context mContext, String keyword, String username, String time) {
        Intent intent = new Intent(mContext, ThreadSearchActivity.class);
        intent.putExtra("0", keyword);
        intent.putExtra("1", username);
        intent.putExtra("2", time);
        return intent;
    }

    /**
     * The clear button is visible only when the input has text other than spaces, so input made of
     * only spaces keeps it hidden.
     */
    private void updateCleanButton() {
        String editString = getInputText();
        ivCleanEdit.setVisibility(TextUtils.isEmpty(editString) ? View.GONE : View.VISIBLE);
    }


    public List<String> history;
    /**
     * Stays 0 until loadHistory has run, which stops history from being loaded and the fragment
     * from being replaced twice.
     */
    private int historyLoaded = 0;

    /**
     * The newest keyword goes to index 0 so the history fragment lists it first. The fragment is
     * then told to redraw.
     */
    public void addHistory(String keyword) {
        if (history != null) {
            history.add(0, keyword);
        }
        if (searchFragment != null) {
            searchFragment.refreshHistory();
        }
    }

    private void loadHistory() {
        if (historyLoaded == 0) {
            history = RxFastCache.getList("CACHE", String.class);
            if (history == null) {
                history = new ArrayList<String>();
            } else if (history.size() > 6) {
                history = history.subList(0, 6);
            }
            searchFragment = PreThreadSearchFragment.newInstance();
            replaceCurrentFragment(searchFragment);
            historyLoaded = 1;
        }
    }

    public void clearHistory() {
        history.clear();
        searchFragment.refreshHistory();
    }

    /**
     * 焦点在EditText上
     */
    public void focusInput() {
        if (etPhone != null) {
            etPhone.clearFocus();
            etPhone.requestFocus();
        }
    }

    /**
     * Trims the text, then removes every remaining space, so " a b " becomes "ab".
     */
    protected String getInputText() {
        String editString = etPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(editString)) {
            editString = editString.replace(" ", "");
        }
        return editString;
    }

    private String searchKeyword, searchSource;

    public void search(String keyword) {
        doSearch(keyword, true);
    }

    private HomeRightSearchFragment resultFragment;

    /**
     * Passing false for addToHistory lets a search from the intent run without recording it. A
     * keyword that is already in history is never added a second time.
     */
    public void doSearch(String keyword, boolean addToHistory) {
        KeyboardUtil.hideSoftInput(this, etPhone);
        etPhone.setText(keyword);
        etPhone.setSelection(etPhone.getText().length());
        etPhone.clearFocus();
        boolean had = false;
        for (String s : history) {
            if (TextUtils.equals(s, keyword)) {
                had = true;
                break;
            }
        }
        // An empty back stack means no result fragment is showing yet. Pressing back later pops
        // this transaction and shows the history fragment again.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (!TextUtils.isEmpty(searchSource)) {
                resultFragment = HomeRightSearchFragment.newInstanceWithExtra(keyword, searchKeyword, getIntent().getStringExtra("1"), searchSource);
            } else {
                resultFragment = HomeRightSearchFragment.newInstance(keyword, searchKeyword, getIntent().getStringExtra("1"));
            }
            getSupportFragmentManager().beginTransaction()
                    .hide(searchFragment)
                    .addToBackStack(null)
                    .add(R.id.frame_layout, resultFragment)
                    .commit();
        } else {
            if (resultFragment != null) {
                resultFragment.setKeyword(keyword);
            }
        }
        // Reset so that a later loadHistory call would read the cache again and rebuild the
        // history fragment.
        historyLoaded = 0;
        if (!had && addToHistory) {
            addHistory(keyword);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_search);

        ButterKnife.bind(this);

        loadHistory();
        searchKeyword = getIntent().getStringExtra("0");
        searchSource = getIntent().getStringExtra("3");
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCleanButton();
            }
        });



        etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the send or done action, or an Enter key press on its down event, and
                // searches only when the text is non-empty. Returning false leaves the event
                // unconsumed.
                if ((actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || ((event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (event.getAction() == KeyEvent.ACTION_DOWN)))) {
                    if (etPhone.getText().length() > 0) {
                        KeyboardUtil.hideSoftInput(ThreadSearchActivity.this, etPhone);
                        search(etPhone.getText().toString());
                        etPhone.setSelection(etPhone.getText().length());
                        etPhone.clearFocus();
                    }
                }
                return false;
            }
        });
        // This runs after loadHistory, which doSearch needs for both its history scan and the
        // fragment it hides.
        String search = getIntent().getStringExtra("2");
        if (!TextUtils.isEmpty(search)) {
            etPhone.setText(search);
            etPhone.setSelection(etPhone.getText().length());
            doSearch(search, false);
        }
        etPhone.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity();
                KeyboardUtil.showSoftInput(ThreadSearchActivity.this, etPhone);
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        // Saves the history, including any changes, so the next launch reads it back in
        // loadHistory.
        RxFastCache.putSync("CACHE", history);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing focus before requesting it moves focus back onto the input each time the screen
        // returns.
        focusInput();
    }

    @OnClick({R.id.iv_clean_edit, R.id.tv_search, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clean_edit:
                // Emptying the text fires the watcher, which hides this button again.
                etPhone.setText("");
                break;
            case R.id.cancel:
                KeyboardUtil.hideSoftInput(this, etPhone);
                finish();
                break;
            case R.id.tv_search:
                if (etPhone.getText().length() > 0) {
                    KeyboardUtil.hideSoftInput(this, etPhone);
                    search(etPhone.getText().toString());
                    etPhone.clearFocus();
                }
                break;
        }
    }
}
