/*
 * Multi-select friend picker. The friendList request is filtered by the keyword typed into
 * `HeadSearch`. Tapping a row toggles that username in `selectedUsernames` and flips its check
 * icon. The title action is clickable only while something is selected. `convert` redraws checks
 * from the same list, so selections survive scrolling and reloads. `onActionClick` sends the
 * usernames and then `FragCallback(11)` to the host.
 */
package com.alex.e.fragment.weibo;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.chat.Friend;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.FrienBean;
import com.alex.app.net.RequestParams;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.util.ToastUtil;
import com.alex.e.view.HeadSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserAtFragment extends BaseAdapterListFragment<Friend, UserAtFragment.FriendAdapter> {

    @BindView(R.id.head)
    FrameLayout head;
    @BindView(R.id.hs)
    HeadSearch hs;

    private String keyword;
    /**
     * Usernames in tap order. Tapping a name again removes it, so each name appears at most once.
     */
    private List<String> selectedUsernames = new ArrayList<>();

    /**
     * Linear scan that returns the index of the first match. It returns -1 for a null or
     * unselected username.
     */
    private int findSelectedIndex(String username) {
        if (username == null)
            return -1;
        int selectedIndex = -1;
        for (int i = 0; i < selectedUsernames.size(); i++) {
            if (username.equals(selectedUsernames.get(i))) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }

    @Override
    protected List<Friend> parseResult(int page, Result result) {
        // Stores `next_page` as the key for the following page load and returns that page's
        // friends.
        FrienBean bean = JsonUtil.parseObject(result.value, FrienBean.class);
        setPageKey(bean.next_page);
        return bean.list;
    }

    @Override
    public void onActionClick() {
        super.onActionClick();
        // With nothing selected, a toast is shown and the host is not called.
        if (selectedUsernames.size() == 0) {
            ToastUtil.show("请选择好友");
            return;
        }
        ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback((ArrayList<String>) selectedUsernames));
        ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback(11));
    }

    @Override
    protected void initViews() {
        super.initViews();
        head.setVisibility(View.VISIBLE);
        // The title action starts disabled and `onItemClick` enables it on the first pick.
        updateTitleClickable(false);
        hs.setCallBack(new HeadSearch.OnSearchListener() {
            @Override
            public void onSearch(String search) {
                keyword = search;
                refresh();
            }
        });
        // Any change of scroll state drops the search focus and hides the keyboard.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hs.getEtSearch().clearFocus();
                KeyboardUtil.hideSoftInput(getHostActivity(), hs.getEtSearch());
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected HashMap<String, String> buildParams() {
        // Example: keyword "li" gives c=user, a=friendList, keyword=li. An empty keyword omits the
        // filter.
        HashMap<String, String> params = RequestParams.buildParams("c", "user");
        params.put("a", "friendList");
        if (!TextUtils.isEmpty(keyword))
            params.put("keyword", keyword);
        return params;
    }

    @Override
    protected void initAdapter() {
        adapter2 = new FriendAdapter();
        // The tapped row's icon is changed directly instead of rebinding the list. A null item is
        // ignored.
        adapter2.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Friend friend = adapter2.getItem(position);
                ImageView ivCheck = view.findViewById(R.id.iv_check);
                if (friend == null)
                    return;
                int selectedIndex = findSelectedIndex(friend.username);
                if (selectedIndex > -1) {
                    selectedUsernames.remove(selectedIndex);
                    ivCheck.setImageResource(R.drawable.unchecked);
                } else {
                    selectedUsernames.add(friend.username);
                    ivCheck.setImageResource(R.drawable.checked);
                }
                updateTitleClickable(selectedUsernames.size() != 0);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_userat;
    }

    public class FriendAdapter extends StatefulAdapter<Friend> {

        public FriendAdapter() {
            super(R.layout.list_item_simpleuser, null);
        }

        @Override
        protected void convert(CommonViewHolder holder, Friend friend) {
            holder.loadImage(R.id.iv_icon, friend.icon);
            holder.setText(R.id.tv_username, friend.username);
            // The remark shows in parentheses only when it differs from the username: username "a"
            // with remark "b" shows "(b)".
            if (!TextUtils.equals(friend.username, friend.userremarkname)) {
                holder.setText(R.id.remarkName, "(" + friend.userremarkname + ")");
            } else {
                holder.setText(R.id.remarkName, "");
            }
            ImageView ivCheck = holder.getView(R.id.iv_check);
            int selectedIndex = findSelectedIndex(friend.username);
            if (selectedIndex > -1) {
                ivCheck.setImageResource(R.drawable.checked);
            } else {
                ivCheck.setImageResource(R.drawable.unchecked);
            }
            bindItemListeners(holder, true);
        }
    }
}
