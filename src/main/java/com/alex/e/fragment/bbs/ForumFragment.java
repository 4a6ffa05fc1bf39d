/*
 * Shows one forum: a header with a banner, an icon grid and a link grid, above four paged thread
 * lists, all filled from a single forum info request. Arguments carry the forum and an optional
 * sort type. When the type is empty, the header sections and the host's page view are shown.
 * Otherwise they are hidden, and the host's topic action refreshes the current list instead of
 * opening the forum directory. initData starts the first load, and bindForumInfo builds the pager
 * once and refills the header on every load. Pull to refresh, tab taps and returning from
 * publishing each reload the header or the visible list.
 */
package com.alex.e.fragment.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.adapter.home.LifeItemAdapter;
import com.alex.e.a.life.LifeBottomAdapter;
import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.e.activity.bbs.ForumActivity;
import com.alex.e.activity.bbs.HomeSpecialActivity;
import com.alex.e.activity.bbs.ThreadForumActivity;
import com.alex.e.activity.bbs.ThreadPublishActivity;
import com.alex.e.activity.bbs.ThreadSearchActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseListFragment;
import com.alex.e.bean.bbs.ForumInfo2023;
import com.alex.e.bean.community.ThreadForum;
import com.alex.e.bean.life.LifeItem;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.misc.HorizontalSpaceDecoration;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.e.thirdparty.flashview.OnPageClickListener;
import com.alex.e.thirdparty.indicator.MagicIndicatorHelper;
import com.alex.app.util.AppHelper;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.StatUtil;
import com.alex.app.util.TopLineRouter;
import com.alex.app.util.UrlRouter;
import com.alex.app.util.UserManager;
import com.alex.e.view.VpSwipeRefreshLayout;
import com.alex.e.view.adv.LifeFlashContainer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.roundview.RoundLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ForumFragment extends BaseCompatFragment implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.tv_right_push)
    TextView tvRightPush;
    @BindView(R.id.ll_right_push)
    RoundLinearLayout llRightPush;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.rv2)
    RecyclerView rv2;
    @BindView(R.id.rv3)
    RecyclerView rv3;
    @BindView(R.id.ll_head4)
    LinearLayout llHead4;
    @BindView(R.id.ll4)
    LinearLayout ll4;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.v_bottom)
    View v_bottom;

    /**
     * Null until the first forum info arrives; refreshTopic and onRefresh skip the page refresh
     * while it is null.
     */
    private FragmentTabAdapter pagerAdapter;

    /**
     * Read from argument "0" in initViews. Its fid keys every request, and its name is updated
     * from the server's forum name.
     */
    private ThreadForum threadForum;

    @BindView(R.id.swipeRefreshLayout)
    VpSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Flipped on each OK result for request 24.
     */
    private boolean resultToggled;

    /**
     * Optional type from argument "1". Null or empty selects the plain forum layout; any other
     * value selects the typed layout and is sent as the request's type parameter.
     */
    public String sortType;

    @Override
    protected int getLayoutId() {
        return R.layout.app_frag_forum;
    }

    /**
     * Argument "0" holds the forum and no type is stored, so the fragment opens in plain forum
     * mode.
     */
    public static ForumFragment newInstance(String fid, String name) {
        ForumFragment forumFragment = new ForumFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("0", new ThreadForum(fid, name));
        forumFragment.setArguments(bundle);
        return forumFragment;
    }

    /**
     * Same as newInstance, but it also stores the type under "1", which turns on typed mode.
     */
    public static ForumFragment newInstanceWithType(String fid, String name, String type) {
        ForumFragment forumFragment = new ForumFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("0", new ThreadForum(fid, name));
        bundle.putString("1", type);
        forumFragment.setArguments(bundle);
        return forumFragment;
    }

    @Override
    protected void initViews() {
        // Arguments must be set through one of the factories, since getArguments() is read here
        // without a null check.
        threadForum = getArguments().getParcelable("0");
        sortType = getArguments().getString("1");
        if (threadForum == null) {
            getHostActivity().finish();
        }
        // Copying the type into defalut_type makes it travel with the forum, for example in the
        // JSON that onActionClick hands to the publish screen.
        if (!TextUtils.isEmpty(sortType)) {
            threadForum.defalut_type = sortType;
        }
    }


    @Override
    public void onPageButtonClick() {
        // The page button opens the forum directory only in plain mode; in typed mode it does
        // nothing.
        if (TextUtils.isEmpty(sortType)) {
            startActivity(ThreadForumActivity.newIntent(getHostActivity()));
        }
    }

    @Override
    public void onActionClick() {
        // Publishing needs both the login check and the phone check to pass. Request code 401
        // brings the result back to onActivityResult, which selects and refreshes the first tab.
        if (UserManager.checkLogin(getHostActivity(), true) && UserManager.checkAuthPhone(getHostActivity())) {

            startActivityForResult(ThreadPublishActivity.createIntent(getHostActivity(), JsonUtil.toJsonString(threadForum), 401), 401);
        }

    }

    @Override
    public void onSearchButtonClick() {
        super.onSearchButtonClick();
        // Search is scoped to this forum's fid and is skipped when no forum was passed.
        if (threadForum != null)

            startActivity(ThreadSearchActivity.newIntent(getHostActivity(), threadForum.fid));
    }

    @Override
    public void refreshTopic() {
        // Plain mode opens the forum directory. Typed mode instead reloads the list on the visible
        // page, once the pager exists.
        if (TextUtils.isEmpty(sortType)) {
            startActivity(ThreadForumActivity.newIntent(getHostActivity()));
        } else {
            //这里是刷新接口
            if (pagerAdapter != null) {
                pagerAdapter.getItem(viewPager.getCurrentItem())
                        .refresh();
            }
        }
    }

    @Override
    public void initData() {
        // Plain mode shows the host's page view and typed mode hides it. Each branch handles both
        // host types, SimpleActivity and ForumActivity, and skips a host whose page view is null.
        if (TextUtils.isEmpty(sortType)) {
            if (getHostActivity() != null && getHostActivity() instanceof SimpleActivity) {
                if (((SimpleActivity) getHostActivity()).getPage() != null) {
                    ((SimpleActivity) getHostActivity()).getPage().setVisibility(View.VISIBLE);
                }
            }

            if (getHostActivity() != null && getHostActivity() instanceof ForumActivity) {
                if (((ForumActivity) getHostActivity()).getPage() != null) {
                    ((ForumActivity) getHostActivity()).getPage().setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (getHostActivity() != null && getHostActivity() instanceof SimpleActivity) {
                if (((SimpleActivity) getHostActivity()).getPage() != null) {
                    ((SimpleActivity) getHostActivity()).getPage().setVisibility(View.GONE);
                }
            }

            if (getHostActivity() != null && getHostActivity() instanceof ForumActivity) {
                if (((ForumActivity) getHostActivity()).getPage() != null) {
                    ((ForumActivity) getHostActivity()).getPage().setVisibility(View.GONE);
                }
            }
        }


        swipeRefreshLayout.setOnRefreshListener(this);
        loadForumInfo();
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull to refresh is allowed only while the app bar is fully expanded (offset 0).
                // Once it starts collapsing, for example at offset -30, the swipe is turned off so
                // an upward drag moves the header rather than starting a refresh.
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    public void loadForumInfo() {
        // The request asks for the forum's info2023 data by fid. The type is added only in typed
        // mode, so plain mode sends no type parameter.
        HashMap<String, String> params = RequestParams.buildParams(
                "c", "forum",
                "a", "info2023",
                "fid", threadForum.fid);
        if (!TextUtils.isEmpty(sortType)) {
            params.put("type", sortType);
        }
        // The request runs on an IO thread and results arrive on the main thread. bindToLifecycle
        // ends the stream with the fragment's lifecycle, so late responses are not delivered to a
        // torn-down view.
        ApiClient.getApiService().getMap(params)
                .compose(RxSchedulers.ioMainObservableTransformer())
                .compose(this.bindToLifecycle())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // bindForumInfo returns early on a null result, leaving the screen as it
                        // was.
                        ForumInfo2023 forumInfo2023 = JsonUtil.parseObject(result.value, ForumInfo2023.class);
                        bindForumInfo(forumInfo2023);
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The spinner is stopped on completion; the view may already be unbound by
                        // then, hence the null check.
                        if (swipeRefreshLayout != null)
                            swipeRefreshLayout.setRefreshing(false);
                    }
                });

    }

    public void bindForumInfo(final ForumInfo2023 forumInfo) {
        if (forumInfo == null) return;
        // The forum name sets the host's title and is saved into threadForum. A type name, checked
        // next, overwrites the title, so when both names are present the title ends up showing the
        // type name.
        if (forumInfo.forum != null && !TextUtils.isEmpty(forumInfo.forum.name)) {
            if (getHostActivity() instanceof SimpleActivity) {
                ((SimpleActivity) getHostActivity()).setTitleText(forumInfo.forum.name);
            }
            if (getHostActivity() instanceof ForumActivity) {
                ((ForumActivity) getHostActivity()).updateTitle(forumInfo.forum.name);
            }
            threadForum.name = forumInfo.forum.name;
        }
        if (forumInfo.type != null && !TextUtils.isEmpty(forumInfo.type.name)) {
            if (getHostActivity() instanceof SimpleActivity) {
                ((SimpleActivity) getHostActivity()).setTitleText(forumInfo.type.name);
            }
            if (getHostActivity() instanceof ForumActivity) {
                ((ForumActivity) getHostActivity()).updateTitle(forumInfo.type.name);
            }
        }
        // The pager is built only on the first successful load; later loads reuse it and only
        // refill the header.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
            // The four pages differ in order key and the two flags after it: new replies
            // (lastpost, 1, "0"), new threads (postdate), hot (hot) and digest (lastpost with
            // "3"). Each page also receives sortType.
            ThreadListFragment threadListFragment1 = ThreadListFragment.newForumRefreshInstance(threadForum.fid, "lastpost", 1, "0", false, sortType);
            ThreadListFragment threadListFragment2 = ThreadListFragment.newForumRefreshInstance(threadForum.fid, "postdate", 0, "0", false, sortType);
            ThreadListFragment threadListFragment3 = ThreadListFragment.newForumRefreshInstance(threadForum.fid, "hot", 0, "0", false, sortType);
            ThreadListFragment threadListFragment4 = ThreadListFragment.newForumRefreshInstance(threadForum.fid, "lastpost", 0, "3", false, sortType);
            pagerAdapter.addFragment(threadListFragment1, "新回复");
            pagerAdapter.addFragment(threadListFragment2, "新主题");
            pagerAdapter.addFragment(threadListFragment3, "热门帖");
            pagerAdapter.addFragment(threadListFragment4, "精华帖");
            // Tab titles must stay in the same order as the pages added above, since the indicator
            // pairs titles with pager positions by index.
            List<String> tabs = new ArrayList<>();
            tabs.add("新回复");
            tabs.add("新主题");
            tabs.add("热门帖");
            tabs.add("精华帖");
            viewPager.setAdapter(pagerAdapter);
            // A limit of 4 covers the other three pages, so all four lists stay created while the
            // user switches tabs.
            viewPager.setOffscreenPageLimit(4);
            divider.setVisibility(View.VISIBLE);
            MagicIndicatorHelper.createAdjustingNavigator(getHostActivity(), indicator, viewPager, tabs, new MagicIndicatorHelper.OnTabClickListener() {
                @Override
                public void onTabClick(int position) {
                    // Tapping a tab collapses the header without animation and reloads that page;
                    // every page must be a BaseListFragment for this cast.
                    appBarLayout.setExpanded(false, false);
                    ((BaseListFragment) pagerAdapter.getItem(position)).refresh();
                }
            });

            viewPager.setCurrentItem(0);
            // Posting delays the visible hint until the pager has processed the adapter and the
            // first page, so that page is marked visible after it has been set up.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    pagerAdapter.getItem(0).setUserVisibleHint(true);
                }
            });
        }

        // Header sections exist only in plain mode; typed mode hides all four in the else branch
        // at the end.
        if (TextUtils.isEmpty(sortType)) {

            // The nested checks show v_bottom when any of ppt_infos, middle or bottom has items,
            // and hide it only when all three are null or empty. For example, an empty banner and
            // grid with two bottom items still shows it.
            if (forumInfo.ppt_infos == null || forumInfo.ppt_infos.size() <= 0) {

                if (forumInfo.middle == null || forumInfo.middle.size() <= 0) {

                    if (forumInfo.bottom == null || forumInfo.bottom.size() <= 0) {
                        v_bottom.setVisibility(View.GONE);
                    } else {
                        v_bottom.setVisibility(View.VISIBLE);
                    }

                } else {
                    v_bottom.setVisibility(View.VISIBLE);
                }

            } else {
                v_bottom.setVisibility(View.VISIBLE);
            }

            if (forumInfo.ppt_infos != null && forumInfo.ppt_infos.size() > 0) {
                ll4.setVisibility(View.VISIBLE);
                // The banner is rebuilt on every load. Old views are removed first, so a refresh
                // replaces the banner instead of stacking a second one.
                llHead4.removeAllViews();
                final LifeFlashContainer container = new LifeFlashContainer(getHostActivity());
                llHead4.addView(container.getFlashView());
                container.setData(forumInfo.ppt_infos, AppHelper.isNetworkUnsuitable());
                container.getFlashView()
                        .setOnPageClickListener(new OnPageClickListener() {
                            @Override
                            public void onClick(int position) {
                                // The clicked position indexes the container's own top line list,
                                // whose entry is cast to TopLine before routing.
                                TopLine entity = (TopLine) container.getTopLines().get(position);
                                TopLineRouter.open(getHostActivity(), entity);
                            }
                        });
            } else {
                ll4.setVisibility(View.GONE);
            }

            if (forumInfo.middle != null && forumInfo.middle.size() > 0) {
                rv2.setVisibility(View.VISIBLE);
                // The layout manager and adapter are created on the first load and reused on later
                // ones; the grid has five columns.
                if (rv2.getLayoutManager() == null) {
                    rv2.setLayoutManager(new GridLayoutManager(getHostActivity(), 5));
                }
                LifeItemAdapter adapter;
                if (rv2.getAdapter() == null) {
                    adapter = new LifeItemAdapter();
                    rv2.setAdapter(adapter);
                } else {
                    adapter = (LifeItemAdapter) rv2.getAdapter();
                }
                // New data is applied only when it differs: the sizes must match, and each item's
                // id, icon_url, name and jump_url must be equal in order. For example, five items
                // that all match leave the adapter untouched, while six items, or a changed name
                // at index 2, trigger setData.
                boolean isEq = true;
                if (adapter.getData() == null || adapter.getData().size() != forumInfo.middle.size()) {
                    isEq = false;
                } else {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (!TextUtils.equals(adapter.getData().get(i).id, forumInfo.middle.get(i).id) || !TextUtils.equals(adapter.getData().get(i).icon_url, forumInfo.middle.get(i).icon_url) || !TextUtils.equals(adapter.getData().get(i).name, forumInfo.middle.get(i).name) || !TextUtils.equals(adapter.getData().get(i).jump_url, forumInfo.middle.get(i).jump_url)) {
                            isEq = false;
                            break;
                        }
                    }
                }
                if (!isEq) {
                    adapter.setData(forumInfo.middle);
                }

                // Both grids are made non-focusable so they cannot take focus, which inside a
                // scrolling parent can make it jump to the grid.
                rv2.setFocusableInTouchMode(false);
                rv2.setFocusable(false);
                // The listener is replaced on each load and reads the clicked item by position
                // from this response's middle list.
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int p) {
                        handleLifeItemClick(forumInfo.middle.get(p));
                    }
                });
            } else {
                rv2.setVisibility(View.GONE);
            }

            if (forumInfo.bottom != null && forumInfo.bottom.size() > 0) {
                rv3.setVisibility(View.VISIBLE);
                // The item decoration is added inside the same first-time branch, so the 9 dp
                // spacing for three columns is not added again on each refresh.
                if (rv3.getLayoutManager() == null) {
                    rv3.setLayoutManager(new GridLayoutManager(getHostActivity(), 3));
                    rv3.addItemDecoration(new HorizontalSpaceDecoration(DensityUtil.dp2px(9.0F), 3));
                }
                LifeBottomAdapter adapter;
                if (rv3.getAdapter() == null) {
                    adapter = new LifeBottomAdapter();
                    rv3.setAdapter(adapter);
                } else {
                    adapter = (LifeBottomAdapter) rv3.getAdapter();
                }
                // Unlike the middle grid, bottom items are replaced on every load without
                // comparison.
                adapter.setData(forumInfo.bottom);
                rv3.setFocusableInTouchMode(false);
                rv3.setFocusable(false);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int p) {
                        LifeItem item = forumInfo.bottom.get(p);
                        handleLifeItemClick(item);
                    }
                });
            } else {
                rv3.setVisibility(View.GONE);
            }
        } else {
            v_bottom.setVisibility(View.GONE);
            ll4.setVisibility(View.GONE);
            rv2.setVisibility(View.GONE);
            rv3.setVisibility(View.GONE);
        }

    }


    /**
     * Routes a grid item by view_type, and unknown types do nothing. view_type must not be null,
     * since a switch on a null String throws. Most branches also record a click stat by item id;
     * all_form does not, and web records it even when no intent is built.
     */
    private void handleLifeItemClick(LifeItem item) {
        Intent intent;
        switch (item.view_type) {
            case "fid":
                StatUtil.recordEvent(getHostActivity(), "button_sort_list_button", "论坛_新/热帖_按钮");
                startActivityForResult(SimpleActivity.createIntentWithTexts(getHostActivity(), 56, item.fid, item.name), 23);
                StatUtil.recordLeftMenuClick2023(item.id);
                break;
            case "zt_info":
                getHostActivity().startActivity(HomeSpecialActivity.newIntent(getHostActivity(), item.ztid));
                StatUtil.recordLeftMenuClick2023(item.id);
                break;
            case "zhuanti_info":
                getHostActivity().startActivity(SimpleActivity.createIntentWithTexts(getHostActivity(), 89, item.zhuantiid, null));
                StatUtil.recordLeftMenuClick2023(item.id);
                break;
            case "hot_type":
                startActivity(SimpleActivity.createIntentWithTexts(getHostActivity(), 12, item.hot_type, item.name));
                StatUtil.recordLeftMenuClick2023(item.id);
                break;
            case "cyid":
                startActivity(SimpleActivity.createIntentWithTexts(getHostActivity(), 104, item.cyid, item.name));
                StatUtil.recordLeftMenuClick2023(item.id);
                break;
            case "all_form":
                startActivity(ThreadForumActivity.newIntent(getHostActivity()));
                break;
            case "web":
                String jumpUrl = item.jump_url;
                // UrlRouter may return no intent for a URL, in which case nothing opens.
                intent = UrlRouter.buildIntent(getHostActivity(), jumpUrl);
                if (intent != null)
                    startActivity(intent);
                StatUtil.recordLeftMenuClick2023(item.id);
                break;

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled returns are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 24:
                    // Request 24 flips the toggle and forwards RESULT_OK to the host, which must
                    // implement BaseFragmentCallback or the cast fails.
                    resultToggled = !resultToggled;
                    ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).handleAction("RESULT_OK");
                    break;
                case 10001:
                    // Request 10001 reloads the header info.
                    loadForumInfo();
                    break;
                case 401:
                    // After publishing (401), the first tab is selected. The refresh is posted so
                    // it runs after the page switch and reads the new current item, 0.
                    viewPager.setCurrentItem(0);
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            pagerAdapter
                                    .getItem(viewPager.getCurrentItem())
                                    .refresh();
                        }
                    });
                    break;
                case 402:
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    }
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull to refresh reloads both the header info and the visible list. Before the pager
        // exists only the header reload runs, and the spinner is stopped when that request
        // completes.
        loadForumInfo();
        if (pagerAdapter != null) {
            pagerAdapter.getItem(viewPager.getCurrentItem())
                    .refresh();
        }
    }
}
