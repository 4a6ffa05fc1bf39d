/*
 * Shows the forum home feed as one mixed list of header blocks, a tab bar and thread rows, all
 * built from a single JSON response. parseResult turns each page into typed BbsList2023 rows
 * through buildItems, and HomeAdapter renders them by their type number. The typeId and timeType
 * fields hold the current tab and time filters; tab and time clicks set them, and buildParams
 * sends them with the next request. On the first page, buildItems also wires the sticky
 * MagicIndicator and time-filter list, and records where the in-list tab row sits, so the scroll
 * listener can show a pinned tab bar once the list scrolls past it.
 */
package com.alex.e.fragment.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.adapter.home.HomeAdapter;
import com.alex.e.a.life.TopicTypeAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.app.net.RequestParams;
import com.alex.app.util.BusPoster;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.StatUtil;
import com.alex.app.util.StatusBarUtils;
import com.alex.app.util.UrlRouter;
import com.alex.app.util.UserManager;
import com.alex.e.activity.bbs.HomeSpecialActivity;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.bbs.ThreadForumActivity;
import com.alex.e.activity.bbs.ThreadPublishActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.bbs.BbsData2023;
import com.alex.e.bean.bbs.BbsList2023;
import com.alex.e.bean.bbs.ForumTopicInfos;
import com.alex.e.bean.bbs.NewForums;
import com.alex.e.bean.event.MainBg;
import com.alex.e.bean.life.LifeItem;
import com.alex.e.bean.misc.Bean;
import com.alex.e.bean.misc.Result;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.e.thirdparty.indicator.MagicIndicatorHelper;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class BbsFragment extends BaseAdapterListFragment<BbsList2023, HomeAdapter> {
    /**
     * Index of the type-5 tab row found on page 0; -1 until one has been found, which keeps the
     * scroll listener from toggling the pinned tab background.
     */
    int topTabPosition = -1;
    @BindView(R.id.rl_top_tab)
    RelativeLayout rl_top_tab;
    @BindView(R.id.rl_top_tab_bg)
    RelativeLayout rl_top_tab_bg;
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.ll_right_push)
    LinearLayout ll_right_push;
    @BindView(R.id.tv_right_push)
    TextView tv_right_push;
    /**
     * Current tab id and time filter; an empty string means buildParams leaves that key out of the
     * request.
     */
    public String typeId = "";
    public String timeType = "";
    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    @BindView(R.id.rv4)
    RecyclerView rv4;

    /**
     * Forum data from the last response that carried one, read by startPublish; when it is null,
     * startPublish falls back to the cached copy.
     */
    public NewForums newForums;
    @BindView(R.id.iv_life_page_bg)
    ImageView ivLifePageBg;
    @BindView(R.id.iv_life_page_bg2)
    ImageView ivLifePageBg2;

    /**
     * Builds the rows for one page, numbered from 0. Only page 0 gets the header blocks, the tab
     * row and filter setup, so later pages yield thread rows alone, and they yield nothing when
     * data.list is null or empty.
     */
    private List<BbsList2023> buildItems(BbsData2023 data, int page) {
        List<BbsList2023> items = new ArrayList<>();

        if (page == 0) {
            // Both background views get the same image, so the page background and its copy stay
            // matched.
            ImageUtil.loadImageScaled(getActivity(), data.indexmenuviewbg_url, data.indexmenuviewbg_w, data.indexmenuviewbg_h, ivLifePageBg);
            ImageUtil.loadImageScaled(getActivity(), data.indexmenuviewbg_url, data.indexmenuviewbg_w, data.indexmenuviewbg_h, ivLifePageBg2);

            // 发送背景更新事件
            BusPoster.postMainBg(new MainBg(data.indexmenuviewbg_url, data.indexmenuviewbg_w, data.indexmenuviewbg_h, 4));

            // 先添加上部分
            if ((data.top != null && data.top.size() > 0) ||
                    (data.middle != null && data.middle.size() > 0) ||
                    (data.bottom != null && data.bottom.size() > 0) ||
                    (data.ppt_infos != null && data.ppt_infos.size() > 0)) {
                // Once any of the four sections has content, the type-0 row is always added, even
                // if data.top is empty; in that case it carries only top_title.
                BbsList2023 top = new BbsList2023();
                top.type = 0;
                top.top_title = data.config != null ? data.config.top_title : "";

                if (data.top != null && data.top.size() > 0) top.top = data.top;

                items.add(top);

                if (data.middle != null && data.middle.size() > 0) {
                    BbsList2023 middle = new BbsList2023();
                    middle.type = 1;
                    middle.middle = data.middle;
                    items.add(middle);
                }

                if (data.bottom != null && data.bottom.size() > 0) {
                    BbsList2023 bottom = new BbsList2023();
                    bottom.type = 2;
                    bottom.bottom = data.bottom;
                    items.add(bottom);
                }

                // The type-3 row is added whenever the header block is, carrying bottom and
                // ppt_infos (either may be null). With top, middle and bottom all present, page 0
                // starts with rows typed 0, 1, 2 and 3.
                BbsList2023 bbsData2023 = new BbsList2023();
                bbsData2023.type = 3;
                bbsData2023.bottom = data.bottom;

                if (data.ppt_infos != null && data.ppt_infos.size() > 0) {
                    bbsData2023.ppt_infos = data.ppt_infos;
                }
                items.add(bbsData2023);
            }
        }

        if (data.list != null && data.list.size() > 0) {
            // The type-4 and type-5 rows are only added when the page has threads, so a page-0
            // response with an empty list shows the header block alone.
            if (page == 0) {
                // 判断是否需要添加视图
                if ((data.top != null && data.top.size() > 0) ||
                        (data.middle != null && data.middle.size() > 0) ||
                        (data.bottom != null && data.bottom.size() > 0) ||
                        (data.ppt_infos != null && data.ppt_infos.size() > 0)) {
                    BbsList2023 tab = new BbsList2023();
                    tab.type = 4;
                    items.add(tab);
                }

                // The type-5 row is created every time, but it is only added when config has a
                // non-empty tab list.
                BbsList2023 main = new BbsList2023();
                main.type = 5;

                main.config = data.config;
                main.typeid = data.typeid;

                if (data.config != null && data.config.tab != null && data.config.tab.size() > 0) {
                    List<Bean> beans = data.config.tab;
                    ArrayList<String> titleDataList = new ArrayList<>();
                    // The loop does not stop at the first match, so if several tabs share
                    // data.typeid, the last one wins; with no match the first tab (0) is selected.
                    int tabPosition = 0;
                    for (int i = 0; i < data.config.tab.size(); i++) {
                        titleDataList.add(data.config.tab.get(i).name);
                        if(TextUtils.equals(data.config.tab.get(i).id,data.typeid)) {
                            tabPosition = i;
                        }
                    }
                    // The navigator is created only once. On later refreshes the existing tabs are
                    // kept and only the selection is moved, so the click listener keeps reading
                    // the tab list it was first built with.
                    if (indicator.getNavigator() == null ||
                            ((CommonNavigator) indicator.getNavigator()).getAdapter() == null) {
                        MagicIndicatorHelper.createLoggedNavigator(getActivity(), indicator, null, titleDataList,
                                new MagicIndicatorHelper.OnTabClickListener() {
                                    @Override
                                    public void onTabClick(int position) {
                                        Bean bean = data.config.tab.get(position);
                                        onTabSelected(position, bean);
                                    }
                                });
                    }
                    indicator.onPageSelected(tabPosition);

                    Bean bean = data.config.tab.get(tabPosition);
                    // Exactly the time types whose id equals data.timeType are marked selected,
                    // and all others are cleared, so the selection follows the server's reply
                    // rather than the local timeType field.
                    if (bean.timeTypes != null && bean.timeTypes.size() > 0) {
                        for (int i = 0; i < bean.timeTypes.size(); i++) {
                            if (TextUtils.equals(bean.timeTypes.get(i).id, data.timeType)) {
                                bean.timeTypes.get(i).isselect = true;
                            } else {
                                bean.timeTypes.get(i).isselect = false;
                            }
                        }
                        rv4.setVisibility(View.VISIBLE);
                        TopicTypeAdapter topicTypeAdapter;

                        // The layout manager and adapter are created lazily and reused on later
                        // refreshes; the list contents are then replaced through setData.
                        if (rv4.getLayoutManager() == null) {
                            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
                            rv4.setLayoutManager(flexboxLayoutManager);
                        }

                        if (rv4.getAdapter() == null) {
                            topicTypeAdapter = new TopicTypeAdapter();
                            rv4.setAdapter(topicTypeAdapter);
                        } else {
                            topicTypeAdapter = (TopicTypeAdapter) rv4.getAdapter();
                        }
                        topicTypeAdapter.setData(bean.timeTypes);
                        rv4.setFocusableInTouchMode(false);
                        rv4.setFocusable(false);
                        // The listener is set again on every page-0 build, so it always closes
                        // over the newest bean.timeTypes.
                        topicTypeAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                                // Stores the chosen filter for buildParams and redraws the main
                                // list so its own filter view shows the change, before handing off
                                // to setRefreshing2(false).
                                timeType = bean.timeTypes.get(position).id;
                                if(adapter2 != null && adapter2.getRecyclerView() != null &&
                                        adapter2.getRecyclerView().getAdapter() != null) {
                                    adapter2.getRecyclerView().getAdapter().notifyDataSetChanged();
                                }
                                setRefreshing2(false);
                            }
                        });
                    } else {
                        rv4.setVisibility(View.GONE);
                    }
                    items.add(main);
                }

                // The publish button and its label are only updated on page 0 with a non-empty
                // list; "发帖提问" is used only when config is missing.
                ll_right_push.setVisibility(data.config != null && data.config.is_show_right_push == 1 ? View.VISIBLE : View.GONE);
                tv_right_push.setText(data.config != null ? data.config.right_push_text : "发帖提问");
            }

            // A row becomes type 8 on the hot tab. Otherwise it is type 7 when its item has three
            // or more images, and type 6 in every other case, including a null item. loc and
            // isfirst count within this page, so every page's first row has isfirst set.
            for (int i = 0; i < data.list.size(); i++) {
                BbsList2023 thread = new BbsList2023();
                if(i == 0) thread.isfirst = true;

                if(TextUtils.equals(data.typeid,"hot")) {
                    thread.type = 8;
                } else {
                    if(data.list.get(i) != null && data.list.get(i).images != null &&
                            data.list.get(i).images.size() >= 3) {
                        thread.type = 7;
                    } else {
                        thread.type = 6;
                    }
                }
                thread.loc = i;
                thread.bean = data.list.get(i);
                items.add(thread);
            }
        }

        // With the rows 0, 1, 2, 3 and 4 before it, the tab row lands at index 5, so
        // topTabPosition becomes 5. If page 0 has no type-5 row, the old value is kept.
        if (page == 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).type == 5) {
                    topTabPosition = i;
                    break;
                }
            }
        }

        return items;
    }

    @Override
    protected List<BbsList2023> parseResult(int page, Result result) {
        // Parses the raw result into the page model; data is dereferenced right away, so the parse
        // must yield an object.
        BbsData2023 data = JsonUtil.parseObject(result.value, BbsData2023.class);

        if (data.forum != null) {
            newForums = data.forum;
            // Caches the forum data so startPublish can still find a default forum when newForums
            // is null.
            RxFastCache.put("BBS_PAGE_CACHE", data.forum);
        }

        // Stores the server's next-page marker before the rows are built.
        setPageKey(data.next_page);
        return buildItems(data, page);
    }

    /**
     * After refreshing stops and either filter is set, scrolls so the type-5 tab row sits at the
     * top. Index 0 serves both as "not found" and "already first", and in both cases no scroll
     * happens.
     */
    @Override
    public void setRefreshing2(boolean refreshing) {
        if (refreshing) {
            super.setRefreshing2(refreshing);
        } else {
            super.setRefreshing2(false);
            if (!TextUtils.isEmpty(typeId) || !TextUtils.isEmpty(timeType)) {
                List<BbsList2023> models = ((HomeAdapter) adapter2).getData();
                int position = 0;
                for (int i = 0; i < models.size(); i++) {
                    if (models.get(i).type == 5) {
                        position = i;
                        break;
                    }
                }
                if(position != 0) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        // From API 23 the tab area is pushed below the status bar, and the pinned tab gets a
        // further 10dp on top of that height.
        if (Build.VERSION.SDK_INT >= 23) {
            llTab.setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
            LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) rl_top_tab.getLayoutParams();
            tabParams.topMargin = StatusBarUtils.getStatusBarHeight(getActivity()) + DensityUtil.dipToPx(10.0F);
            rl_top_tab.setLayoutParams(tabParams);
        }

        ll_right_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPublish();
            }
        });
        adapter2.setEmptyBackgroundColor(getActivity(), R.color.empty_bg);

        // Turns on lazy loading for this fragment through the base class.
        setLazyLoad(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bbs_2023;
    }

    @Override
    protected void initAdapter() {
        adapter2 = new HomeAdapter();
        ((HomeAdapter)adapter2).setListener(new HomeAdapter.HomeListener() {
            @Override
            public void onLifeItemClick(LifeItem item) {
                handleLifeItemClick(item);
            }

            @Override
            public void onTimeTypeSelected(ForumTopicInfos ft) {
                timeType = ft.id;
                if(rv4 != null && rv4.getAdapter() != null) {
                    rv4.getAdapter().notifyDataSetChanged();
                }
                setRefreshing2(false);
            }

            @Override
            public void onTabSelected(int position,Bean bean) {
                BbsFragment.this.onTabSelected(position,bean);
            }
        });

        adapter2.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Rows typed 6, 7 and 8 open their thread by tid. For any other row a tap does
                // something only when the tapped view is the publish button.
                switch  (((HomeAdapter)adapter2).getItem(position).type) {
                    case 6:
                    case 7:
                    case 8:
                        startActivity(ThreadActivity.newIntentWithPage(getActivity(),
                                ((HomeAdapter)adapter2).getItem(position).bean.tid,"",0));
                        break;
                    default:
                        if(view.getId() == R.id.ll_right_push) {
                            startPublish();
                        }
                        break;
                }
            }
        });

        // Shows the pinned tab background once the first visible row is at or past the in-list tab
        // row, and hides it when the user scrolls back above. Visibility is checked first, so the
        // change is posted at most once per crossing.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int position = llm.findFirstVisibleItemPosition();

                    if (topTabPosition != -1) {
                        if (position >= topTabPosition) {
                            if (rl_top_tab_bg.getVisibility() == View.GONE) {
                                rl_top_tab_bg.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        rl_top_tab_bg.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        } else if (rl_top_tab_bg.getVisibility() == View.VISIBLE) {
                            rl_top_tab_bg.post(new Runnable() {
                                @Override
                                public void run() {
                                    rl_top_tab_bg.setVisibility(View.GONE);
                                }
                            });
                        }

                    }
                }
            }
        });
    }

    /**
     * Applies background changes posted by other sources and ignores source 4, which buildItems
     * posts. A missing URL falls back to the error drawable.
     */
    public void updateBackground(MainBg event) {
        if (event.souce != 4) {
            if (event != null && !TextUtils.isEmpty(event.indexmenuviewbg_url)) {
                ImageUtil.loadImageScaled(getActivity(), event.indexmenuviewbg_url, event.indexmenuviewbg_w,
                        event.indexmenuviewbg_h, ivLifePageBg);
                ImageUtil.loadImageScaled(getActivity(), event.indexmenuviewbg_url, event.indexmenuviewbg_w,
                        event.indexmenuviewbg_h, ivLifePageBg2);
            } else {
                ivLifePageBg.setImageResource(R.drawable.fission_lifepage_bg_error);
                ivLifePageBg2.setImageResource(R.drawable.fission_lifepage_bg_error);
            }
        }
    }

    @Override
    protected HashMap<String, String> buildParams() {
        // Every request names the bbsList2023 action; typeid and timeType are added only when
        // non-empty.
        HashMap<String, String> params = RequestParams.buildParams("c", "left", "a", "bbsList2023");
        if (!TextUtils.isEmpty(typeId)) params.put("typeid", typeId);
        if (!TextUtils.isEmpty(timeType)) params.put("timeType", timeType);
        return params;
    }

    /**
     * Routes a menu item by its view_type string. Each route except all_form also records the
     * click under the item's id, and a view_type not listed is ignored.
     */
    private void handleLifeItemClick(LifeItem item) {
        switch (item.view_type) {
            case "web":
                String httpUrl = item.jump_url;
                // The router may return null for a URL it cannot map, and in that case nothing is
                // started but the click is still recorded.
                Intent intent = UrlRouter.buildIntent(getActivity(), httpUrl);
                if (intent != null) startActivity(intent);
                StatUtil.recordLeftMenuClick2023(item.id);
                break;
            case "cyid":
                startActivity(SimpleActivity.createIntentWithTexts(
                        getActivity(), 104, item.cyid, item.name
                ));
                StatUtil.recordLeftMenuClick2023(item.id);
                break;
            case "hot_type":
                startActivity(SimpleActivity.createIntentWithTexts(
                        getActivity(), 12, item.hot_type, item.name
                ));
                StatUtil.recordLeftMenuClick2023(item.id);
                break;
            case "zt_info":
                getActivity().startActivity(HomeSpecialActivity.newIntent(getActivity(), item.ztid));
                StatUtil.recordLeftMenuClick2023(item.id);
                break;
            case "zhuanti_info":
                getActivity().startActivity(SimpleActivity.createIntentWithTexts(
                        getActivity(), 89, item.zhuantiid, null
                ));
                StatUtil.recordLeftMenuClick2023(item.id);
                break;
            case "all_form":
                startActivity(ThreadForumActivity.newIntent(getActivity()));
                break;
            case "fid":
                StatUtil.recordEvent(getActivity(), "button_sort_list_button", "论坛_新/热帖_按钮");
                // Only this route starts its screen for a result, with request code 23;
                // onActivityResult here handles only 425.
                startActivityForResult(SimpleActivity.createIntentWithTexts(
                        this.getActivity(), 56, item.fid, item.name
                ), 23);
                StatUtil.recordLeftMenuClick2023(item.id);
                break;
        }
    }

    /**
     * Moves both the pinned indicator and the one inside the list header to the same position so
     * they stay in sync, then stores the tab id for the next request.
     */
    public void onTabSelected(int position, Bean bean) {
        if(indicator != null) indicator.onPageSelected(position);
        if (adapter2.getMagicIndicator() != null) adapter2.getMagicIndicator().onPageSelected(position);

        typeId = bean.id;
        setRefreshing2(false);
    }

    public void startPublish() {
        StatUtil.recordEvent(getActivity(), "bbs_main_add_button", "论坛_发主题_按钮");
        // Stops early unless the user is logged in and has a verified phone.
        if (!UserManager.checkLogin(getActivity(), true) || !UserManager.checkAuthPhone(getActivity()))
            return;
        if (newForums == null) {
            newForums = RxFastCache.getObject("BBS_PAGE_CACHE", NewForums.class);
        }
        // Passes the default forum as JSON, or null when no forum data is in memory or in the
        // cache.
        String forums = newForums != null ? JsonUtil.toJsonString(newForums.default_post_selected_forum) : null;
        startActivityForResult(ThreadPublishActivity.createIntent(getActivity(), forums, 425), 425);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful post the list is refreshed, except on the hot tab. The refresh is
        // posted so it runs after the current result handling.
        if (resultCode == Activity.RESULT_OK && requestCode == 425 && !TextUtils.equals(typeId, "hot")) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    @Override
    @UiThread
    public void onEvent(Result event) {
        // A topicDelete event carries the deleted thread's tid in value, and a ThreadFourmRefresh
        // event puts the list into the refreshing state.
        if (TextUtils.equals(event.tag, "topicDelete")) {
            int removePosition = -1;
            // Only thread rows (types 6, 7 and 8) are searched. The first row with a matching tid
            // is removed.
            for (int i = 0; i < ((HomeAdapter) adapter2).getData().size(); i++) {
                BbsList2023 temp = ((HomeAdapter) adapter2).getData().get(i);
                if (temp.type == 6 || temp.type == 7 || temp.type == 8) {
                    if (TextUtils.equals(temp.bean.tid, event.value)) {
                        removePosition = i;
                        break;
                    }
                }
            }

            // Nothing is removed when no thread row matches the tid.
            if (removePosition >= 0) {
                adapter2.remove(removePosition);
            }
        } else if (TextUtils.equals(event.tag, "ThreadFourmRefresh")) {
            setRefreshing2(true);
        }
    }

    /**
     * The base hook is overridden with an empty body, so this list adds no item decoration here.
     */
    @Override
    protected void addItemDecoration2() {

    }
}
