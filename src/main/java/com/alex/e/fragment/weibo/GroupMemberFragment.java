/*
 * Shows the members of one group as a searchable list. newInstance packs the starting keyword, a
 * lazy-load flag and the group id into the arguments, and onCreate unpacks them. buildParams turns
 * the current keyword and group id into the memberList request, and parseResult unwraps the
 * response. onKeywordChanged records whether the search text really changed, and the next request
 * end clears that record. Row taps either open a profile or toggle friendship; when the server
 * call succeeds, the tapped member is updated in place.
 */
package com.alex.e.fragment.weibo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.adapter.member.WeiboFriendAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboFrienBean;
import com.alex.e.bean.weibo.WeiboFriend;
import com.alex.app.net.RequestParams;
import com.alex.app.util.AppSession;
import com.alex.app.util.AttentionHelper;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.KeyboardUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 群成员列表
 */
public class GroupMemberFragment extends BaseAdapterListFragment<WeiboFriend, WeiboFriendAdapter> {

    /**
     * Current search text; it starts empty, is replaced from the arguments in onCreate and is
     * replaced again on every onKeywordChanged call.
     */
    private String searchKeyword = "";

    private String groupId;

    /**
     * True only from a change to different keyword text until the next request ends.
     */
    private boolean keywordChanged = false;

    /**
     * Arguments use the keys "0", "1" and "2", and onCreate reads them back under the same keys; a
     * lazyLoad of 1 turns lazy loading on.
     */
    public static GroupMemberFragment newInstance(String keyWord, int lazyLoad, String groupId) {
        final Bundle args = new Bundle();
        final GroupMemberFragment fragment = new GroupMemberFragment();
        args.putString("0", keyWord);
        args.putInt("1", lazyLoad);
        args.putString("2", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<WeiboFriend> parseResult(int requestType, Result result) {
        WeiboFrienBean weiboFrienBean = JsonUtil.parseObject(result.value, WeiboFrienBean.class);
        return weiboFrienBean.list;
    }

    @Override
    protected void onRequestEnd() {
        super.onRequestEnd();
        // Cleared after the base handling, so isKeywordChanged reports false once a request has
        // finished.
        keywordChanged = false;
    }

    @Override
    public void onActionClick() {
        super.onActionClick();
    }

    public boolean isKeywordChanged() {
        return keywordChanged;
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter2.setEmptyViewState(1);
    }

    @Override
    protected HashMap<String, String> buildParams() {
        // Optional filters are added only when non-empty, so a null or "" value sends no key; for
        // example keyword "" and group "42" give c=weibogroup, a=memberList, groupid=42.
        final HashMap<String, String> map = RequestParams.buildParams("c", "weibogroup", "a", "memberList");
        if (!TextUtils.isEmpty(searchKeyword)) {
            map.put("searchkeyword", searchKeyword);
        }
        if (!TextUtils.isEmpty(groupId)) {
            map.put("groupid", groupId);
        }
        return map;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchKeyword = getArguments().getString("0");
        int lastPage = getArguments().getInt("1");
        groupId = getArguments().getString("2");
        setUseFixedKey(false);
        // The stored int is read back as lastPage; only 1 enables lazy loading, and any other
        // value keeps the base default.
        if (lastPage == 1) {
            setLazyLoad(true);
        }
        setAutoLoad(true);
    }

    @Override
    public void refresh() {
        KeyboardUtil.hideKeyboard(getHostActivity());
        super.refresh();
    }

    @Override
    protected void initAdapter() {
        adapter2 = new WeiboFriendAdapter();
        adapter2.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // The member is read at tap time and captured by the callbacks below, so each
                // callback updates that object and not whatever row now sits at this position.
                final WeiboFriend friend = adapter2.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_remarks:
                        // On success isfriend drops to 0 and the row is redrawn if the member is
                        // still listed; a failure leaves the row untouched.
                        AttentionHelper.cancelFriend(getHostActivity(), friend.getUid(), new AttentionHelper.AttentionCallback() {
                            @Override
                            public void onSuccess() {
                                // The member captured at click time is updated; its current
                                // position is looked up when the async callback arrives.
                                friend.setIsfriend(0);
                                final int index = adapter2.getData().indexOf(friend);
                                if (index >= 0) {
                                    adapter2.notifyItemChanged(index);
                                }
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                        break;
                    case R.id.set_remarks:
                        // When getIsfriendvalidation is 1, a SimpleActivity screen is opened with
                        // the uid instead of calling addFriend; otherwise a successful addFriend
                        // sets isfriend to 1 and redraws the row.
                        if (friend.getIsfriendvalidation() == 1) {
                            startActivity(SimpleActivity.createIntentWithTexts(getHostActivity(), 90, friend.getUid(), null));
                        } else {
                            AttentionHelper.addFriend(getHostActivity(), null, friend.getUid(), new AttentionHelper.AttentionCallback() {
                                @Override
                                public void onSuccess() {
                                    friend.setIsfriend(1);
                                    final int index = adapter2.getData().indexOf(friend);
                                    if (index >= 0) {
                                        adapter2.notifyItemChanged(index);
                                    }
                                }

                                @Override
                                public void onFailure() {
                                }
                            });
                        }
                        break;
                    default:
                        // Any other tap opens the profile for a logged-in user; otherwise loading
                        // is switched off and nothing opens.
                        if (AppSession.isLoggedIn()) {
                            startActivity(PersonalCenterActivity.newUserIntent(getContext(), friend.getUid()));
                        } else {
                            setLoading(false);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onKeywordChanged(String keyword) {
        super.onKeywordChanged(keyword);
        // TextUtils.equals treats two nulls as equal, so repeating the same keyword, or null after
        // null, leaves the flag false; any difference raises it before the new keyword is stored.
        if (TextUtils.equals(searchKeyword, keyword)) {
            keywordChanged = false;
        } else {
            keywordChanged = true;
        }
        searchKeyword = keyword;
    }

    /**
     * Empty override: this list adds no item decoration of its own.
     */
    @Override
    protected void addItemDecoration2() {
    }
}
