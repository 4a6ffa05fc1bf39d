/*
 * Searches users by keyword and gender and shows the matches as a paged list whose rows open a
 * profile. The mode argument decides where the keyword comes from. Mode 0 adds a search header
 * with its own submit button and turns auto-loading off. Any other mode takes the keyword from the
 * arguments and refreshes at once if it is non-empty. showTip sets the gender, and
 * onKeywordChanged sets the keyword and records whether it differed; onRequestEnd resets that flag
 * after each request. buildParams puts both into a c=user, a=searchList request, and parseResult
 * stores the next-page key from each response.
 */
package com.alex.app.fragment.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.adapter.profile.FriendListAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.e.bean.chat.Friend;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.FrienBean;
import com.alex.e.misc.SafeClickListener;
import com.alex.app.presenter2.MenuPresenter;
import com.alex.app.net.RequestParams;
import com.alex.app.listener.ErrorView;
import com.alex.app.util.AppSession;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ToastUtil;
import com.alex.e.view.DisableEnterEditText;

import java.util.HashMap;
import java.util.List;

/**
 * 碰聊里的用户列表
 */

public class ChatUserListFragment extends BaseAdapterListFragment<Friend, FriendListAdapter> 
        implements ErrorView {

    /**
     * Created in onCreate; onActionClick hands it the host activity's search action view.
     */
    private MenuPresenter menuPresenter;
    /**
     * Read from argument key "0" in onCreate: 0 selects the in-list search header, and any other
     * value uses the keyword passed as argument "1".
     */
    private int mode;
    /**
     * Always sent, even when empty; showTip replaces it.
     */
    private String gender = "";
    private String keyword = "";
    /**
     * True only between an onKeywordChanged call with a different value and the end of the next
     * request.
     */
    private boolean keywordChanged = false;
    private DisableEnterEditText searchEditText;

    private void showSearchHeader() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_header, null);
        searchEditText = (DisableEnterEditText) header.findViewById(R.id.et_input);
        searchEditText.setHint("请输入关键词");
        View submit = header.findViewById(R.id.action_submit);
        submit.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                keyword = searchEditText.getText().toString();
                // An empty box shows a toast instead of loading, so this header never starts an
                // unfiltered search.
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.show("请输入关键词");
                } else {
                    refresh();
                }
            }
        });
        adapter2.addHeaderView(header);
    }

    public ChatUserListFragment() {

    }

    public static ChatUserListFragment newInstance(int mode, String keyword) {

        Bundle args = new Bundle();
        // The argument keys "0" and "1" must match the reads in onCreate and initViews.
        args.putInt("0", mode);
        args.putString("1", keyword);
        ChatUserListFragment fragment = new ChatUserListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<Friend> parseResult(int pageCount, Result result) {
        FrienBean friendBean = JsonUtil.parseObject(result.value, FrienBean.class);
        setPageKey(friendBean.next_page);
        return friendBean.list;
    }

    @Override
    protected void onRequestEnd() {
        super.onRequestEnd();
        // Reset after every request, so isKeywordChanged reports only changes that have not been
        // loaded yet.
        keywordChanged = false;
    }

    @Override
    public void onActionClick() {
        super.onActionClick();
        menuPresenter.handleViewClick(getHostActivity().findViewById(R.id.action_search));
    }

    public boolean isKeywordChanged() {
        return keywordChanged;
    }

    @Override
    public void showTip(String gender) {
        this.gender = gender;
        // A gender change reloads only when a keyword is set; otherwise the gender is kept for the
        // next search.
        if (!TextUtils.isEmpty(keyword)) {
            refresh();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (mode == 0) {
            showSearchHeader();
        } else {
            // Example: newInstance(1, "tom") sets the keyword to tom and refreshes right away,
            // while newInstance(1, "") skips this refresh.
            keyword = getArguments().getString("1");
            if (!TextUtils.isEmpty(keyword)) {
                refresh();
            }
        }
        // Puts the adapter's empty view in state 1, and that state's text quotes the current
        // keyword.
        adapter2.setEmptyViewState(1);
        adapter2.setTextOfState1("未找到与\"" + keyword + "\"有关的用户");
    }

    @Override
    protected HashMap<String, String> buildParams() {
        HashMap<String, String> params = RequestParams.buildParams
                ("c", "user", "a", "searchList",
                        "gender", gender);

        // Example: gender "" and keyword "tom" give c=user, a=searchList, gender=, keyword=tom;
        // with no keyword, only the gender filter is sent.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        return params;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getArguments().getInt("0");
        setLazyLoad(true);
        // Mode 0 waits for the header's submit button; other modes load automatically, with lazy
        // loading on in both cases.
        if (mode == 0) {
            setAutoLoad(false);
        } else {
            setAutoLoad(true);
        }

        menuPresenter = new MenuPresenter(this);
    }

    @Override
    public void refresh() {
        // Hides the keyboard before every reload, including reloads from the search header and
        // from showTip.
        KeyboardUtil.hideKeyboard(getHostActivity());
        super.refresh();
    }

    @Override
    protected void initAdapter() {
        adapter2 = new FriendListAdapter(7);
        adapter2.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                Friend friend = adapter2.getData().get(position);
                if (AppSession.isLoggedIn()) {
                    startActivity(PersonalCenterActivity.newUserIntent(getContext(), friend.uid));
                } else {
                    setLoading(false);
                }
            }
        });
    }

    @Override
    public void onKeywordChanged(String newValue) {
        super.onKeywordChanged(newValue);
        // Compares before overwriting, so keywordChanged shows whether the new value differs from
        // the previous one.
        if (TextUtils.equals(keyword, newValue)) {
            keywordChanged = false;
        } else {
            keywordChanged = true;
        }
        keyword = newValue;
        adapter2.setTextOfState1("未找到与\"" + keyword + "\"有关的用户");
        LogUtil.logDebug("isRefresh " + keywordChanged);
    }

}
