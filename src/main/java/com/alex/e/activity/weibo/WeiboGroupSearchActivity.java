/*
 * Runs a keyword search inside one group and shows the results on two pages: a WeiboListFragment
 * at index 0 and a GroupMemberFragment at index 1. The first search builds the pager and its
 * fragments. Later searches push the new keyword into both fragments but reload only the visible
 * one. The other page reloads when its tab button is tapped and it reports a changed keyword.
 * currentTab is shared by the tab buttons, the tab colours and the first pager build, so a tab
 * picked before any search decides the starting page, and a text watcher keeps the clear button in
 * step with the edit text.
 */
package com.alex.e.activity.weibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.app.base.BaseActivity;
import com.alex.app.base.BaseListFragment;
import com.alex.app.util.KeyboardUtil;
import com.alex.e.fragment.weibo.GroupMemberFragment;
import com.alex.e.fragment.weibo.WeiboListFragment;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.flyco.roundview.RoundViewDelegate;

public class WeiboGroupSearchActivity extends BaseActivity {
    /**
     * Group id and display name are read in onCreate from the extras "0" and "1" that createIntent
     * writes.
     */
    private String groupId;
    private String groupName;
    /**
     * Null until the first search; search and the tab handlers use it to tell whether the pager
     * exists yet.
     */
    private FragmentTabAdapter tabAdapter;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.cancel)
    ImageView cancel;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_clean_edit)
    ImageView ivCleanEdit;
    /**
     * 0 selects the WeiboListFragment page and 1 the GroupMemberFragment page; only the tab
     * buttons set it.
     */
    private int currentTab = 0;
    @BindView(R.id.tv_member)
    RoundTextView tv_member;
    @BindView(R.id.tv_weibo)
    RoundTextView tv_weibo;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.layout_id)
    RoundLinearLayout layoutId;

    /**
     * Reached only from the first search. The member fragment receives 1 when currentTab is 0 and
     * 0 otherwise; for example, tapping the member tab before searching (currentTab 1) passes 0
     * and opens the pager at index 1.
     */
    private void setupViewPager(String keyword) {
        tabAdapter = new FragmentTabAdapter(getChildFragmentManager());
        tabAdapter.addFragment(WeiboListFragment.newInstanceForGroupSearch(0, groupId, keyword), "动态");
        tabAdapter.addFragment(
                GroupMemberFragment.newInstance(keyword, currentTab == 0 ? 1 : 0, groupId),
                "用户");
        viewPager.setAdapter(tabAdapter);
        // A limit of 2 covers both pages, so neither page is destroyed while the other is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(currentTab);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The extra keys "0" and "1" must match the ones onCreate reads.
     */
    public static Intent createIntent(Context context, String groupID, String groupName) {
        Intent intent = new Intent(context, WeiboGroupSearchActivity.class);
        intent.putExtra("0", groupID);
        intent.putExtra("1", groupName);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_group_list_search_fragment_main);
        ButterKnife.bind(this);
        groupId = getIntent().getStringExtra("0");
        groupName = getIntent().getStringExtra("1");
        etPhone.setHint("在 " + groupName + " 中搜索");
        // Re-evaluates the clear button after every edit, including the setText calls made by
        // search and by the clear button.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the Send or Done IME action, or a hardware Enter key-down; event can be
                // null for plain IME actions, hence the null check before reading it.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Empty input is ignored; search receives the untrimmed text, not the
                    // normalised value from getKeyword.
                    if (etPhone.getText().length() > 0) {
                        KeyboardUtil.hideKeyboard(WeiboGroupSearchActivity.this, etPhone);
                        search(etPhone.getText().toString());
                        etPhone.setSelection(etPhone.getText().length());
                        etPhone.clearFocus();
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before requesting focus makes the field take focus again on every resume, even
        // after search dropped it.
        refocusInput();

    }

    @OnClick({ R.id.iv_clean_edit, R.id.tv_search, R.id.cancel, R.id.tv_member, R.id.tv_weibo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clean_edit:
                // Emptying the text fires the watcher, which hides the clear button.
                etPhone.setText("");
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.tv_search:
                if (etPhone.getText().length() > 0) {
                    KeyboardUtil.hideKeyboard(WeiboGroupSearchActivity.this, etPhone);
                    search(etPhone.getText().toString());
                    etPhone.clearFocus();
                }
                break;

            case R.id.tv_member:
                    // Before the first search only currentTab and the colours change;
                    // setupViewPager later opens on this page.
                    currentTab = 1;
                    if (tabAdapter != null) {
                        // Tapping the tab already on screen only recolours; otherwise the page
                        // switches without animation and reloads only when the fragment reports a
                        // changed keyword, which covers the page search left unrefreshed.
                        if (viewPager.getCurrentItem() != 1) {
                            viewPager.setCurrentItem(1, false);
                            if (((GroupMemberFragment) tabAdapter.getItem(1)).isKeywordChanged()) {
                                ((BaseListFragment) tabAdapter.getItem(1)).refresh();
                            }
                        }
                    }
                    updateTabColors();
                break;
            case R.id.tv_weibo:
                    // Same steps as the member case, for page 0.
                    currentTab = 0;
                    if (tabAdapter != null) {
                        if (viewPager.getCurrentItem() != 0) {
                            viewPager.setCurrentItem(0, false);
                            if (((WeiboListFragment) tabAdapter.getItem(0)).isKeywordChanged()) {
                                ((BaseListFragment) tabAdapter.getItem(0)).refresh();
                            }

                        }
                    }
                    updateTabColors();
                break;
        }
    }

    private void updateTabColors() {
        // The selected tab gets the text_secondary background and the other gets text_primary; a
        // currentTab other than 0 or 1 leaves both colours unchanged.
        if (currentTab == 0) {
            RoundViewDelegate weiboDelegate = tv_weibo.getDelegate();
            getContext();
            weiboDelegate.setBackgroundColor(ContextCompat.getColor(this, R.color.text_secondary));
            RoundViewDelegate memberDelegate = tv_member.getDelegate();
            getContext();
            memberDelegate.setBackgroundColor(ContextCompat.getColor(this, R.color.text_primary));
        } else if (currentTab == 1) {
            RoundViewDelegate weiboDelegate = tv_weibo.getDelegate();
            getContext();
            weiboDelegate.setBackgroundColor(ContextCompat.getColor(this, R.color.text_primary));
            RoundViewDelegate memberDelegate = tv_member.getDelegate();
            getContext();
            memberDelegate.setBackgroundColor(ContextCompat.getColor(this, R.color.text_secondary));
        }


    }

    private void updateClearButton() {
        int visible;
        String keyword = getKeyword();
        // Uses the normalised keyword, so text made only of spaces, such as "   ", counts as empty
        // and keeps the button invisible.
        if (TextUtils.isEmpty(keyword)) {
            visible = View.INVISIBLE;
        } else {
            visible = View.VISIBLE;
        }
        ivCleanEdit.setVisibility(visible);
    }

    public void refocusInput() {
        if (etPhone != null) {
            etPhone.clearFocus();
            etPhone.requestFocus();
        }
    }

    protected String getKeyword() {
        // Trims, then removes every remaining space character: " a b " becomes "ab". Other
        // whitespace inside the text, such as tabs, is kept.
        String keyword = etPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            keyword = keyword.replace(" ", "");
        }
        return keyword;
    }

    /**
     * Writes the keyword back into the field, moves the cursor to its end and drops focus before
     * loading.
     */
    public void search(String keyword) {
        KeyboardUtil.closeKeyboard(WeiboGroupSearchActivity.this);
        etPhone.setText(keyword);
        etPhone.setSelection(etPhone.getText().length());
        etPhone.clearFocus();
        // The first search builds the pager with the keyword passed to both fragments at creation.
        if (tabAdapter == null) {
            setupViewPager(keyword);
        } else {
            // Later searches give every page the new keyword but refresh only the page on screen;
            // the hidden page waits for its tab tap.
            for (int i = 0; i < tabAdapter.getCount(); i++) {
                ((BaseListFragment) tabAdapter.getItem(i)).onKeywordChanged(keyword);
                if (i == viewPager.getCurrentItem()) {
                    ((BaseListFragment) tabAdapter.getItem(i)).refresh();
                }

            }
        }
    }
}
