/*
 * Home headline feed: a list fragment whose header views are a picture banner and a paged shortcut
 * menu, with a floating ad overlay on top of the list. The first page of each network load is
 * cached as a whole under "indexList" and bound to the banner and menu; loadCache binds that
 * cached response, including the list, before fresh data arrives. Banner, menu and list clicks map
 * a type string to a destination screen and record click statistics. A scroll listener feeds each
 * visible ad image its distance from the list's bottom edge.
 */
package com.alex.e.fragment.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alex.e.R;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.app.net.RequestParams;
import com.alex.app.util.AppHelper;
import com.alex.app.util.HomeCache;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.StatUtil;
import com.alex.app.util.TopLineRouter;
import com.alex.app.util.UrlRouter;
import com.alex.e.activity.bbs.HomeSpecialActivity;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.weibo.WeiboListActivity;
import com.alex.e.bean.home.HomeSave;
import com.alex.e.bean.home.NavigationExtraItem;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.bean.topic.TopicTopLine;
import com.alex.e.a.wechat.TopLineAdapter;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.e.thirdparty.flashview.OnPageClickListener;
import com.alex.e.view.AdImageView;
import com.alex.e.view.HomeViewpager;
import com.alex.e.view.PicBannerView;

import java.util.HashMap;
import java.util.List;

/**
 * 首页头条
 */
public class TopLineFragment extends BaseAdapterListFragment<TopLine, TopLineAdapter>
        implements View.OnClickListener {

    private PicBannerView bannerView;
    /**
     * The float ad from the latest parsed page; onClick reads it for both opening and closing the
     * overlay.
     */
    private TopLine adLine;
    private HomeViewpager menuPager;
    FrameLayout adLayout;
    ImageView adImage;
    ImageView adCloseButton;

    @Override
    protected void initAdapter() {
        adapter = adapter2 = new TopLineAdapter();
        bannerView = new PicBannerView(getContext());

        menuPager = new HomeViewpager(getContext());

        menuPager.setOnItemClickListener(new HomeViewpager.HomeItemClickListener() {
            @Override
            public void onItemClick(NavigationExtraItem menuItems) {
                // Menu items dispatch on their type string, and unknown types do nothing. Only the
                // webview and zhuanti_info branches record a menu click statistic.
                if (TextUtils.equals("webview", menuItems.type)) {
                    startActivity(WebViewActivity.newIntent(getContext(), menuItems.url));
                    StatUtil.recordLeftMenuClick(menuItems.id);
                } else if (TextUtils.equals("zhuanti_info", menuItems.type)) {
                    startActivity(SimpleActivity.createIntentWithTexts(getContext(), 89, menuItems.zhuantiid, null));
                    StatUtil.recordLeftMenuClick(menuItems.id);
                } else if (TextUtils.equals("zt_info", menuItems.type)) {
                    startActivity(HomeSpecialActivity.newIntent(getContext(), menuItems.ztid));
                } else if (TextUtils.equals("zhibo_info", menuItems.type)) {
                    startActivity(LiveActivity.createIntent(getContext(),  menuItems.zhiboid));
                } else if (TextUtils.equals("thread_info", menuItems.type)) {
                    startActivity(ThreadActivity.newIntentWithPage(getContext(), menuItems.tid, null, 0));
                } else if (TextUtils.equals("forum", menuItems.type)) {
                    startActivity(SimpleActivity.createIntentWithTexts(getActivity(), 56, menuItems.fid, ""));
                }
            }
        });


        bannerView.getBanner().setOnPageClickListener(new OnPageClickListener() {
            @Override
            public void onClick(int position) {
                // Banner taps are ignored while the banner holds no lines.
                if (!ListUtils.isEmpty(bannerView.getTopLines()))
                    openLine(true, position);
            }
        });
        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                TopLine topLine = adapter.getItem(position);
                // Saves the item's unique id with the current time so it can be shown as read.
                // Items without a unique id are skipped, as are ads whose islisttransparencyshow
                // is 1; an ad with the flag 0 is still saved.
                if (!TextUtils.isEmpty(topLine.info_unique_id) &&
                        (!TextUtils.equals("adv", topLine.datatype) || topLine.islisttransparencyshow != 1)) {
                    HomeCache.saveHome(new HomeSave(topLine.info_unique_id, System.currentTimeMillis()));
                    // The data position is offset by the header count because the adapter's
                    // positions include the banner and menu headers.
                    adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
                }
                openLine(false, position);
            }
        });

        // Header order is banner first, then menu.
        adapter.addHeaderView(bannerView.getBanner());
        adapter.addHeaderView(menuPager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mRecyclerView != null) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    int firstVisiablePos = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisiablePos = linearLayoutManager.findLastVisibleItemPosition();
                    // For each visible position that has an ad_view, the list height minus the
                    // child's top goes to setDy. Example: list height 1800 and child top 600 give
                    // dY 1200.
                    for (int i = firstVisiablePos; i <= lastVisiablePos; i++) {
                        if (adapter != null) {
                            if (adapter.getData() != null && i < adapter.getData().size()) {
                                View child = adapter.getViewByPosition(i, R.id.ad_view);
                                if (child != null) {
                                    AdImageView imageView = child.findViewById(R.id.ad_image);
                                    if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
                                        int dY = linearLayoutManager.getHeight() - child.getTop();
                                        imageView.setDy(dY);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    private void openLine(boolean bannerClick, int position) {
        TopLine topLine = null;
        if (bannerClick) {
            // The modulo maps a looping banner position back onto the line list. Example: position
            // 7 with 3 lines gives index 1.
            topLine = bannerView.getTopLines().get(position % bannerView.getTopLines().size());
        } else {
            topLine = adapter.getItem(position);
        }
        // Ads choose their destination by viewtype; all other lines use datatype.
        String dataType = topLine.datatype;
        if (TextUtils.equals("adv", dataType)) {
            dataType = topLine.viewtype;
        }
        openByType(dataType, topLine);

        // Ads record an ad click, suipai_info records nothing, and every other type records an
        // article click.
        if ("adv".equals(topLine.datatype)) {
            StatUtil.recordAdClick(topLine.id);
        } else if (!TextUtils.equals("suipai_info", topLine.datatype)) {
            StatUtil.recordArticleClick(topLine.id);
        }
    }

    private void openByType(String type, TopLine topLine) {
        // type must not be null, since a switch on a null String throws NullPointerException;
        // unmatched types open nothing.
        switch (type) {
            case "suipai_info":
                startActivity(SimpleActivity.createIntentWithTexts(getContext(), 37, topLine.mid, null));
                break;
            case "zt_info":
                startActivity(HomeSpecialActivity.newIntent(getContext(), topLine.ztid));
                break;
            case "zhuanti_info":
                startActivity(SimpleActivity.createIntentWithTexts(getContext(), 89, topLine.zhuantiid, null));
                break;
            case "thread":
                startActivity(ThreadActivity.newIntentWithPage(getContext(), topLine.tid, null, 0));
                break;
            case "suipai_list": {
                // An empty topic name is passed on as null.
                String topicName = !TextUtils.isEmpty(topLine.mtopic) ? topLine.mtopic : null;
                startActivity(WeiboListActivity.createIntent(getContext(), topicName));
                break;
            }
            case "urlscheme": {
                // The urlscheme case routes pageurl, while the url case routes url; when the
                // router returns null, nothing opens.
                Intent intent = UrlRouter.buildIntent(getActivity(), topLine.pageurl);
                if (intent != null)
                    startActivity(intent);
                break;
            }
            case "zhibo_info":
                startActivity(LiveActivity.createIntent(getContext(), topLine.getLiveId()));
                break;
            case "forum":
                startActivity(SimpleActivity.createIntentWithTexts(getActivity(), 56, topLine.fid, ""));
                break;
            case "url": {
                Intent intent = UrlRouter.buildIntent(getActivity(), topLine.url);
                if (intent != null)
                    startActivity(intent);
                break;
            }
        }
    }

    /**
     * Binds a whole response to the headers. Only the cache path sets the list data here; on the
     * network path the base class receives the list that parseResult returns.
     */
    private void bindData(TopicTopLine homeTopLine, boolean isReadCache) {
        if (homeTopLine != null) {
            if (isReadCache && adapter != null)
                adapter.setData(homeTopLine.list);
            // The banner shows only when the response has pictures; otherwise it is hidden.
            // AppHelper.isNetworkUnsuitable() is passed along with the pictures.
            if (bannerView != null && homeTopLine.pics != null && homeTopLine.pics.size() > 0) {
                bannerView.update(homeTopLine.pics, AppHelper.isNetworkUnsuitable());
                bannerView.getBanner().setVisibility(View.VISIBLE);
            } else {
                bannerView.getBanner().setVisibility(View.GONE);
            }
            if (menuPager != null) {
                // The menu shows only with at least one extra item, laid out using the row count
                // from the response.
                if (homeTopLine.extra_menu != null && homeTopLine.extra_menu.size() != 0) {
                    menuPager.setVisibility(View.VISIBLE);
                    menuPager.setItems(homeTopLine.extra_menu, homeTopLine.icon_image_menu_row_num);
                } else {
                    menuPager.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The key is set before super.onCreate runs; the first-page cache write uses
        // getCacheKey(), and loadCache reads "indexList" directly.
        setCacheKey("indexList");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The ad overlay views live in the root layout, and this fragment handles both of their
        // clicks in onClick.
        adLayout = rootView.findViewById(R.id.ad_layout_view);
        adImage = rootView.findViewById(R.id.ad_img);
        adCloseButton = rootView.findViewById(R.id.ad_img_delete);
        adImage.setOnClickListener(this);
        adCloseButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected HashMap<String, String> buildParams() {
        return RequestParams.buildParams("c","article","a","indexList");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_list_only;
    }

    @Override
    protected List<TopLine> parseResult(int pageIndex, Result result) {
        TopicTopLine topline = JsonUtil.parseObject(result.value, TopicTopLine.class);
        setPageKey(topline.next_page);
        // Only page 0 is cached (asynchronously, with errors ignored) and rebinds the headers;
        // later pages just append items.
        if (pageIndex == 0) {
            RxSchedulers.subscribeIoMainQuiet(
                    RxFastCache.putAsync(getCacheKey(), topline));
            bindData(topline, false);
        }
        // Runs on every page, so a page without floatAdv hides the overlay.
        showFloatAd(topline.floatAdv);
        return topline.list;
    }

    public void showFloatAd(TopLine line) {
        adLine = line;
        // Hidden when there is no ad, when it has no image URL, or when HomeCache.isAdvValidToday
        // returns true for its id.
        if (adLine == null || TextUtils.isEmpty(adLine.imageurl) || HomeCache.isAdvValidToday(adLine.id)) {
            adLayout.setVisibility(View.GONE);
        } else {
            //显示广告
            ImageUtil.loadSourceOrImage(adLine.imageurl, adImage);
            adLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void cacheList(List<TopLine> datas) {

    }

    @Override
    protected void loadCache() {
        // Reads the cached response synchronously; when nothing is stored, bindData receives null
        // and changes nothing.
        TopicTopLine homeTopLine = RxFastCache.getObject("indexList", TopicTopLine.class);
        bindData(homeTopLine, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ad_img:
                // Opening and closing both act only when the ad has an id.
                if (adLine != null && !TextUtils.isEmpty(adLine.id)) {
                    TopLineRouter.open(getContext(), adLine);
                }
                break;
            case R.id.ad_img_delete:
                if (adLine != null && !TextUtils.isEmpty(adLine.id)) {
                    // Records the id through HomeCache.saveAdv and hides the overlay immediately.
                    HomeCache.saveAdv(adLine.id);
                    adLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the switch back to portrait re-lays out the banner; landscape just logs.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.logDebug("横屏");
        } else {
            LogUtil.logDebug("竖屏");
            bannerView.adjustLayout(getContext());
        }
    }
}
