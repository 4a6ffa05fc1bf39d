/*
 * Shows the header area of a forum page and routes taps from it to other screens. newInstance
 * stores a ThreadForum under key "0". initViews reads it back, and initData starts loadBbsData,
 * which requests forum info for forum.fid and passes the parsed BbsData2023 to showBbsData.
 * showBbsData fills a banner carousel, a 5-column shortcut grid and a 3-column grid, and
 * handleLifeItem routes taps on either grid. Pull-to-refresh works only while the app bar is fully
 * expanded, and it reloads both the header and the current tab page; each use of pagerAdapter for
 * refresh is null-checked.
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
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.e.a.life.LifeBottomAdapter;
import com.alex.e.a.life.LifeMiddleAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.StatUtil;
import com.alex.app.util.TopLineRouter;
import com.alex.app.util.UrlRouter;
import com.alex.app.util.AppHelper;
import com.alex.app.util.UserManager;
import com.alex.e.activity.bbs.HomeSpecialActivity;
import com.alex.e.activity.bbs.ThreadForumActivity;
import com.alex.e.activity.bbs.ThreadPublishActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.bbs.BbsData2023;
import com.alex.e.bean.community.ThreadForum;
import com.alex.e.bean.life.LifeItem;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.misc.HorizontalSpaceDecoration;
import com.alex.e.thirdparty.flashview.OnPageClickListener;
import com.alex.e.view.VpSwipeRefreshLayout;
import com.alex.e.view.adv.LifeFlashContainer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.roundview.RoundLinearLayout;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BbsFragment2 extends BaseCompatFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.tv_right_push)
    TextView tvRightPush;
    @BindView(R.id.ll_right_push)
    RoundLinearLayout llRightPush;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.rv2)
    RecyclerView rv2;
    @BindView(R.id.rv3)
    RecyclerView rv3;
    @BindView(R.id.ll_head4)
    LinearLayout llHead4;
    @BindView(R.id.ll4)
    LinearLayout ll4;
    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.swipe_refresh_layout)
    VpSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Flipped each time request 24 comes back with RESULT_OK.
     */
    private boolean resultFlag;
    /**
     * Forum read from the arguments in initViews; its fid is the request parameter in loadBbsData,
     * and it is sent as JSON to the publish screen.
     */
    private ThreadForum forum;
    /**
     * Tab pages behind viewPager; the refresh paths check it for null before asking the current
     * page to refresh.
     */
    private FragmentTabAdapter pagerAdapter;

    @OnClick(R.id.ll_right_push)
    public void onClick() {
        // Publishing needs a login check and then a phone-auth check, and both must pass. The 401
        // passed to createIntent is also the request code, so onActivityResult's 401 branch
        // handles the return.
        if (UserManager.checkLogin(getHostActivity(), true)) {
            if (UserManager.checkAuthPhone(getHostActivity())) {
                startActivityForResult(ThreadPublishActivity.createIntent(getHostActivity(), JsonUtil.toJson(forum), 401), 401);
            }
        }
    }

    /**
     * Dispatches on item.view_type; a type not listed does nothing. view_type must not be null,
     * since a Java switch on a null string throws NullPointerException. Every branch except
     * "all_form" records a shortcut click with item.id.
     */
    private void handleLifeItem(LifeItem item) {
        switch (item.view_type) {
            case "web": {
                String url = item.jump_url;
                // The router may return null for a URL it cannot handle; then nothing opens, but
                // the click below is still recorded.
                Intent intent = UrlRouter.buildIntent(getHostActivity(), url);
                if (intent != null) {
                    startActivity(intent);
                }
                StatUtil.recordShortcutClick(item.id);

            }

            break;
            case "hot_type":
                startActivity(SimpleActivity.createIntentWithTexts(getHostActivity(), 12, item.hot_type, item.name));
                StatUtil.recordShortcutClick(item.id);
                break;
            case "cyid":
                startActivity(SimpleActivity.createIntentWithTexts(getHostActivity(), 104, item.cyid, item.name));
                StatUtil.recordShortcutClick(item.id);
                break;

            case "fid":
                StatUtil.recordEvent(getHostActivity(), "button_sort_list_button", "论坛_新/热帖_按钮");
                // Only this branch logs an extra named event before the shortcut-click record, and
                // it is the only one started for a result (request 23).
                startActivityForResult(SimpleActivity.createIntentWithTexts(getHostActivity(), 56, item.fid, item.name), 23);
                StatUtil.recordShortcutClick(item.id);

                break;

            case "all_form":
                startActivity(ThreadForumActivity.newIntent(getHostActivity()));
                break;
            case "zhuanti_info":
                getHostActivity().startActivity(SimpleActivity.createIntentWithTexts(getHostActivity(), 89, item.zhuantiid, null));
                StatUtil.recordShortcutClick(item.id);
                break;
            case "zt_info":
                getHostActivity().startActivity(HomeSpecialActivity.newIntent(getHostActivity(), item.ztid));
                StatUtil.recordShortcutClick(item.id);
                break;
        }
    }


    /**
     * The key "0" must match the one initViews reads with getParcelable.
     */
    public static BbsFragment2 newInstance(String forumId, String forumName) {
        BbsFragment2 fragment = new BbsFragment2();
        Bundle args = new Bundle();
        args.putParcelable("0", new ThreadForum(forumId, forumName));
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActionClick() {
    }

    @Override
    public void refreshTopic() {

        // Delegates to whichever tab page is currently shown, if the pager adapter exists.
        if (pagerAdapter != null) {
            pagerAdapter.getItem(viewPager.getCurrentItem()).refreshTopic();
        }
    }

    @Override
    public void initData() {
        swipeRefreshLayout.setOnRefreshListener(this);
        loadBbsData();

        // AppBarLayout reports an offset of 0 when fully expanded and a negative one as it
        // collapses. For example, at -40 refresh is turned off, so a downward drag re-expands the
        // bar instead of starting a refresh; back at 0 it is turned on again.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                LogUtil.logInt(verticalOffset);
                if (verticalOffset >= 0) { // 已经滑到顶部
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

    }

    /**
     * Shared by first load, pull-to-refresh and the 10001 result. The refresh spinner is cleared
     * in onComplete and onError, and the view is null-checked because the callback can land after unbind.
     */
    public void loadBbsData() {
        // Results arrive on the main thread through ioToMain, and bindToLifecycle ties the request
        // to this fragment's lifecycle. forum must already be set by initViews, because forum.fid
        // is read here.
        ApiClient.getInstance().getMap(RequestParams.of("c", "forum", "a", "info2023", "fid", forum.fid)).compose(RxSchedulers.ioToMain()).compose(bindToLifecycle())
                .doOnNext(new ResultConsumer<Result>() {


                    @Override
                    public void next(Result result) throws Exception {
                        // The payload in result.value is parsed as BbsData2023; showBbsData
                        // ignores a null result.
                        BbsData2023 data = JsonUtil.fromJson(result.value, BbsData2023.class);
                        showBbsData(data);
                    }

                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }


    @Override
    protected void initViews() {
        // If the argument is missing, the host activity is finished.
        forum = getArguments().getParcelable("0");
        if (forum == null) {
            getHostActivity().finish();
        }

    }
    /**
     * Each of the three sections is shown only when its list is non-empty and is set to GONE
     * otherwise. Calling this again on refresh reuses the RecyclerView managers and adapters.
     */
    public void showBbsData(BbsData2023 data) {
        if (data == null) return;
        List<TopLine> pppt = data.ppt_infos;
        if (pppt != null && pppt.size() > 0) {

            llHead4.setVisibility(View.VISIBLE);
            // The old carousel is removed before a new one is added, so repeated loads replace the
            // banner instead of stacking banners.
            llHead4.removeAllViews();
            final LifeFlashContainer flashContainer = new LifeFlashContainer(getHostActivity());
            llHead4.addView(flashContainer.getFlashView());
            flashContainer.setData(data.ppt_infos, AppHelper.isNetworkUnsuitable());
            flashContainer.getFlashView().setOnPageClickListener(new OnPageClickListener() {
                @Override
                public void onClick(int position) {
                    // The position is resolved against the container's own data, which is the list
                    // passed to setData above.
                    TopLine topLine = flashContainer.getData().get(position);
                    TopLineRouter.open(getHostActivity(), topLine);

                }
            });

        } else {
            llHead4.setVisibility(View.GONE);
        }
        List<LifeItem> middle = data.middle;
        if (middle != null && middle.size() > 0) {

            rv2.setVisibility(View.VISIBLE);
            // The layout manager is created once; later calls keep the existing 5-column grid.
            if (rv2.getLayoutManager() == null) {
                rv2.setLayoutManager(new GridLayoutManager(getHostActivity(), 5));

            }
            LifeMiddleAdapter adapter;
            if (rv2.getAdapter() == null) {
                adapter = new LifeMiddleAdapter();
                rv2.setAdapter(adapter);
            } else {
                adapter = (LifeMiddleAdapter) rv2.getAdapter();
            }
            // The adapter is updated only when the list differs. Lists of equal size are compared
            // index by index on id, icon_url, name and jump_url, and TextUtils.equals counts two
            // nulls as equal. Example: old and new both have 10 items and item 3's name differs,
            // so the loop stops at i=3 and setData runs. With 10 old items and 9 new ones the loop
            // is skipped and setData runs.
            boolean hasDataChange = true;
            if (adapter.getData() != null && adapter.getData().size() == data.middle.size()) {
                hasDataChange = false;

                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (!TextUtils.equals(adapter.getData().get(i).id, data.middle.get(i).id) ||
                            !TextUtils.equals(adapter.getData().get(i).icon_url, data.middle.get(i).icon_url) ||
                            !TextUtils.equals(adapter.getData().get(i).name, data.middle.get(i).name) ||
                            !TextUtils.equals(adapter.getData().get(i).jump_url, data.middle.get(i).jump_url)) {
                        hasDataChange = true;
                        break;
                    }
                }

            }
            if (hasDataChange) {
                adapter.setData(data.middle);
            }

            // Keeps the grid from taking focus.
            rv2.setFocusableInTouchMode(false);
            rv2.setFocusable(false);
            // The listener is replaced on every call and reads from this call's data, so taps map
            // to the latest middle list even when setData was skipped.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    handleLifeItem(data.middle.get(position));
                }
            });
        } else {

            rv2.setVisibility(View.GONE);
        }
        List<LifeItem> bottom = data.bottom;
        if (bottom != null && bottom.size() > 0) {
            rv3.setVisibility(View.VISIBLE);

            // The decoration is added inside the same first-time check as the layout manager.
            // Adding it on every load would stack spacings.
            if (rv3.getLayoutManager() == null) {
                rv3.setLayoutManager(new GridLayoutManager(getHostActivity(), 3));
                rv3.addItemDecoration(new HorizontalSpaceDecoration(DensityUtil.dpToPx(9.0F), 3));
            }
            LifeBottomAdapter adapter;
            if (rv3.getAdapter() == null) {
                adapter = new LifeBottomAdapter();
                rv3.setAdapter(adapter);
            } else {
                adapter = (LifeBottomAdapter) rv3.getAdapter();
            }


            // Unlike the middle grid, the bottom list is always replaced, with no change check.
            adapter.setData(data.bottom);

            rv3.setFocusableInTouchMode(false);
            rv3.setFocusable(false);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    handleLifeItem(data.bottom.get(position));
                }
            });
        } else {
            rv3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled; any other result code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    // Request 10001 reloads the header data.
                    loadBbsData();
                    break;
                case 401:
                    // After a publish, the pager jumps to the first tab. Its refresh, if the pager
                    // adapter exists, is posted so it runs after the page switch has been applied.
                    viewPager.setCurrentItem(0);
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pagerAdapter != null) {
                                pagerAdapter.getItem(viewPager.getCurrentItem()).refresh();
                            }
                        }
                    });
                    break;
                case 402:
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    }

                    break;
                case 24:
                    // The host activity must implement BaseFragmentCallback, or this cast throws
                    // ClassCastException.
                    resultFlag = !resultFlag;
                    ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).handleAction("RESULT_OK");
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the header, then the visible tab page. The spinner is cleared by the load's
        // completion or error callback.
        loadBbsData();
        if (pagerAdapter != null) {
            pagerAdapter.getItem(viewPager.getCurrentItem()).refresh();

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_bbs2;
    }
}
