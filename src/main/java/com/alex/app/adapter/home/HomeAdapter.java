/*
 * Binds a multi-type home feed in which each BbsList2023 entry's type value selects the branch in
 * convert. Rows include a one-title header, two grids of life entries, a flash banner, a forum
 * configuration row with tabs and time-type chips, and three styles of forum thread row. Nested
 * RecyclerViews keep their layout manager and adapter across rebinds, creating them only when
 * absent. The configuration row stores its indicator and chip list in fields exposed through
 * getters, and user choices leave through one HomeListener set with setListener; every call to it
 * checks for null first.
 */
package com.alex.app.adapter.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.MultiTypeAdapter;
import com.alex.e.a.life.LifeBottomAdapter;
import com.alex.e.a.life.TopicTypeAdapter;
import com.alex.e.bean.bbs.BbsConfig;
import com.alex.e.bean.bbs.BbsList2023;
import com.alex.e.bean.bbs.ForumTopicInfos;
import com.alex.e.bean.bbs.ThreadImages;
import com.alex.e.bean.community.ForumThread;
import com.alex.e.bean.life.LifeItem;
import com.alex.e.bean.misc.Bean;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.misc.HorizontalSpaceDecoration;
import com.alex.e.thirdparty.flashview.OnPageClickListener;
import com.alex.e.thirdparty.indicator.MagicIndicatorHelper;
import com.alex.app.util.AppHelper;
import com.alex.app.util.AppSettings;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.ThreadWrapperBuilder;
import com.alex.app.util.TopLineRouter;
import com.alex.e.view.adv.LifeFlashContainer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class HomeAdapter extends MultiTypeAdapter<BbsList2023> {

    /**
     * Holds the indicator from the most recent bind of the type 5 row; it is null until such a row
     * has been bound.
     */
    private MagicIndicator magicIndicator;
    /**
     * Holds the time-type chip list from the most recent type 5 bind that had time types; it is
     * null until then.
     */
    private RecyclerView recyclerView;


    public HomeAdapter() {
        // Passes null as the initial data.
        super(null);
        // Hands the base class the nine row layouts this adapter binds.
        registerLayouts(R.layout.item_city_name, R.layout.item_life_grid,R.layout.item_life_list, R.layout.item_top_line,R.layout.item_line_banner, R.layout.item_model_switch_btn, R.layout.item_filter_tree, R.layout.item_filter_c24,  R.layout.item_empty_bbs);
    }

    @Override
    protected int resolveItemType(BbsList2023 entity) {
        // The raw type value is used directly; a type with no case in convert, such as 4, falls to
        // default and binds nothing.
        return entity.type;
    }

    @Override
    protected void convert(final CommonViewHolder holder, final BbsList2023 item) {
        switch (holder.getItemViewType()) {
            case 0:
                RecyclerView listView = holder.getView(R.id.list_view);
                MagicIndicator indicator = holder.getView(R.id.magic_indicator);

                ArrayList<String> titleList = new ArrayList<>();
                // Falls back to the label "城市论坛" when top_title is empty, so the indicator always
                // gets exactly one title.
                titleList.add(!TextUtils.isEmpty(item.top_title)?item.top_title:"城市论坛");
                // The navigator is built without a tab listener.
                MagicIndicatorHelper.createNavigatorWithoutListener(mContext, indicator, null, titleList);
                break;
            case 1:
                RecyclerView rv_life = holder.getView(R.id.rv_life);
                //判断是否需要设置布局管理器
                if (rv_life.getLayoutManager() == null) {
                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mContext, 5);
                    rv_life.setLayoutManager(layoutManager);
                }
                LifeItemAdapter adapter;
                // Reuses the adapter already attached to the nested list; within this class only a
                // LifeItemAdapter is ever set on rv_life, so the cast matches.
                if (rv_life.getAdapter() == null) {
                    adapter = new LifeItemAdapter();

                    rv_life.setAdapter(adapter);
                } else {
                    adapter = (LifeItemAdapter) rv_life.getAdapter();
                }
                //判断数据是否需要刷新
                boolean refreshLife = true;
                // The data is replaced only when its contents differ. Example: if old and new both
                // have 10 entries with equal id, icon_url, name and jump_url at every index,
                // refreshLife ends false and setData is skipped. A size change or any single
                // differing field sets it true, and null current data forces a refresh.
                if (adapter.getData() != null) {
                    if (adapter.getData().size() == item.middle.size()) {
                        refreshLife = false;
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (!TextUtils.equals(adapter.getData().get(i).id, item.middle.get(i).id) || !TextUtils.equals(adapter.getData().get(i).icon_url, item.middle.get(i).icon_url) ||
                                    !TextUtils.equals(adapter.getData().get(i).name, item.middle.get(i).name) || !TextUtils.equals(adapter.getData().get(i).jump_url, item.middle.get(i).jump_url)) {
                                refreshLife = true;
                                break;
                            }
                        }
                    }
                }
               if(refreshLife){
                   adapter.setData(item.middle);
               }
                // Both calls stop the nested grid from taking focus inside the outer list.
                rv_life.setFocusableInTouchMode(false);
                rv_life.setFocusable(false);

                // The listener is replaced on every bind, so a click reads the item bound most
                // recently.
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        //点击事件
                        if (listener != null) {
                            // position indexes item.middle. This matches the adapter's rows
                            // because its data was either just set from item.middle or found equal
                            // to it.
                            listener.onLifeItemClick(item.middle.get(position));
                        }
                    }
                });
                break;
            case 2:
                RecyclerView rv_life_list = holder.getView(R.id.rv_life_list);
                //判断是否需要设置布局管理器
                if (rv_life_list.getLayoutManager() == null) {
                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                    rv_life_list.setLayoutManager(layoutManager);
                    HorizontalSpaceDecoration horizontalSpaceDecoration=new HorizontalSpaceDecoration(DensityUtil.dp(9),3);
                    rv_life_list.addItemDecoration(horizontalSpaceDecoration);
                }
                LifeBottomAdapter adapterLife;
                if (rv_life_list.getAdapter() == null) {
                    adapterLife = new LifeBottomAdapter();

                    rv_life_list.setAdapter(adapterLife);
                } else {
                    adapterLife = (LifeBottomAdapter) rv_life_list.getAdapter();
                }

                // Unlike type 1, the bottom list is always reset without comparing contents.
                adapterLife.setData(item.bottom);
                rv_life_list.setFocusableInTouchMode(false);
                rv_life_list.setFocusable(false);

                adapterLife.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        //点击事件
                        if (listener != null) {
                            listener.onLifeItemClick(item.bottom.get(position));
                        }
                    }
                });
                break;
            case 3:
                // A null ppt_infos collapses the banner. Otherwise the container is emptied and a
                // new LifeFlashContainer is built on every bind, so earlier banner views are
                // dropped.
                if (item.ppt_infos != null) {
                    holder.setVisible(R.id.fl_flash, true);
                    LinearLayout flash = holder.getView(R.id.fl_flash);
                    flash.removeAllViews();

                    final LifeFlashContainer flashContainer = new LifeFlashContainer(mContext);

                    flash.addView(flashContainer.getFlashView());
                    // The network check from AppHelper is passed to the container together with
                    // the data.
                    flashContainer.setData(item.ppt_infos, AppHelper.isNetworkUnsuitable());

                    flashContainer.getFlashView().setOnPageClickListener(new OnPageClickListener() {
                        @Override
                        public void onClick(int position) {
                            // The tapped page index reads the container's own TopLine list, and
                            // TopLineRouter opens the result.
                            TopLine topLine = flashContainer.getTopLines().get(position);
                            TopLineRouter.open(mContext, topLine);
                        }
                    });
                } else {
                    holder.setVisible(R.id.fl_flash, false);
                }

                break;
            case 5:
                BbsConfig bbsConfig = item.config;
                // Stored before the null check, so getMagicIndicator returns this row's indicator
                // even when config is missing.
                magicIndicator = holder.getView(R.id.magic_indicator);
                if (bbsConfig != null) {
                    // The push area shows only when is_show_right_push equals 1.
                    holder.setVisible(R.id.ll_right_push, bbsConfig.is_show_right_push==1);
                    holder.setText(R.id.tv_top_push_desc,bbsConfig.right_push_text);
                    List<Bean> tab = bbsConfig.tab;
                    if (tab != null && tab.size() > 0) {
                        ArrayList<String> tabTitles = new ArrayList<>();
                        // Starts at the first tab, and the loop moves it to the index whose id
                        // equals item.typeid. With no match it stays 0, and with several matches
                        // the last one wins. Example: tab ids "a", "b", "c" with typeid "b" give
                        // 1.
                        int position=0;
                        for (int i = 0; i < bbsConfig.tab.size(); i++) {
                            tabTitles.add(bbsConfig.tab.get(i).name);
                            if(TextUtils.equals(bbsConfig.tab.get(i).id,item.typeid)){
                                position=i;
                            }
                        }

                        // The navigator is built only when it is absent or has no adapter. Later
                        // binds therefore keep its first tab titles and its click listener, which
                        // reads tabs from the bbsConfig captured at creation.
                        if (magicIndicator.getNavigator() == null || ((CommonNavigator) magicIndicator.getNavigator()).getAdapter() == null) {
                            MagicIndicatorHelper.createLoggedNavigator(mContext, magicIndicator, null, tabTitles, new MagicIndicatorHelper.OnTabClickListener() {
                                @Override
                                public void onTabClick(int position) {
                                    if (listener != null) {
                                        Bean tree = bbsConfig.tab.get(position);
                                        listener.onTabSelected(position,tree);
                                    }
                                }
                            });
                        }

                        // Highlights the chosen tab without rebuilding the navigator, then reads
                        // that tab's time types.
                        magicIndicator.onPageSelected(position);
                        Bean tree = bbsConfig.tab.get(position);
                        List<ForumTopicInfos> timeTypes = tree.timeTypes;
                        if (timeTypes != null && timeTypes.size() > 0) {
                            holder.setVisible(R.id.rv_list, true);

                            recyclerView = holder.getView(R.id.rv_list);
                            //判断是否需要设置布局管理器
                            if (recyclerView.getLayoutManager() == null) {
                                RecyclerView.LayoutManager layoutManager = new FlexboxLayoutManager(mContext);
                                recyclerView.setLayoutManager(layoutManager);
                            }

                            final TopicTypeAdapter topicTypeAdapter;
                            if (recyclerView.getAdapter() == null) {
                                topicTypeAdapter = new TopicTypeAdapter();
                                recyclerView.setAdapter(topicTypeAdapter);
                            } else {
                                topicTypeAdapter = (TopicTypeAdapter) recyclerView.getAdapter();
                            }

                            topicTypeAdapter.setData(tree.timeTypes);

                            recyclerView.setFocusableInTouchMode(false);
                            recyclerView.setFocusable(false);

                            topicTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                                   // Makes the selection exclusive, leaving only the tapped entry
                                   // with isselect true. The whole list is then redrawn, so the
                                   // old highlight clears before the listener hears of the choice.
                                   for(int i=0;i<tree.timeTypes.size();i++){
                                       if(i==position){
                                           tree.timeTypes.get(i).isselect=true;
                                       }else {
                                           tree.timeTypes.get(i).isselect=false;
                                       }
                                   }
                                   topicTypeAdapter.notifyDataSetChanged();

                                    if (listener != null) {
                                        listener.onTimeTypeSelected(tree.timeTypes.get(position));
                                    }
                                }
                            });
                        } else {
                            holder.setVisible(R.id.rv_list, false);
                        }

                    }
                }
                // Runs even when config is null, so registering the push area's click does not
                // depend on the config.
                bindClickListeners(holder, R.id.ll_right_push);
                break;
            case 6:
                ForumThread bean = item.bean;
                // Rows with images show the first image, plus a play marker when its type is
                // "video". Rows without images show the post date instead.
                if (!ListUtils.isEmpty(bean.images)) {
                    holder.setVisible(R.id.container_home, true);
                    holder.setVisible(R.id.tv_time, false);
                    // isNetworkAvailable() becomes the helper's flag, which the helper negates
                    // before calling ImageUtil.
                    holder.loadImageWithFlag(R.id.iv_pic, bean.images.get(0).url, isNetworkAvailable());
                    holder.setVisible(R.id.iv_play, TextUtils.equals(bean.images.get(0).type, "video"));
                } else {
                    holder.setVisible(R.id.container_home, false);
                    holder.setVisible(R.id.tv_time, true);
                    holder.setText(R.id.tv_time, bean.postdate);
                }
                // Uses INVISIBLE rather than GONE, so top_flag keeps its space when the thread is
                // not hot.
                holder.setInvisible(R.id.top_flag, bean.hotStatus == 1);

                // For rows that are not hot, tv_top_flag is hidden and its text cleared.
                if (bean.hotStatus == 1){
                    // An empty text from AppSettings hides the label even on a hot row.
                    String hottext=AppSettings.getThreadListHotText();
                    if(!TextUtils.isEmpty(hottext)){
                        holder.setVisible(R.id.tv_top_flag, true);
                        holder.setText(R.id.tv_top_flag,hottext);
                    }else {
                        holder.setVisible(R.id.tv_top_flag, false);
                        holder.setText(R.id.tv_top_flag,"");
                    }

                } else {
                    holder.setVisible(R.id.tv_top_flag, false);
                    holder.setText(R.id.tv_top_flag,"");
                }


                // The color is applied first, and an empty authorcolor leaves the previous one.
                // The name then shows authorremarkname when non-empty, else author.
                holder.setTextColorFromString(R.id.tv_name,bean.authorcolor);
                holder.setTextOrFallback(R.id.tv_name,bean.author,bean.authorremarkname);
                holder.setText(R.id.tv_title, bean.subject);
                // Empty hits count as 0. Non-empty text still has to parse as an integer.
                holder.setText(R.id.tv_hits, ThreadWrapperBuilder.formatCount(TextUtils.isEmpty(bean.hits)?0:Integer.parseInt(bean.hits))+"阅读");
                attachItemListenersWithLong(holder, false);
                break;
            case 7:
                // This row reads images at index 0 without a check, so it needs a non-null list
                // with at least one entry.
                ForumThread bean3 = item.bean;
                List<ThreadImages> images = bean3.images;
                holder.setVisible(R.id.imgs_feedback, true);
                int size = images.size();
                holder.loadImageWithFlag(R.id.iv_one, images.get(0).url, isNetworkAvailable());
                // Slots two and three load only when enough images exist and are hidden otherwise.
                // Example: two images show iv_one and iv_two and hide iv_three.
                if (size > 1) {
                    holder.loadImageWithFlag(R.id.iv_two, images.get(1).url, isNetworkAvailable());
                }
                holder.setVisible(R.id.iv_two, size > 1);
                if (size > 2) {
                    holder.loadImageWithFlag(R.id.iv_three, images.get(2).url, isNetworkAvailable());
                }
                // The count label comes from imagetotalnum rather than from the list size.
                holder.setText(R.id.tv_img_count,bean3.imagetotalnum+"图");
                holder.setVisible(R.id.iv_three, size > 2);
                holder.setText(R.id.tv_time, bean3.postdate);
                holder.setInvisible(R.id.top_flag, bean3.hotStatus == 1);

                if (bean3.hotStatus == 1) {
                    String hottext=AppSettings.getThreadListHotText();
                    if(!TextUtils.isEmpty(hottext)){
                        holder.setVisible(R.id.tv_top_flag, true);
                        holder.setText(R.id.tv_top_flag,hottext);
                    }else {
                        holder.setVisible(R.id.tv_top_flag, false);
                        holder.setText(R.id.tv_top_flag,"");
                    }
                } else {
                    holder.setVisible(R.id.tv_top_flag, false);
                    holder.setText(R.id.tv_top_flag,"");
                }

                holder.setTextColorFromString(R.id.tv_name,bean3.authorcolor);
                holder.setTextOrFallback(R.id.tv_name,bean3.author,bean3.authorremarkname);
                holder.setText(R.id.tv_title, bean3.subject);
                holder.setText(R.id.tv_hits, ThreadWrapperBuilder.formatCount(TextUtils.isEmpty(bean3.hits)?0:Integer.parseInt(bean3.hits))+"阅读");
                attachItemListenersWithLong(holder,  false);
                break;
            case 8:
                ForumThread bean2= item.bean;
                TextView hotNum= holder.getView(R.id.tv_hits);

                // loc is zero-based, so positions 0, 1 and 2 get the top background and all later
                // ones the normal background.
                if(item.loc<=2){
                    hotNum.setBackgroundResource(R.drawable.bg_hot_top);
                }else {
                    hotNum.setBackgroundResource(R.drawable.bg_hot_normal);
                }

                holder.setText(R.id.tv_title, bean2.subject);
                // The rank text is formatPosition(loc); for example, loc 0 shows "01".
                holder.setText(R.id.tv_hits,formatPosition(item.loc));
                // Empty counts show 0. Non-empty values go through Integer.valueOf, which throws
                // NumberFormatException if they are not numeric.
                holder.setText(R.id.tv_reply, ThreadWrapperBuilder.formatCount(TextUtils.isEmpty(bean2.replies)?0:Integer.valueOf(bean2.replies))+"回复");
                holder.setText(R.id.tv_view, ThreadWrapperBuilder.formatCount(TextUtils.isEmpty(bean2.hits)?0:Integer.valueOf(bean2.hits))+"阅读");

                List<ThreadImages> images2 = bean2.images;
                if(images2!=null&&images2.size()>0){
                    holder.setVisible(R.id.container_home,true);
                    // Uses loadImage, so this row passes no network flag, unlike the other thread
                    // rows.
                    holder.loadImage(R.id.iv_pic,bean2.images.get(0).url);
                }else {
                    holder.setVisible(R.id.container_home,false);
                }

                LinearLayout hotLayout=holder.getView(R.id.ll_container);
                // The first ranked row gets 6dp of top padding and every later row 14dp; the sides
                // are 14dp and the bottom 0.
                if(item.loc == 0) {
                    hotLayout.setPadding(DensityUtil.dp(14), DensityUtil.dp(6), DensityUtil.dp(14), 0);
                }else{
                    hotLayout.setPadding(DensityUtil.dp(14), DensityUtil.dp(14), DensityUtil.dp(14), 0);
                }

                attachItemListenersWithLong(holder, false);
                break;
            default:
                break;
        }
    }


    /**
     * Adds 1 to the zero-based position and pads single digits with a leading zero. Examples: 4
     * gives "05", 9 gives "10", 12 gives "13", and -1 gives "00".
     */
    public String formatPosition(int number) {
        String numberStr = "0";

        int realPosition = number;
        realPosition = realPosition + 1;

        if (realPosition <= 9) {
            numberStr = numberStr + realPosition;
        } else {
            numberStr = String.valueOf(realPosition);
        }

        return numberStr;
    }

    /**
     * Returns the indicator from the last type 5 bind, or null if none has happened.
     */
    public MagicIndicator getMagicIndicator() {
        return magicIndicator;
    }

    /**
     * Returns the chip list from the last type 5 bind that had time types, or null.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Callbacks for the three choices this adapter reports: a time-type chip, a life entry from
     * either grid, and a forum tab with its index.
     */
    public interface HomeListener{
        void onTimeTypeSelected(ForumTopicInfos forumTopicInfos);
        void onLifeItemClick(LifeItem lifeItem);
        void onTabSelected(int index,Bean bean);
    }

    /**
     * Optional; every callback site checks for null, so without a listener taps are simply not
     * reported.
     */
    private HomeListener listener;

    public void setListener(HomeListener listener) {
        this.listener = listener;
    }
}
