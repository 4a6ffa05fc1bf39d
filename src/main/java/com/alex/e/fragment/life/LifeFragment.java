/*
 * Loads a paged feed from a menuList2023 request, turns each page into LifeList2023 rows tagged by
 * an integer type, and hands them to a LifeListAdapter through the base list fragment. Page 0 also
 * drives side effects: the background images and a bus event, the topic-type chips in rv4, the
 * indicator title, and the publish button from the server config. selectedTypeId is shared state:
 * buildParams sends it, buildListItems marks the matching chip, and setRefreshing2(false) scrolls
 * to the type-5 row. A scroll listener reads configPosition, set on page 0, to toggle the top tab
 * background. Menu item clicks open a web page, the map, the QR scanner or special-topic screens.
 */
package com.alex.e.fragment.life;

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
import com.alex.e.a.life.LifeListAdapter;
import com.alex.e.a.life.TopicTypeAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.app.fragment.dialog.LifeDialogFragment;
import com.alex.app.net.RequestParams;
import com.alex.app.util.BusPoster;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.PermissionUtils;
import com.alex.app.util.StatUtil;
import com.alex.app.util.StatusBarUtils;
import com.alex.app.util.UrlRouter;
import com.alex.e.activity.bbs.HomeSpecialActivity;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.bbs.ThreadPublishActivity;
import com.alex.e.activity.bbs.ThreadSearchActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.bbs.ForumTopicInfos;
import com.alex.e.bean.community.ForumThread;
import com.alex.e.bean.community.ThreadForum;
import com.alex.e.bean.event.MainBg;
import com.alex.e.bean.life.LifeConfig;
import com.alex.e.bean.life.LifeData2023;
import com.alex.e.bean.life.LifeItem;
import com.alex.e.bean.life.LifeList2023;
import com.alex.e.bean.misc.Result;
import com.alex.e.thirdparty.indicator.MagicIndicatorHelper;
import com.alex.e.thirdparty.zxing.activity.QRCodeActivity;
import com.alex.app.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Row model is LifeList2023, whose type field picks the layout: 0 top, 1 middle, 2 bottom, 3
 * bottom plus slides, 4 separator, 5 config and topic types, 6 one thread.
 */
public class LifeFragment extends BaseAdapterListFragment<LifeList2023, LifeListAdapter> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_life;
    }

    /**
     * Forum from the latest response that carried one. It stays null until then; publish
     * serializes it and search sends its fid.
     */
    ThreadForum threadForum;
    @BindView(R.id.llTab)
    LinearLayout llTab;
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.rl_top_tab)
    RelativeLayout rl_top_tab;
    @BindView(R.id.rl_top_tab_bg)
    RelativeLayout rl_top_tab_bg;
    @BindView(R.id.ll_right_push)
    LinearLayout ll_right_push;
    @BindView(R.id.tv_right_push)
    TextView tv_right_push;
    /**
     * Chip list of topic types. Its layout manager and adapter are created once, on the first page
     * 0 that has types, and reused afterwards.
     */
    @BindView(R.id.rv4)
    RecyclerView rv4;


    @BindView(R.id.ivLifePageBg)
    ImageView ivLifePageBg;
    @BindView(R.id.ivLifePageBg2)
    ImageView ivLifePageBg2;
    /**
     * Index of the first type-5 row in the page-0 list. While it is -1 the scroll listener leaves
     * the top tab background alone.
     */
    int configPosition = -1;
    /**
     * Assigned only when page 0 has threads, so showPublishDialog can receive null before that.
     */
    public LifeConfig config;

    /**
     * Example: page 0 with top and bottom filled, middle and slides empty, and two threads gives
     * rows 0, 2, 3, 4, 5, 6 (isfirst), 6, and configPosition becomes 4. Later pages add only
     * type-6 rows.
     */
    private List<LifeList2023> buildListItems(LifeData2023 data, int page) {
        List<LifeList2023> list = new ArrayList<>();
        if (page == 0) {
            ImageUtil.loadImageScaled(getActivity(), data.indexmenuviewbg_url, data.indexmenuviewbg_w, data.indexmenuviewbg_h, ivLifePageBg);
            ImageUtil.loadImageScaled(getActivity(), data.indexmenuviewbg_url, data.indexmenuviewbg_w, data.indexmenuviewbg_h, ivLifePageBg2);
            BusPoster.postMainBg(new MainBg(data.indexmenuviewbg_url, data.indexmenuviewbg_w, data.indexmenuviewbg_h, 1));
            // The header block appears only if at least one of the four sections is non-empty. Its
            // type-0 row is always added, but carries top only when top has entries.
            if ((data.top != null && data.top.size() > 0) ||
                    (data.middle != null && data.middle.size() > 0) ||
                    (data.bottom != null && data.bottom.size() > 0) ||
                    (data.ppt_infos != null && data.ppt_infos.size() > 0)
            ) {
                LifeList2023 item1 = new LifeList2023();
                item1.type = 0;
                if(data.top != null && data.top.size() > 0){
                    item1.top = data.top;
                }
                list.add(item1);
                if (data.middle != null && data.middle.size() > 0) {
                    LifeList2023 middleItem = new LifeList2023();
                    middleItem.type = 1;
                    middleItem.middle = data.middle;
                    list.add(middleItem);
                }
                if (data.bottom != null && data.bottom.size() > 0) {
                    LifeList2023 bottomItem = new LifeList2023();
                    bottomItem.type = 2;
                    bottomItem.bottom = data.bottom;
                    list.add(bottomItem);
                }
                // The type-3 row is always part of the header block. It copies bottom even when
                // that is null, and takes the slides only when there are some.
                LifeList2023 item = new LifeList2023();
                item.type = 3;
                item.bottom = data.bottom;
                if (data.ppt_infos != null && data.ppt_infos.size() > 0) {
                    item.ppt_infos = data.ppt_infos;
                }
                list.add(item);
            }
        }
        List<ForumThread> dlist = data.list;
        // If a page has no threads, no type 4, 5 or 6 rows are built and config is not updated.
        if (dlist != null && dlist.size() > 0) {
            //加一头部
            if (page == 0) {
                // The separator is added only when a header block exists, so a page with just
                // threads begins at the type-5 row.
                if ((data.top != null && data.top.size() > 0) ||
                        (data.middle != null && data.middle.size() > 0) ||
                        (data.bottom != null && data.bottom.size() > 0) ||
                        (data.ppt_infos != null && data.ppt_infos.size() > 0)
                ) {
                    LifeList2023 item1 = new LifeList2023();
                    item1.type = 4;
                    list.add(item1);
                }
                LifeList2023 item2 = new LifeList2023();
                item2.type = 5;
                item2.config = data.config;
                if (data.forum != null && data.forum.topic_type_infos != null && data.forum.topic_type_infos.size() > 0) {
                    for (int i = 0; i < data.forum.topic_type_infos.size(); i++) {
                        // A chip is selected when its id equals selectedTypeId. When nothing is
                        // chosen (""), the chip with id "0" is selected instead, e.g. ids "0","3"
                        // with selectedTypeId "" mark only "0".
                        if (TextUtils.equals(data.forum.topic_type_infos.get(i).id, selectedTypeId) ||
                                (TextUtils.equals(selectedTypeId, "") && TextUtils.equals(data.forum.topic_type_infos.get(i).id, "0"))) {
                            data.forum.topic_type_infos.get(i).isselect = true;
                        } else {
                            data.forum.topic_type_infos.get(i).isselect = false;
                        }
                    }
                    item2.topic_type_infos = data.forum.topic_type_infos;

                    rv4.setVisibility(View.VISIBLE);
                    // Reused across refreshes so repeated page-0 loads only replace the adapter
                    // data instead of stacking managers or adapters.
                    if(rv4.getLayoutManager()==null){
                        FlexboxLayoutManager manager = new FlexboxLayoutManager(getActivity());
                        rv4.setLayoutManager(manager);
                    }
                    TopicTypeAdapter adapter2;
                    if(rv4.getAdapter() ==null){
                        adapter2 = new TopicTypeAdapter();
                        rv4.setAdapter(adapter2);
                    }else{
                        adapter2 = (TopicTypeAdapter) rv4.getAdapter();
                    }
                    adapter2.setData(data.forum.topic_type_infos);
                    rv4.setFocusableInTouchMode(false);//不获取焦点
                    rv4.setFocusable(false);//不获取焦点
                    // The listener is replaced on every page 0, so its closure always reads the
                    // latest data.forum list.
                    adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Stores the chip's id so the next buildParams sends it as typeid,
                            // then redraws the main list, which holds the same chip objects in its
                            // type-5 row.
                            selectedTypeId = data.forum.topic_type_infos.get(position).id;
                            if (LifeFragment.this.adapter2 != null && ((LifeListAdapter) LifeFragment.this.adapter2).getRecyclerView() != null && ((LifeListAdapter) LifeFragment.this.adapter2).getRecyclerView().getAdapter() != null) {
                                ((LifeListAdapter) LifeFragment.this.adapter2).getRecyclerView().getAdapter().notifyDataSetChanged();
                            }
                            setRefreshing2(false);
                        }
                    });
                }else{
                    rv4.setVisibility(View.GONE);
                }
                list.add(item2);
            }
            // Counter used only to flag the first thread row of each page as isfirst.
            int i = 0;
            for (ForumThread p : dlist) {
                LifeList2023 item1 = new LifeList2023();
                if (i == 0) {
                    item1.isfirst = true;
                }
                i++;
                item1.type = 6;
                item1.bean = p;
                list.add(item1);
            }
            if (page == 0) {
                // data.config is read here without a null check, so page 0 with threads needs a
                // config in the response.
                ArrayList<String> mTitles = new ArrayList<>();
                mTitles.add(data.config.title);
                MagicIndicatorHelper.createNavigatorWithoutListener(getActivity(), indicator, null, mTitles);
                ll_right_push.setVisibility(data.config.is_show_right_push == 1 ? View.VISIBLE : View.GONE);
                tv_right_push.setText(data.config.right_push_text);
                config = data.config;
            }
        }
        if (page == 0) {
            //固定位置-找到左菜单栏，遮罩用的
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).type == 5) {
                    configPosition = i;
                    break;
                }
            }
        }
        return list;
    }

    @Override
    protected void initViews() {
        // From Android M up, the tab bar is padded by the status bar height and rl_top_tab is
        // pushed down by that height plus 10dp, so both sit below the status bar.
        super.initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            llTab.setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
            LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) rl_top_tab.getLayoutParams();
            lp3.topMargin = StatusBarUtils.getStatusBarHeight(getActivity()) + DensityUtil.dp2px(10.0F);
            rl_top_tab.setLayoutParams(lp3);//将设置好的布局参数应用到控件中
        }
        ll_right_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPublishDialog();
            }
        });
        adapter2.setEmptyBackgroundColor(getActivity(), R.color.empty_bg);
        // Loading is deferred by the base class until it decides the fragment should load.
        setLazyLoad(true);
    }

    @Override
    protected HashMap<String, String> buildParams() {
        // typeid is sent only for a non-empty selection, so the default "" asks for the unfiltered
        // list.
        HashMap<String, String> params = RequestParams.buildParams("c", "left", "a", "menuList2023");
        if (!TextUtils.isEmpty(selectedTypeId)) {
            params.put("typeid", selectedTypeId);
        }
        return params;
    }

    @Override
    protected List<LifeList2023> parseResult(int page, Result result) {
        // The forum is kept only when present, so pages without one leave the earlier forum in
        // place. The next page key is stored before the rows are built.
        LifeData2023 data = JsonUtil.parseObject(result.value, LifeData2023.class);
        if(data.forum!=null) {
            this.threadForum = data.forum;
        }
        setPageKey(data.next_page);
        return buildListItems(data, page);
    }

    /**
     * Left empty so this list gets no extra item decoration.
     */
    @Override
    protected void addItemDecoration2() {

    }

    /**
     * Empty string means no topic type chosen.
     */
    public String selectedTypeId = "";

    @Override
    public void setRefreshing2(boolean refreshing) {
        // Starting a refresh goes straight to the base class. Stopping one also realigns the list
        // when a type is selected.
        if (refreshing) {
            super.setRefreshing2(refreshing);
        } else {
            super.setRefreshing2(false);
            if (!TextUtils.isEmpty(selectedTypeId)) {
                List<LifeList2023> list = adapter2.getData();
                int index = 0;
                // Finds the first type-5 row. Index 0 is treated as not found, so nothing scrolls.
                // With rows 0, 2, 3, 4, 5 it scrolls position 4 to the top.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).type == 5) {
                        index = i;
                        break;
                    }
                }
                if (index != 0) {
                    layoutManager.scrollToPositionWithOffset(index, 0);
                }
            }
        }
    }

    @Override
    protected void initAdapter() {
        // Creates the main adapter. Its listener covers topic chips shown inside the list,
        // mirroring the rv4 chip click, and menu items forwarded to handleItemClick.
        adapter2 = new LifeListAdapter();
        ((LifeListAdapter) adapter2).setListener(new LifeListAdapter.LifeListListener() {
            @Override
            public void onTopicSelected(ForumTopicInfos bean) {
                selectedTypeId = bean.id;
                if(rv4!=null&&rv4.getAdapter()!=null){
                    rv4.getAdapter().notifyDataSetChanged();
                }
                setRefreshing2(false);
            }

            @Override
            public void onItemSelected(LifeItem item) {
                handleItemClick(item);
            }
        });

        // Thread rows open the thread by tid at page 0. For any other row, only a click on the
        // ll_right_push view opens the publish dialog.
        adapter2.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                if (((LifeListAdapter) adapter2).getItem(position).type == 6) {
                        startActivity(ThreadActivity
                                .newIntentWithPage(getActivity(), ((LifeListAdapter) adapter2).getItem(position).bean.tid, "",0));
                } else {
                    if (view.getId() == R.id.ll_right_push) { //多个类别发帖弹窗
                        //显示发帖窗口
                        showPublishDialog();
                    }
                }
            }
        });

        // Shows rl_top_tab_bg once the first visible position reaches configPosition and hides it
        // above that. For example, with configPosition 4, position 3 hides it and position 4 shows
        // it.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int currentVisiableItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    if(configPosition!=-1) {
                        if (currentVisiableItem < configPosition) {
                            // The visibility check skips posting when the state is already right,
                            // so scrolling does not queue a Runnable on every frame.
                            if (rl_top_tab_bg.getVisibility() == View.VISIBLE) {
                                rl_top_tab_bg.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        rl_top_tab_bg.setVisibility(View.GONE);
                                    }
                                });
                            }
                        } else {
                            if (rl_top_tab_bg.getVisibility() == View.GONE) {
                                rl_top_tab_bg.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        rl_top_tab_bg.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logDebug("onActivityResult " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            LogUtil.logDebug("requestCode " + requestCode);
            // 424 is the request code used when opening the publish screen. The refresh is posted
            // to the list view, so it runs on the main thread after this callback.
            if (requestCode == 424) {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        }
    }

    @UiThread
    @Override
    public void onEvent(Result result) {
        // Removes the first thread row whose tid equals the event value. Header rows are skipped
        // by the type check, and a missing tid changes nothing.
        if (TextUtils.equals(result.tag, "topicDelete")) {
            // 删除列表中帖子
            int index = -1;
            for (int i = 0; i < adapter2.getData().size(); i++) {
                LifeList2023 data = adapter2.getData().get(i);
                if (data.type == 6 && TextUtils.equals(data.bean.tid, result.value)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                adapter2.remove(index);
            }
        }
    }

    public void onMainBgChanged(MainBg eventBean) {
        // Events with source 1 are the ones buildListItems posts itself, so they are skipped. An
        // empty url falls back to the default drawable on both images.
        if (eventBean.souce != 1) {
            if (eventBean == null || TextUtils.isEmpty(eventBean.indexmenuviewbg_url)) {
                ivLifePageBg.setImageResource(R.drawable.bg_life_page);
                ivLifePageBg2.setImageResource(R.drawable.bg_life_page);
            } else {
                ImageUtil.loadImageScaled(getActivity(), eventBean.indexmenuviewbg_url, eventBean.indexmenuviewbg_w, eventBean.indexmenuviewbg_h, ivLifePageBg);
                ImageUtil.loadImageScaled(getActivity(), eventBean.indexmenuviewbg_url, eventBean.indexmenuviewbg_w, eventBean.indexmenuviewbg_h, ivLifePageBg2);
            }
        }
    }

    public void showPublishDialog() {
        // The click listener is attached after show. Publish uses request code 424, which
        // onActivityResult turns into a refresh.
        LifeDialogFragment dialog = LifeDialogFragment.newInstance(config);
        dialog.show(getChildFragmentManager(), "LifeDialogFragment");
        dialog.setOnOptionClickListener(new LifeDialogFragment.OnOptionClickListener() {
            @Override
            public void onPushClick() {
                // Without a known forum the publish screen receives an empty string.
                String fmJson = "";
                if (threadForum != null) {
                    fmJson = JsonUtil.toJsonString(threadForum);
                }
                startActivityForResult(ThreadPublishActivity.createIntent(getActivity(), fmJson,
                                424),
                        424);
            }

            @Override
            public void onSearchClick() {
                startActivity(ThreadSearchActivity.newIntent(getActivity(), threadForum == null ? null : threadForum.fid));
            }
        });
    }

    public void openQrCodeScanner() {
        PermissionUtils.requestCameraAndStorage(getActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                // On denial it only shows a toast; otherwise the scanner opens.
                if (!granted) {
                    ToastUtil.show(getActivity().getString(R.string.permission_camera_denied_toast));
                } else {
                    startActivity(new Intent(getActivity(), QRCodeActivity.class));
                }
            }
        });
    }

    /**
     * 打开自行车地图
     */
    private void openBicycleMap() {
        PermissionUtils.requestNone(getActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (!granted) {
                    ToastUtil.show("请开启定位权限");
                    return;
                }
                startActivity(SimpleActivity.createIntent(getActivity(), 0));
            }
        });
    }

    /**
     * The view_type string is mapped to 0–4 first. Any other value leaves -1, which matches no
     * case, so nothing happens.
     */
    private void handleItemClick(LifeItem item) {
        int type = -1;
        switch (item.view_type) {
            case "web":
                type = 0;
                break;
            case "bicycle_map":// 地图
                type = 1;
                break;
            case "qrcode":
                type = 2;
                break;
            case "zhuanti_info":
                type = 3;
                break;
            case "zt_info":
                type = 4;
                break;
        }

        switch (type) {
            case 0:
                String url = item.jump_url;
                // The click is recorded even when the router returns no intent.
                Intent intent = UrlRouter.buildIntent(getActivity(), url);
                if (intent != null) {
                    startActivity(intent);
                }
                StatUtil.recordLeftMenuClick2023(item.id);
                break;
            // The map and QR cases record no click statistic.
            case 1:
                openBicycleMap();
                break;
            case 2:// 二维码
                openQrCodeScanner();
                break;
            case 3://专题
                // Opens the special-topic screen with code 89 and the item's zhuantiid.
                getActivity().startActivity(SimpleActivity.createIntentWithTexts(getActivity(), 89, item.zhuantiid,null));
                StatUtil.recordLeftMenuClick2023(item.id);
                break;
            case 4:// 专题列表 专题 栏目
                getActivity().startActivity(HomeSpecialActivity.newIntent(getActivity(), item.ztid ));
                StatUtil.recordLeftMenuClick2023(item.id);
                break;
        }

    }
}
