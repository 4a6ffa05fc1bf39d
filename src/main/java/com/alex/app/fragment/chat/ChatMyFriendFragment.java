/*
 * Lists friends with a debounced search box that filters by keyword, plus a delete action on each
 * row. buildParams sends c=user and a=friendList and adds the keyword only when it is non-empty,
 * and parseResult reads the list out of a FrienBean. Auto-loading is turned off in onCreate, and
 * the search watcher calls refresh: non-empty text sets the keyword, and clearing the box resets
 * it to empty and reloads. Deleting asks for confirmation, posts friendCancel with the friend's
 * uid, and removes the row only when the server answers with the success action.
 */
package com.alex.app.fragment.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.adapter.chat.ChatUserAdapterBase;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.e.bean.chat.Friend;
import com.alex.e.bean.user.FrienBean;
import com.alex.e.bean.misc.Result;
import com.alex.e.misc.DebouncedTextWatcher;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.util.AppSession;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.e.view.DisableEnterEditText;

import java.util.HashMap;
import java.util.List;

/**
 * 碰友列表
 */

public class ChatMyFriendFragment extends BaseAdapterListFragment<Friend, ChatMyFriendFragment.FriendAdapter> {

    /**
     * Set by ChatMyFriendFragment_ViewBinding; it is null until binding runs and again after
     * unbind clears it.
     */
    @BindView(R.id.et_search)
    DisableEnterEditText mEtSearch;

    /**
     * Current search text; null or empty means no keyword parameter is sent, so the full list is
     * requested.
     */
    private String keyword;

    /**
     * Only confirming the alert calls deleteFriend; dismissing it leaves the list unchanged.
     */
    private void showDeleteDialog(int position, Friend friend) {
        DialogUtils.showAlert(getContext(), "确定要删除该好友吗？", new
            DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    deleteFriend(friend, position);
                }
            });
    }

    protected void deleteFriend(Friend friend, final int
        position) {
        ApiClient.requestPostWithParams(this,
            new ResultConsumer<Result>()
            {
                @Override
                public void next(Result data) throws Exception {
                    // Any action other than operate_prompt_success leaves the row in place, so a
                    // failed delete does not change the list.
                    if (!TextUtils.equals(data.action, "operate_prompt_success")) {
                        return;
                    }
                    // position is the index captured when the row was tapped.
                    adapter2.removeItem(position);
                }
            }, "c", "user", "a", "friendCancel",
            "fuid", friend.uid);
    }

    @Override
    protected HashMap<String, String> buildParams() {
        HashMap<String, String> params = RequestParams.buildParams
            ("c", "user", "a", "friendList");
        // Example: keyword "ab" gives c=user, a=friendList, keyword=ab; an empty or null keyword
        // leaves the parameter out.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        return params;
    }

    /** user.friendList answers FrienBean{next_page, list}, as MySocialListFragment and UserAtFragment read it. */
    @Override
    protected List<Friend> parseResult(int loadType, Result result) {
        return JsonUtil.parseObject(result.value, FrienBean.class).list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_my_friend;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUseFixedKey(false);
        // With auto-load off, the search watcher's refresh calls are the loads this class starts
        // itself.
        setAutoLoad(false);

        // 默认隐藏键盘
        getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
            .SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void initAdapter() {
        adapter2 = new FriendAdapter();
        adapter2.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // The friend is read once before the switch, so the delete dialog and the profile
                // branch both use the same item.
                final Friend friend = adapter2.getData().get(position);
                switch (view.getId()) {
                    case R.id.cancel_friend:
                        showDeleteDialog(position, friend);
                        break;
                    default:
                        // Opening a profile needs a logged-in session; otherwise loading is
                        // switched off and nothing opens.
                        if (AppSession.isLoggedIn()) {
                            startActivity(PersonalCenterActivity.newUserIntent(getContext(),
                                friend.uid));
                        } else {
                            setLoading(false);
                        }
                        break;
                }
            }
        });

        // 搜索
        mEtSearch.addTextChangedListener(new DebouncedTextWatcher() {
            @Override
            public void onDebouncedTextChanged(CharSequence text, int start, int lengthBefore,
                                               int lengthAfter) {
                super.onDebouncedTextChanged(text, start, lengthBefore, lengthAfter);

                // Empty text is handled in afterTextChanged, so this path refreshes only for a
                // non-empty keyword.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                keyword = text.toString();
                refresh();
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Clearing the box resets the keyword to empty and reloads, so the unfiltered list
                // comes back.
                if (TextUtils.isEmpty(s)) {
                    keyword = "";
                    refresh();
                }
            }
        });
    }

    /**
     * Binds a Friend row through ChatUserAdapterBase: the getters supply the title, subtitle,
     * gender and icon, and convert adds the delete control.
     */
    public static class FriendAdapter extends ChatUserAdapterBase<Friend> {

        @Override
        protected String getGender(Friend item) {
            return item.gender;
        }

        @Override
        protected String getSubtitle(Friend item) {
            return item.honor;
        }

        @Override
        protected String getIconUrl(Friend item) {
            return item.icon;
        }

        @Override
        protected void convert(CommonViewHolder viewHolder, Friend item) {
            super.bindCommon(viewHolder, item);

            TextView tvAction = viewHolder.getView(R.id.cancel_friend);
            ViewGroup.LayoutParams params = tvAction.getLayoutParams();
            // The cancel_friend view is resized to an 18dp square and given the delete icon. Both
            // it and the avatar get click listeners, so onItemClick can tell them apart by view
            // id.
            params.width = params.height = DensityUtil.dp2px(18.0F);
            tvAction.setLayoutParams(params);
            tvAction.setBackgroundResource(R.drawable.ic_delete);
            bindClickListeners(viewHolder, R.id.cancel_friend, R.id.image_icon);
        }

        @Override
        protected String getTitle(Friend item) {
            return item.username;
        }

    }

}
