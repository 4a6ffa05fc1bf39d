/*
 * Shows one of eight paged user lists chosen by an int type. The type, read in onCreate from the
 * arguments that newInstance stores, picks the request action in buildParams, the empty text in
 * initViews, the row actions in initAdapter and the header handling in updateEmptyView.
 * FriendListPresenter carries out follow, unfriend and gender-filter work and reports back through
 * ResultView. showResult and showMessage update a row found by uid; showError stores a gender
 * filter and refreshes. Keyword, tag and gender all feed buildParams on each refresh.
 */
package com.alex.e.fragment.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.app.net.RequestParams;
import com.alex.app.presenter2.FriendListPresenter;
import com.alex.app.util.AppSession;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.util.PermissionUtils;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.adapter.profile.FriendListAdapter;
import com.alex.e.bean.chat.Friend;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.FrienBean;
import com.alex.app.util.ToastUtil;
import com.alex.e.view.HeadSearch;
import com.alex.weibo.presenter.ResultView;

import java.util.HashMap;
import java.util.List;

/**
 * FragmentName :MySocialListFragment
 */
public class MySocialListFragment extends BaseAdapterListFragment<Friend, FriendListAdapter> implements ResultView {
    @BindView(R.id.head)
    FrameLayout head;
    @BindView(R.id.hs)
    HeadSearch hs;
    /**
     * 0 friends, 1 fans, 2 attentions, 3 nearby, 4 tag, 5 famous, 6 guess, 7 search, matching the
     * actions chosen in buildParams.
     */
    private int type;
    /**
     * Filled from the argument only when type is 4; for every other type the same argument becomes
     * keyword.
     */
    private String tagName;
    private FriendListPresenter presenter;
    private String keyword;
    /**
     * Empty means no gender filter. showError sets it, and it is sent only when non-empty.
     */
    String gender = "";

    public static MySocialListFragment newInstance(int type, String keyword) {
        Bundle args = new Bundle();
        MySocialListFragment fragment = new MySocialListFragment();
        // The keys "0" and "1" must match the reads in onCreate.
        args.putInt("0", type);
        args.putString("1", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<Friend> parseResult(int typeList, Result result) {
        // The page key comes from the same response, so the next load uses next_page.
        FrienBean bean = JsonUtil.parseObject(result.value, FrienBean.class);
        setPageKey(bean.next_page);
        return bean.list;
    }

    @Override
    public void updateEmptyView() {
        // Types 0 to 2 carry the search header; type 3 and above toggle the host's right view
        // instead.
        if (type < 3) {
            if (adapter2.getData().size() == 0) {
                // With a keyword and no hits, the header stays visible so the query can be
                // changed. With no keyword, an empty list hides it. Each case uses its own
                // background colour.
                if (!TextUtils.isEmpty(keyword)) {
                    if (getHostActivity() != null)
                        adapter2.setEmptyBackgroundColor(getHostActivity(), R.color.round_gray);
                    if (head != null)
                        head.setVisibility(View.VISIBLE);
                } else {
                    if (getHostActivity() != null)
                        adapter2.setEmptyBackgroundColor(getHostActivity(), R.color.MainColorLess);
                    if (head != null)
                        head.setVisibility(View.GONE);
                }
            } else {
                if (head != null)
                    head.setVisibility(View.VISIBLE);
            }
        } else {
            if (getHostActivity() != null) {
                // The right view hides only when the list is empty and no gender is set. Once a
                // filter returns nothing, the filter stays reachable to change it.
                if (adapter2.getData().size() == 0 && TextUtils.isEmpty(gender)) {
                    if (getHostActivity() != null && ((SimpleActivity) getHostActivity()).getRight() != null)
                        ((SimpleActivity) getHostActivity()).getRight().setVisibility(View.GONE);
                } else {
                    if (getHostActivity() != null && ((SimpleActivity) getHostActivity()).getRight() != null)
                        ((SimpleActivity) getHostActivity()).getRight().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void showResult(String result, int position, int flag) {
        // The row is found again by uid, as the list may have reloaded while the request ran.
        position = indexOfUid(result);
        if (position < 0) return;
        if (flag == 1) {
            Friend friend = adapter2.getData().get(position);
            // Flips the follow flag: any non-zero value becomes 0, and 0 becomes 1.
            friend.isAttent = friend.isAttent != 0 ? 0 : 1;
            // Adapter positions count header views, so with one header, data row 2 is adapter item
            // 3.
            adapter2.notifyItemChanged(adapter2.getHeaderLayoutCount() + position);
        } else if (flag == 2) {
            // Flag 2 drops the row; any other flag leaves the list as it is.
            adapter2.remove(position);
        }
    }

    @Override
    public void onActionClick() {
        // Requires a SimpleActivity host because of the cast.
        presenter.showGenderFilterMenu(((SimpleActivity) getHostActivity()).getPx1());
    }

    /**
     * Only types below 3 call this, from initAdapter.
     */
    public void initListeners() {
        hs.setCallBack(new HeadSearch.OnSearchListener() {
            @Override
            public void onSearch(String content) {
                keyword = content;
                refresh();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change takes focus from the search field and hides the
                // keyboard.
                hs.getEtSearch().clearFocus();
                KeyboardUtil.hideKeyboard(getHostActivity(), hs.getEtSearch());
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    @Override
    public void showError(String string) {
        // Despite its name, the string is taken as the gender filter. An empty string clears it,
        // since buildParams skips an empty gender.
        gender = string;
        refresh();
    }

    @Override
    public void showMessage(String result, int position) {
        // The passed position is ignored; the row is found by uid and removed only if it is still
        // there.
        position = indexOfUid(result);
        if (position >= 0) adapter2.remove(position);
    }

    /**
     * Scans linearly and returns the first row whose uid equals the given one, compared
     * null-safely by TextUtils.equals, or -1 when none matches.
     */
    private int indexOfUid(String uid) {
        List<Friend> data = adapter2.getData();
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(data.get(i).uid, uid)) return i;
        }
        return -1;
    }

    @Override
    @UiThread
    public void onEvent(Result result) {

    }


    @Override
    protected void initViews() {
        super.initViews();
        mRecyclerView.setNestedScrollingEnabled(false);
        // Every type uses empty-view state 3; only its text differs below.
        adapter2.setEmptyViewState(3);
        switch (type) {
            case 0:
            case 1:
            case 2:
                adapter2.setTextOfState3("空荡荡，啥也没有");
                break;
            case 3:
                adapter2.setTextOfState3("暂时没有附近的人~");
                break;
            case 4:
                adapter2.setTextOfState3("暂时没有跟这个标签相符的人~");
                break;
         case 6:
                adapter2.setTextOfState3("空荡荡，啥也没有");
                break;
            case 5:
                adapter2.setTextOfState3("空荡荡，啥也没有");
                break;
            // Types outside 0 to 7 set no text here.
            case 7:
                adapter2.setTextOfState3("没有找到您搜索的用户~");
        }


    }

    protected void afterViews() {
    }


    @Override
    protected HashMap<String, String> buildParams() {

        // Every request carries c=user. The a parameter follows type, and stays null for a type
        // outside 0 to 7.
        HashMap<String, String> map = RequestParams.create("c", "user");
        String action = null;
        switch (type) {
            case 0:
                action = "friendList";
                break;
            case 1:
                action = "fanList";
                break;
            case 2:
                action = "attentionList";
                break;
            case 3:
                action = "nearbyList";
                // Nearby requests send the session location as decimal strings.
                map.put("latitude", String.valueOf(AppSession.getLocation().getLatitude()));
                map.put("longitude", String.valueOf(AppSession.getLocation().getLongitude()));
                break;
            case 4:
                action = "tagList";
                break;
            case 5:
                action = "famousList";
                break;
            case 6:
                action = "guessList";
                break;
            case 7:
                action = "searchList";
                break;
        }
        map.put("a", action);
        // Optional filters are added only when non-empty. For example, type 2 with keyword "abc"
        // and no gender gives c=user, a=attentionList, keyword=abc.
        if (!TextUtils.isEmpty(gender)) {
            map.put("gender", gender);
        }
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(tagName)) {
            map.put("tag_name", tagName);
        }
        return map;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type defaults to 0, the friend list.
        type = getArguments().getInt("0", 0);
        String tempString = getArguments().getString("1");
        // An empty or missing second argument leaves both tagName and keyword null.
        if (!TextUtils.isEmpty(tempString)) {
            if (type == 4) {
                tagName = tempString;
            } else {
                keyword = tempString;
            }
        }
        presenter = new FriendListPresenter(this);
        // Only fan and attention lists turn events on; onEvent itself is empty.
        if (type == 1 || type == 2) {
            setEventEnabled(true);
        }
    }

    @Override
    protected void initAdapter() {
        adapter2 = new FriendListAdapter(type);
        if (type < 3) {
            initListeners();
        }
        // A denied location permission for the nearby list only shows a toast asking to enable it.
        if (type == 3) {
            PermissionUtils.requestNone(getHostActivity(), new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean result) {
                    if (!result) {
                        ToastUtil.show("请开启定位权限");
                    }
                }
            });
        }
        adapter2.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // The position is captured for dialog callbacks that may run after the list
                // changed; the presenter's reply is matched again by uid.
                final Friend friend = adapter2.getData().get(position);
                if (v.getId() == R.id.tv_action) {
                    // On the action button, type 0 confirms unfriending, type 1 toggles following
                    // with the current flag, and type 2 confirms unfollowing and passes 1. Other
                    // types do nothing.
                    switch (type) {
                        case 0:
                            DialogUtils.showAlert(getContext(),
                                    "确认解除好友吗？",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            presenter.cancelFriend(friend, position);
                                        }
                                    });
                            break;
                        case 1:
                            presenter.followUser(friend.isAttent, friend.uid, position, type);
                            break;
                        case 2:
                            DialogUtils.showAlert(getContext(),
                                    "确认取消关注吗？",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            presenter.followUser(1, friend.uid, position, type);
                                        }
                                    });
                            break;
                    }
                } else {
                    startActivity(PersonalCenterActivity.newUserIntent(getContext(), friend.uid));
                }
                // Runs after every item click, whichever branch was taken.
                hs.refreshState();
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_social_list;
    }


}
