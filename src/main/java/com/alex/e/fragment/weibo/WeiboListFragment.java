/*
 * Shows a paged, filterable list of Weibo items, loaded from a "weibo/list" request whose filters
 * come from fragment arguments. The static factories write those filters into a Bundle under
 * numeric string keys, and onCreate reads them back into fields and creates the presenter.
 * buildParams turns the fields into request parameters, and parseResult parses each page into
 * adapter items. Taps on list rows are routed by view id to navigation, dialogs or the presenter.
 * The presenter calls back through the WeiboDetailView methods here, which then update or remove
 * adapter rows.
 */
package com.alex.e.fragment.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.activity.weibo.WeiboGroupDetailActivity;
import com.alex.e.activity.weibo.WeiboListActivity;
import com.alex.e.activity.weibo.WeiboTopicListActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.adapter.member.WeiboMultiAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.app.base.BaseBottomSheetFragment;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseDialogFragment;
import com.alex.e.bean.bbs.ShareBean;
import com.alex.e.bean.event.MainBg;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboListNew;
import com.alex.app.fragment.dialog.WeiboGroupMisDialogFragment;
import com.alex.e.view.listener.WeiboDetailView;
import com.alex.app.net.RequestParams;
import com.alex.weibo.presenter.WeiboDetailPresenter;
import com.alex.e.thirdparty.cache.FastCache;
import com.alex.app.util.AppSession;
import com.alex.app.util.BusPoster;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.StatUtil;
import com.alex.app.util.UrlRouter;
import com.alex.app.util.WeiboBlockUtils;
import com.alex.e.view.video.JcPlayerFake;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeiboListFragment extends BaseAdapterListFragment<Weibo, WeiboMultiAdapter> implements
        BaseDialogFragment.FragCallbackListener, WeiboDetailView, BaseBottomSheetFragment.StringResultListener {


    /**
     * -1 means unset, so initViews falls back to item style 4; the value only has an effect if set
     * through setListStyle before initViews runs.
     */
    public int listStyle = -1;

    /**
     * Keys "0" (list type) and "6" (group id) are the same keys onCreate reads, so the factories
     * and onCreate must stay in step.
     */
    public static WeiboListFragment newInstanceForGroup(int listType, String groupId) {
        WeiboListFragment fragment = new WeiboListFragment();
        Bundle args = new Bundle();
        args.putInt("0", listType);
        args.putString("6", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Key "8" is the compact flag, which switches the adapter into night mode in initAdapter and
     * initViews.
     */
    public static WeiboListFragment newInstanceForTag(int listType, String tagId, int showMode, boolean compact) {
        WeiboListFragment fragment = new WeiboListFragment();
        Bundle args = new Bundle();
        args.putInt("0", listType);
        args.putString("1", tagId);
        args.putInt("4", showMode);
        args.putBoolean("8", compact);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * List type is fixed at 2, which makes parseResult push the returned nav title to the host
     * activity. An empty group id is not stored, so onCreate reads null and buildParams omits
     * groupid.
     */
    public static WeiboListFragment newInstanceForGroupSearch(int showMode, String groupId, String keyword) {
        WeiboListFragment fragment = new WeiboListFragment();
        Bundle args = new Bundle();
        args.putInt("0", 2);
        args.putInt("4", showMode);
        if (!TextUtils.isEmpty(groupId)) {
            args.putString("6", groupId);
        }
        args.putString("7", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * hotSort set to true makes buildParams add listsort=hotscore_desc.
     */
    public static WeiboListFragment newInstanceForTopic(int listType, String topic, String groupId, int showMode,
                                                        boolean hotSort) {
        WeiboListFragment fragment = new WeiboListFragment();
        Bundle args = new Bundle();
        args.putInt("0", listType);
        if (!TextUtils.isEmpty(groupId)) {
            args.putString("6", groupId);
        }

        args.putString("2", topic);
        args.putInt("4", showMode);
        args.putBoolean("5", hotSort);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the topic under key "2" and, only when non-empty, groupName under key "6".
     */
    public static WeiboListFragment newInstanceForTopicInGroup(int listType, String groupId, String topic,
                                                               String groupName) {
        WeiboListFragment fragment = new WeiboListFragment();
        Bundle args = new Bundle();
        args.putInt("0", listType);
        args.putString("2", topic);
        if (!TextUtils.isEmpty(groupName)) {
            args.putString("6", groupName);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created in onCreate with this fragment as its view; initData, parseResult and the click
     * handlers all rely on it being non-null.
     */
    private WeiboDetailPresenter presenter;

    private int listType; //当前列表模式
    /**
     * A value of 1 turns on lazy loading in onCreate.
     */
    private int showMode;
    private String topic;
    private String groupId;
    private String searchKeyword;
    private String uid, tagId;
    private boolean hotSort;
    /**
     * Taken from the most recently parsed page and handed out by getShare.
     */
    private ShareBean share;

    private boolean compact;

    /**
     * Set by onKeywordChanged when the keyword differs and cleared in onRequestEnd, so it reads
     * true only between a keyword change and the end of the next request.
     */
    private boolean keywordChanged = false;

    @Override
    protected List<Weibo> parseResult(int page, Result result) {
        WeiboListNew list = JsonUtil.parseObject(result.value, WeiboListNew.class);
        setPageKey(list.next_page);
        if (page == 0) {
            presenter.setShield(list.isallowadminshield == 1);
            if (!TextUtils.isEmpty(list.indexmenuviewbg_url)) {
                MainBg mainBg = new MainBg(list.indexmenuviewbg_url, list.indexmenuviewbg_w, list
                        .indexmenuviewbg_h, 3);
                BusPoster.postMainBg(mainBg);
            }
        }
        // For list type 2, viewnavtitle goes to whichever of the two known host activities holds
        // this fragment; any other host gets nothing.
        if (getListType() == 2) {
            if (getHostActivity() instanceof WeiboListActivity) {
                ((WeiboListActivity) getHostActivity()).handleAction(list.viewnavtitle);
            }
            if (getHostActivity() instanceof WeiboTopicListActivity) {
                ((WeiboTopicListActivity) getHostActivity()).setNavTitle(list.viewnavtitle);
            }
        }
        share = list.share;
        // Top game entries are merged only into the first page, so later pages do not repeat them.
        if (page == 0) {
            return WeiboBlockUtils.mergeWeiboList(list.list, list.topGameArr);
        } else {
            return WeiboBlockUtils.mergeWeiboList(list.list, null);
        }
    }

    @Override
    protected void onRequestEnd() {
        super.onRequestEnd();
        keywordChanged = false;
    }

    @Override
    protected void onResultReceived(Result result) {
        FastCache.appendLog("result  " + result.toString());
    }

    @Override
    protected void onPostponedEnter(Bundle supportSharedElements, int sharedIndex) {
        if (mRecyclerView != null) {
            mRecyclerView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override public boolean onPreDraw() {
                            mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                            mRecyclerView.requestLayout();
                            getHostActivity().supportStartPostponedEnterTransition();
                            return true;
                        }
                    });
        }
    }

    @Override
    protected View findSharedView(int position) {
        // The shared-element view for a transition is the adapter's photo view at that position.
        return adapter2.getPhotoView(position);
    }

    @Override
    protected void initData() {
        // Praise data is requested from the presenter before the base class initData runs.
        presenter.loadPraise();
        super.initData();
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * Inserts the item at the given position, except that a type 3 item already at the top stays
     * first. For example, with list [type 3, A], adding at 0 gives [type 3, new, A]. Nothing
     * happens before the adapter exists.
     */
    public void onItemAction(final int position, final Weibo weibo) {
        if (adapter2 != null) {
            if (0 == position) {
                List<Weibo> list = adapter2.getData();
                if (list != null && list.size() > 0) {
                    if (list.get(0).type == 3) {
                        adapter2.addData(1, weibo);
                        return;
                    }
                }

            }
            adapter2.addData(position, weibo);
        }
    }

    @Override
    protected HashMap<String, String> buildParams() {
        HashMap<String, String> params = RequestParams.buildParams("c", "weibo", "a", "list");
        if (!TextUtils.isEmpty(topic)) {
            params.put("topic", topic);
        }
        if (!TextUtils.isEmpty(tagId)) {
            params.put("tagid", tagId);
        }
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (TextUtils.equals("-7", tagId)) {
            params.put("latitude", String.valueOf(AppSession.getLocation().getLatitude()));
            params.put("longitude", String.valueOf(AppSession.getLocation().getLongitude()));
        }
        if (!TextUtils.isEmpty(groupId)) {
            params.put("groupid", groupId);
        }
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.put("searchkeyword", searchKeyword);
        }
        if (hotSort) {
            params.put("listsort", "hotscore_desc");
        }
        return params;
    }

    @Override
    public void removeWeibo(int position) {
        adapter2.notifyItemChangedAt(position);
    }

    @Override
    public void onStringResult(String dataid) {
        List<Weibo> list = adapter2.getData();
        for (int i = 0; i < list.size(); i++) {
            Weibo w = list.get(i);
            if (TextUtils.equals(w.dataid, dataid)) {
                adapter2.remove(i);
                break;
            }
        }
    }

    @Override
    public void updateWeiboText(int position, String text) {
        adapter2.remove(position);
    }

    @Override
    public void showWeiboError(String uid) {
        List<Weibo> removeList = new ArrayList<>();
        removeList.addAll(adapter2.getData());
        for (int i = adapter2.getData().size() - 1; i >= 0; i--) {
            if (adapter2.getData().get(i).uid.equals(uid)) {
                adapter2.remove(i);
            }
        }
    }


    @Override
    public void showWeiboDetail(Weibo weibo) {
        // Redraws the row for this weibo only if the adapter still holds it.
        adapter2.notifyItemChangedIfExists(weibo);
    }

    @Override
    public void deleteWeibo(Weibo weibo) {
    }

    public void setListStyle(int style) {
        this.listStyle = style;
    }

    @Override
    protected void initViews() {
        if (getListType() == 3) {
            setSortType(1);
        }
        super.initViews();
        if (getListType() == 3) {
            adapter2.setItemStyle(1);
        } else {
            if (listStyle != -1) {
                adapter2.setItemStyle(listStyle);
            } else {
                adapter2.setItemStyle(4);
            }
        }
        if (compact) {
            adapter2.setNightMode(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_weibo_list;
    }

    public int getListType() {
        return listType;
    }

    @Override
    protected void addItemDecoration2() {

    }

    @Override
    protected void initAdapter() {

        if (getHostActivity() instanceof WeiboListActivity) {
            if (((WeiboListActivity) getHostActivity()).getViewType() == 2) {
                mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    boolean wasIdle = true;
                    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState != RecyclerView.SCROLL_STATE_IDLE && wasIdle) {
                            wasIdle = false;
                            ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).handleAction("0");
                        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && !wasIdle) {
                            wasIdle = true;
                            ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).handleAction("1");
                        }
                    }
                });
            }

        }

        adapter2 = new WeiboMultiAdapter();
        adapter2.setNightMode(compact);
        // A reply tap asks the presenter to update the praise state, passing false; a long press
        // asks it to remove the item.
        adapter2.setReplyListener(new WeiboMultiAdapter.ReplyActionListener() {
            @Override
            public void onReplyClick(int position, Weibo weibo) {
                presenter.updatePraiseState(false, position, weibo);
            }

            @Override
            public void onReplyLongClick(int position, Weibo weibo) {
                presenter.onRemoveItem(position, weibo);
            }
        });
        adapter2.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // The item is looked up by position first, and the tapped child view's id then
                // picks the action.
                Weibo weibo = adapter2.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_view_more:
                        if (weibo.morepageurl != null && !weibo.morepageurl.isEmpty()) {
                            UrlRouter.openUrl(getHostActivity(), weibo.morepageurl);
                        }
                        break;
                    case R.id.iv_icon:
                        StatUtil.recordEvent(getHostActivity(), "suipai_user_home_icon_button", "随拍_用户主页(点击头像)_按钮");
                        // falls through: the avatar also counts as a user-name click
                    case R.id.tv_username:
                        StatUtil.recordEvent(getHostActivity(), "suipai_user_home_name_button", "随拍_用户主页(点击用户名)_按钮");
                        // When nobody is logged in, no profile opens; only the loading state is
                        // turned off.
                        if (AppSession.isLoggedIn()) {
                            startActivity(PersonalCenterActivity.newUserIntent(getContext(), weibo.uid));
                        } else {
                            setLoading(false);
                        }
                        break;
                    case R.id.tv_group:
                        if (!TextUtils.isEmpty(weibo.groupUrl)) {
                            startActivity(WebViewActivity.newIntent(getContext(), weibo.groupUrl));
                        }
                        break;
                    case R.id.ll_zone:
                        // A zero group id means the item has no group, so the tap is ignored.
                        if (weibo.quanzi_groupid != 0) {
                            startActivity(WeiboGroupDetailActivity.newIntent(getHostActivity(), String.valueOf(weibo.
                                    quanzi_groupid)));
                        }
                        break;
                    case R.id.ll_float_red:
                        // A flag of 1 opens the red-pack dialog. onDialogResult with code 111
                        // later clears the flag, so the next tap follows redpackpageurl instead.
                        if (weibo.isshowredpackalert == 1) {
                            WeiboHongBaoDialogFragment.showDialog(getHostActivity(), getChildFragmentManager(), weibo);
                        } else {
                            Intent intent = UrlRouter.buildIntent(getHostActivity(), weibo.redpackpageurl);
                            // buildIntent can return null, and only a non-null intent is started.
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                        break;
                    case R.id.tv_close:
                        WeiboGroupMisDialogFragment.newInstance(weibo.dataid, weibo.title).show(getChildFragmentManager(),
                                "WeiboListGroupMisFragment");
                        break;
                    case R.id.iv_opt:
                        // The image grid is looked up two parents above the tapped view, so
                        // the item layout must keep that nesting.
                        presenter.showOptions(position, ((View) view.getParent().getParent()).findViewById(R.id
                                .ll_content_multi_image), weibo);
                        break;
                    case R.id.iv_share:
                        presenter.onWeiboMenuClick(position, view, ((View) view.getParent().getParent()).findViewById(R
                                .id.ll_content_multi_image), weibo);
                        break;
                    case R.id.jcplayer:
                        if (view instanceof JcPlayerFake) {
                            JcPlayerFake player = (JcPlayerFake) view;
                            // The player gets the same topic, tag, uid, location and group filters
                            // that buildParams sends for this list.
                            player.setVideoInfo(weibo.mid, null, topic, tagId, uid, String.valueOf(AppSession.getLocation
                                    ().getLatitude()), String.valueOf(AppSession.getLocation().getLongitude
                                    ()), groupId);
                            player.openDouyin();
                        }
                        break;
                    default:
                        // Items of type 1 or 2 open nothing on a plain tap; any other type opens
                        // SimpleActivity screen 37 with the item's mid.
                        if (weibo.type != 1 && weibo.type != 2) {
                            startActivity(SimpleActivity.createIntentWithTexts(getContext(), 37, weibo
                                    .mid, null));
                        }
                        break;
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Code 201 passes the returned string to the presenter, 200 and
        // 202 reload the list, and 203 removes rows whose mid matches the returned one.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 201:
                    String result = data.getStringExtra("RESULT_DATA");
                    presenter.sendMessage(result);
                    break;
                case 200:
                case 202:
                    refresh();
                    break;
                case 203:
                    String mid =
                            data.getStringExtra("RESULT_DATA");
                    if (!TextUtils.isEmpty(mid)) {
                        for (int i = 0; i < adapter2.getData().size(); i++) {
                            Weibo weibo = adapter2.getData().get(i);
                            if (TextUtils.equals(weibo.mid, mid)) {
                                adapter2.remove(i);
                            }
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new WeiboDetailPresenter(this);
        Bundle args = getArguments();
        listType = args.getInt("0");
        tagId = args.getString("1");
        topic = args.getString("2");
        uid = args.getString("3");
        showMode = args.getInt("4");
        hotSort = args.getBoolean("5", false);
        groupId = args.getString("6");
        searchKeyword = args.getString("7");
        compact = args.getBoolean("8", false);
        if (1 == showMode) {
            setLazyLoad(true);
        }
        presenter.restoreState(getArguments());
    }

    @Override public void onDialogResult(FragCallback result) {
        // Code 111 carries a mid in value1. The first matching row has its red-pack alert flag
        // cleared and is redrawn, so later taps on it go to the red-pack URL.
        if (result.intValue == 111) {
            List<Weibo> data = adapter2.getData();
            for (int i = 0; i < data.size(); i++) {
                Weibo w = data.get(i);
                if (TextUtils.equals(w.mid, result.value1)) {
                    w.isshowredpackalert = 0;
                    adapter2.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Praise users are refreshed on every resume, including a return from another screen.
        presenter.fillPraiseUser();
    }

    @Override
    @UiThread
    public void onEvent(Result result) {

    }

    public ShareBean getShare() {
        return share;
    }

    public String getTagId() {
        return tagId;
    }

    public boolean isKeywordChanged() {
        return keywordChanged;
    }

    @Override
    public void onKeywordChanged(String arg) {
        if (TextUtils.equals(searchKeyword, arg)) {
            keywordChanged = false;
        } else {
            keywordChanged = true;
        }
        searchKeyword = arg;
    }
}
