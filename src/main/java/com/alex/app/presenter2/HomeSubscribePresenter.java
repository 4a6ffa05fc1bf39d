/*
 * Builds the home page's tab fragments from a list of subscribed HomeInfo entries. The list comes
 * from the server's "shortcut"/"subscriptionInfos" reply, from RxFastCache under
 * "HomePageSubscribeConfig_CACHE", or from JSON handed in after editing. loadSubscriptions shows
 * the cached list first and then refreshes from the network through initView. Every source funnels
 * into populateTabs, which compares against the last list held in homeInfos and rebuilds only on
 * change. onConfigJsonLoaded additionally caches the edited list and posts the chosen ids back to
 * the server.
 */
package com.alex.app.presenter2;

import android.text.TextUtils;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.home.HomeInfo;
import com.alex.e.bean.home.HomeSubscribeConfig;
import com.alex.e.bean.misc.Result;
import com.alex.progress.ResultCallback;
import com.alex.e.fragment.bbs.ThreadListFragment;
import com.alex.e.fragment.home.HomeArticleFragment;
import com.alex.e.fragment.home.HomeLifeFragment;
import com.alex.e.fragment.home.HomeWebViewFragment;
import com.alex.e.fragment.home.OriginalListFragment;
import com.alex.e.fragment.home.TopLineFragment;
import com.alex.e.fragment.home.WechatArticleFragment;
import com.alex.e.fragment.home.X5HomeWebViewFragment;
import com.alex.e.fragment.live.LiveListFragment;
import com.alex.e.fragment.weex.WXPageFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.presenter.base.FragmentDelegate;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.app.util.AppSession;
import com.alex.app.util.AppSettings;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.PushRequestHelper;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.StatUtil;
import com.alex.app.listener.PagingView;
import com.google.common.collect.Lists;

import java.util.List;

public class HomeSubscribePresenter extends FragmentDelegate<PagingView> {

    /**
     * The last list populateTabs built from, excluding the two fixed tabs. It is compared by JSON
     * text, so an equal list loaded again from cache or network causes no rebuild.
     */
    private List<HomeInfo> homeInfos;

    public HomeSubscribePresenter(PagingView view) {
        super(view);
    }

    /**
     * A null or empty held list always forces a rebuild. Otherwise both lists are serialized and
     * compared as strings, so a change of order alone also rebuilds.
     */
    private void populateTabs(List<HomeInfo> list) {
        // Tabs are rebuilt only when the subscription config actually changed
        if (this.homeInfos == null || this.homeInfos.size() == 0
                || !TextUtils.equals(JsonUtil.toJsonString(homeInfos), JsonUtil.toJsonString(list))) {
            this.homeInfos = list;
            release();
            // The headline tab and the wechat tab always lead, in that order, before the server's
            // entries. newArrayList gives a mutable list so addAll works.
            List<HomeInfo> homeInfoList = Lists.newArrayList(createMainTab(), createWechatTab());
            if (!ListUtils.isEmpty(list)) {
                homeInfoList.addAll(list);
            }
            // Each type maps to one fragment class. An unknown type leaves fragment null and
            // produces no tab.
            for (int i = 0, size = homeInfoList.size(); i < size; i++) {
                HomeInfo homeInfo = homeInfoList.get(i);
                BaseCompatFragment fragment = null;
                if ("recommend_article".equals(homeInfo.type)) {
                    fragment = HomeArticleFragment.newInstance(homeInfo.value, homeInfo.list_style_type);
                } else if ("forum".equals(homeInfo.type)) {
                    fragment = ThreadListFragment.newForumInstance(homeInfo.value, "lastpost", 1, "0", 0);
                } else if ("wechat_article".equals(homeInfo.type)) {
                    fragment = WechatArticleFragment.newInstance(0, null);
                } else if ("main".equals(homeInfo.type)) {
                    fragment = new TopLineFragment();
                } else if ("original_article".equals(homeInfo.type)) {
                    fragment = OriginalListFragment.newInstance("");
                } else if ("zhibo".equals(homeInfo.type)) {
                    fragment = LiveListFragment.newInstance();
                } else if ("activity".equals(homeInfo.type)) {
                    fragment = HomeLifeFragment.newInstance();
                } else if ("webview".equals(homeInfo.type)) {
                    // A web view type of 2 picks the X5 variant. Every other value uses the
                    // default web view fragment.
                    if (AppSettings.getWebViewType() == 2) {
                        fragment = X5HomeWebViewFragment.newInstance(homeInfo.value);
                    } else {
                        fragment = HomeWebViewFragment.newInstance(homeInfo.value);
                    }
                } else if ("weex".equals(homeInfo.type)) {
                    fragment = WXPageFragment.newInstance(homeInfo.value);
                    fragment.setLazyLoad(true);
                }
                // Only entries with a fragment and is_subscribe == 1 are handed to showDialog
                // under their name. For example, the wechat tab drops out whenever createWechatTab
                // set is_subscribe to 0.
                if (fragment != null && homeInfo.is_subscribe == 1) {
                    showDialog(fragment, homeInfo.name, false);
                }
            }
            // Runs once per rebuild, after every tab has been handed over.
            clearCache();
            view.showRetry();
            setMode(0);
            view.hideRetry();
        }
    }

    /**
     * Fixed headline tab with is_subscribe 1, so the check in populateTabs always keeps it.
     */
    private HomeInfo createMainTab() {
        HomeInfo homeInfo = new HomeInfo();
        homeInfo.id = 0;
        homeInfo.category_id = 0;
        homeInfo.is_must = 1;
        homeInfo.is_subscribe = 1;
        homeInfo.name = "头条";
        homeInfo.type = "main";
        homeInfo.value = "0";
        return homeInfo;
    }

    private HomeInfo createWechatTab() {
        HomeInfo homeInfo = new HomeInfo();
        homeInfo.id = 0;
        homeInfo.category_id = 0;
        homeInfo.is_must = 1;
        homeInfo.is_subscribe = 1;
        AppGlobalSetting globalSetting = AppSettings.getGlobalSetting();
        // Overrides the 1 set above. The tab is subscribed only when index and its menu are both
        // non-null and wechat_article_status is 1. The global setting itself must be non-null.
        homeInfo.is_subscribe = globalSetting.index != null && globalSetting.index.getMenu() != null && globalSetting.index.getMenu().getWechat_article_status() == 1 ? 1 : 0;
        homeInfo.name = "公众号";
        homeInfo.type = "wechat_article";
        homeInfo.value = "0";
        return homeInfo;
    }

    /**
     * Caches the edited list and rebuilds tabs only when at least one id exists. It still posts
     * the ids, an empty string for an empty list, so the server learns of the change either way.
     */
    private void saveSubscriptions(List<HomeInfo> list) {
        RxFastCache.put("HomePageSubscribeConfig_CACHE", list);
        // Comma separated ids of the subscribed tabs
        String ids = "";
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0, size = list.size(); i < size; i++) {
                ids += (list.get(i).id + ",");
            }
            // Drops the trailing comma. For ids 3 and 7 the loop yields "3,7," and this leaves
            // "3,7".
            ids = ids.substring(0, ids.length() - 1);
        }
        if (!TextUtils.isEmpty(ids)) {
            populateTabs(list);
        }
        // Fire-and-forget: the reply to subscriptionAdd is not inspected.
        RxSchedulers.subscribeIoMain(ApiClient.getApiService().postForm("shortcut", "subscriptionAdd", RequestParams.buildParams("ids", ids)));
    }

    @Override
    public void initView() {
        // On "display_success" the value is parsed as a HomeSubscribeConfig. Its sort_infos is
        // cached before the tabs are rebuilt, so the next loadSubscriptions can show it without
        // the network.
        ApiClient.getApiService().getResult("shortcut", "subscriptionInfos")
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handleResult(getActivity(), result);
                        if (TextUtils.equals("display_success", result.action)) {
                            HomeSubscribeConfig config = JsonUtil.parseObject(result.value, HomeSubscribeConfig.class);
                            RxFastCache.put("HomePageSubscribeConfig_CACHE", config.sort_infos);
                            populateTabs(config.sort_infos);
                        }
                    }
                }).subscribe(new NoopSubscriber<>());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // right opens screen 23 with request code 20, and title reruns onStart. back opens the tab
        // manager (screen 2, code 6666) for a logged-in user and otherwise closes the view.
        switch (v.getId()) {
            case R.id.right:
                StatUtil.recordEvent(getActivity(), "index_shortcut_button", "首页_快捷菜单_按钮");
                startActivityForResult(SimpleActivity.createIntent(getActivity(), 23), 20);
                break;
            case R.id.title:
                onStart();
                break;
            case R.id.back:
                if (AppSession.isLoggedIn()) {
                    StatUtil.recordEvent(getActivity(), "index_top_tab_manage_button", "首页_顶部标签菜单_管理按钮");
                    startActivityForResult(SimpleActivity.createIntent(getActivity(), 2), 6666);
                } else {
                    closeView();
                }
                break;
        }
    }

    /**
     * With a cached list, tabs appear at once and the network refresh follows. When
     * pendingBigAccess is set, the refresh waits for handleBigAccess to succeed, and a failure
     * skips it. setReady(true) runs immediately in every branch, before any reply arrives.
     */
    public void loadSubscriptions() {
        List<HomeInfo> homeInfoList = RxFastCache.getList("HomePageSubscribeConfig_CACHE", HomeInfo.class);
        if (!ListUtils.isEmpty(homeInfoList)) {
            populateTabs(homeInfoList);
            if (PushRequestHelper.pendingBigAccess) {
                PushRequestHelper.handleBigAccess(AppSettings.getBigAccessRule().getShort_subscriptioninfos(), new ResultCallback() {
                    @Override
                    public void onSuccess(Result result) {
                        initView();
                    }

                    @Override
                    public void onFailure(Result result) {

                    }
                });
            } else {
                initView();
            }
        } else {
            initView();
        }
        setReady(true);
    }

    /**
     * Expects a JSON array of HomeInfo entries.
     */
    public void onConfigJsonLoaded(String json) {
        saveSubscriptions(JsonUtil.parseArray(json, HomeInfo.class));
    }

}
