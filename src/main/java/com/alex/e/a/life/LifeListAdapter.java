/*
 * Renders the life page as a multi-type list in which each row's own type field, returned by
 * resolveItemType, selects its branch of convert. Type 0 is a titled top icon grid, 1 a six-column
 * middle grid, 2 a three-column bottom grid, 3 a banner carousel, 5 a topic header with selectable
 * topic-type chips, and 6 a forum thread row. The grids and chips are nested RecyclerViews that
 * keep their layout manager and child adapter across recycling. Taps on grid cells and chips go to
 * the LifeListListener given to setListener, while banner taps open the page's TopLine directly.
 */
package com.alex.e.a.life;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.MultiTypeAdapter;
import com.alex.e.bean.bbs.ForumTopicInfos;
import com.alex.e.bean.community.ForumThread;
import com.alex.e.bean.life.LifeConfig;
import com.alex.e.bean.life.LifeItem;
import com.alex.e.bean.life.LifeList2023;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.misc.HorizontalSpaceDecoration;
import com.alex.e.thirdparty.flashview.OnPageClickListener;
import com.alex.e.thirdparty.indicator.MagicIndicatorHelper;
import com.alex.app.util.AppHelper;
import com.alex.app.util.AppSession;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.TopLineRouter;
import com.alex.e.view.VerticalImageSpan;
import com.alex.e.view.adv.LifeFlashContainer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LifeListAdapter extends MultiTypeAdapter<LifeList2023> {

    private RecyclerView recyclerView;
    /**
     * Receives grid-cell and topic-chip selections. While it is null, grid taps do nothing and
     * chip taps only update the selection flags.
     */
    private LifeListListener listener;

    public LifeListAdapter() {
        super(null);
        registerLayouts(R.layout.layout_item_life_list_line,
                R.layout.layout_item_life_list_middle,
                R.layout.layout_item_life_list_bottom,
                R.layout.layout_item_life_list_banner,
                R.layout.layout_item_life_list_topic2023,
                R.layout.layout_life_show_reconmend_tab,
                R.layout.layout_item_topic_line);
    }

    /**
     * Nested RecyclerViews travel with the recycled row, so each case creates a layout manager and
     * adapter only when none is attached, and otherwise casts and reuses the ones already there.
     * The casts hold because each view id only ever receives one adapter type here.
     */
    @Override
    protected void convert(CommonViewHolder holder, LifeList2023 item) {
        // Type values without a case below leave the row's views as the layout provides them.
        int type = holder.getItemViewType();
        switch (type) {
            case 0:
                RecyclerView rvTop = holder.getView(R.id.rv_top);

                MagicIndicator mi_center_banner = holder.getView(R.id.mi_center_banner);
                ArrayList<String> navigatorList = new ArrayList<>();
                navigatorList.add("本地生活");
                // The header indicator gets a single fixed tab label and no selection listener.
                MagicIndicatorHelper.createNavigatorWithoutListener(mContext, mi_center_banner, null, navigatorList);


                List<LifeItem> items = item.top;
                // A null or empty top list hides the grid but keeps the header.
                if (items != null && items.size() > 0) {
                    rvTop.setVisibility(View.VISIBLE);
                    // The decoration is added only together with the first layout manager, because
                    // each addItemDecoration call stacks another spacing pass on a reused view.
                    if (rvTop.getLayoutManager() == null) {
                        rvTop.setLayoutManager(new GridLayoutManager(mContext, 3));
                        rvTop.addItemDecoration(new HorizontalSpaceDecoration(DensityUtil.dp(9.0F), 3));
                    }
                    LifeIconGridAdapter adapter;
                    if (rvTop.getAdapter() == null) {
                        adapter = new LifeIconGridAdapter();
                        rvTop.setAdapter(adapter);
                    } else {
                        adapter = (LifeIconGridAdapter) rvTop.getAdapter();
                    }
                    adapter.setData(item.top);
                    rvTop.setFocusableInTouchMode(false);
                    rvTop.setFocusable(false);
                    // Replaced on every bind so the anonymous class captures this row's item; a
                    // tap at position p reports item.top.get(p).
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (listener != null) {
                                listener.onItemSelected(item.top.get(position));
                            }
                        }
                    });
                } else {
                    rvTop.setVisibility(View.GONE);
                }
                break;
            case 1:
                RecyclerView rvMiddle = holder.getView(R.id.rv_middle);
                if(rvMiddle.getLayoutManager() == null){
                    rvMiddle.setLayoutManager(new GridLayoutManager(mContext, 6));
                }
                LifeMiddleAdapter adapterMiddle;
                if (rvMiddle.getAdapter() == null) {
                    adapterMiddle = new LifeMiddleAdapter();
                    rvMiddle.setAdapter(adapterMiddle);
                } else {
                    adapterMiddle = (LifeMiddleAdapter) rvMiddle.getAdapter();
                }
                // Skips setData when the current list matches the new one element by element on
                // id, icon_url, name and jump_url, so an unchanged middle row does not reload its
                // icons on every rebind. A null current list or a different size counts as
                // changed: with 6 old and 8 new items, the row rebinds at once without comparing
                // any fields.
                boolean isDataChanged = false;
                if(adapterMiddle.getData() == null || adapterMiddle.getData().size() != item.middle.size()){
                    isDataChanged = true;
                }else{
                    for (int i=0;i<adapterMiddle.getData().size();i++){
                        if(!TextUtils.equals(adapterMiddle.getData().get(i).id,item.middle.get(i).id) ||
                                !TextUtils.equals(adapterMiddle.getData().get(i).icon_url,item.middle.get(i).icon_url) ||
                                !TextUtils.equals(adapterMiddle.getData().get(i).name,item.middle.get(i).name) ||
                                !TextUtils.equals(adapterMiddle.getData().get(i).jump_url,item.middle.get(i).jump_url)){
                            isDataChanged = true;
                            break;
                        }
                    }
                }
                if(isDataChanged){
                    adapterMiddle.setData(item.middle);
                }

                rvMiddle.setFocusableInTouchMode(false);
                rvMiddle.setFocusable(false);
                // Re-set even when the data is unchanged, so positions resolve against this bind's
                // middle list.
                adapterMiddle.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            listener.onItemSelected(item.middle.get(position));
                        }
                    }
                });
                break;
            // Unlike the middle grid, the bottom grid's data is replaced on every bind with no
            // comparison.
            case 2:
                RecyclerView rvBottom = holder.getView(R.id.rv_bot);
                if(rvBottom.getLayoutManager() == null){
                    rvBottom.setLayoutManager(new GridLayoutManager(mContext, 3));
                    rvBottom.addItemDecoration(new HorizontalSpaceDecoration(DensityUtil.dp(9.0F), 3));
                }
                LifeBottomAdapter adapterBottom;
                if (rvBottom.getAdapter() == null) {
                    adapterBottom = new LifeBottomAdapter();
                    rvBottom.setAdapter(adapterBottom);
                } else {
                    adapterBottom = (LifeBottomAdapter) rvBottom.getAdapter();
                }
                adapterBottom.setData(item.bottom);
                rvBottom.setFocusableInTouchMode(false);
                rvBottom.setFocusable(false);
                adapterBottom.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            listener.onItemSelected(item.bottom.get(position));
                        }
                    }
                });
                break;
            case 3:
                // A missing ppt_infos hides the banner container instead of rebuilding it.
                if (item.ppt_infos != null) {
                    holder.setVisible(R.id.ll_life_banner_layout, true);
                    LinearLayout ll_life_banner_layout = holder.getView(R.id.ll_life_banner_layout);
                    // Clearing first keeps a recycled row from stacking banners, since a new
                    // LifeFlashContainer is built and added on every bind.
                    ll_life_banner_layout.removeAllViews();
                    LifeFlashContainer flashContainer = new LifeFlashContainer(mContext);
                    ll_life_banner_layout.addView(flashContainer.getFlashView());
                    // The second argument is whether AppHelper.isNetworkUnsuitable reports the
                    // current network as unsuitable.
                    flashContainer.setData(item.ppt_infos, AppHelper.isNetworkUnsuitable());
                    flashContainer.getFlashView().setOnPageClickListener(new OnPageClickListener() {
                        @Override
                        public void onClick(int index) {
                            // The page index addresses the container's own getTopLines list; each
                            // entry is cast to TopLine and opened through TopLineRouter.
                            TopLine topLine = (TopLine) flashContainer.getTopLines().get(index);
                            TopLineRouter.open(mContext, topLine);
                        }

                    });
                } else {
                    holder.setVisible(R.id.ll_life_banner_layout, false);
                }
                break;
            case 5:
                LifeConfig config = item.config;
                // Config may be null here; the header title is then left empty.
                if (config != null) {
                    // The right-hand action shows only when is_show_right_push is exactly 1.
                    holder.setVisible(R.id.tv_action,config.is_show_right_push == 1);
                    holder.setText(R.id.tv_push_text,config.right_push_text);
                }

                MagicIndicator mi_topic = holder.getView(R.id.mi_center_banner);
                ArrayList<String> navigator2 = new ArrayList<>();
                navigator2.add(config != null ? config.title : "");
                MagicIndicatorHelper.createNavigatorWithoutListener(mContext, mi_topic, null, navigator2);


                List<ForumTopicInfos> mLifeTypeList = item.topic_type_infos;
                // Without topic types the chip list is hidden, while the header and the action
                // still bind.
                if (mLifeTypeList != null && mLifeTypeList.size() > 0) {
                    holder.setVisible(R.id.rv_type,true);
                    RecyclerView rv = holder.getView(R.id.rv_type);
                    if (rv.getLayoutManager() == null) {
                        // Flexbox wraps the chips onto new lines instead of using a fixed column
                        // count.
                        rv.setLayoutManager(new FlexboxLayoutManager(mContext));
                    }
                    TopicTypeAdapter topicTypeAdapter;
                    if (rv.getAdapter() == null) {
                        topicTypeAdapter = new TopicTypeAdapter();
                        rv.setAdapter(topicTypeAdapter);
                    } else {
                        topicTypeAdapter = (TopicTypeAdapter) rv.getAdapter();
                    }
                    topicTypeAdapter.setData(item.topic_type_infos);
                    rv.setFocusableInTouchMode(false);
                    rv.setFocusable(false);

                    // topicTypeAdapter is assigned in two branches, so the anonymous class cannot
                    // capture it; this single-assignment copy can be captured.
                    TopicTypeAdapter adapterRef = topicTypeAdapter;
                    topicTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Single selection: the tapped chip's isselect becomes true and every
                            // other one becomes false, so tapping position 2 of four gives false,
                            // false, true, false. The flags live on the row's own list, so they
                            // persist across rebinds. notifyDataSetChanged redraws every chip
                            // because both the old and the new selection change.
                            for (int i = 0; i < item.topic_type_infos.size(); i++) {
                                if (i == position) {
                                    item.topic_type_infos.get(i).isselect = true;
                                } else {
                                    item.topic_type_infos.get(i).isselect = false;
                                }
                            }
                            adapterRef.notifyDataSetChanged();
                            // The listener hears of the topic only after the flags are updated.
                            if (listener != null) {
                                listener.onTopicSelected(item.topic_type_infos.get(position));
                            }
                        }
                    });
                } else {
                    holder.setVisible(R.id.rv_type,false);
                }
                bindClickListeners(holder,R.id.tv_action);
                break;
            case 6:
                // This branch needs item.bean to be non-null.
                ForumThread bean = item.bean;
                holder.setText(R.id.tv_time, bean.lastpostdate);
                holder.setTextColorFromString(R.id.tv_name, bean.authorcolor);
                holder.setTextOrFallback(R.id.tv_name, bean.author, bean.authorremarkname);

                holder.setVisible(R.id.tv_lzzz, bean.glzj == 1);

                // For red-packet threads the title gets a marker prefix, and a span over exactly
                // that prefix draws the hb_icon drawable in its place, so the image sits inline
                // before the subject.
                if(bean.show_hongbao_icon == 1){
                    TextView tv = holder.getView(R.id.tv_title);
                    SpannableStringBuilder sb = new SpannableStringBuilder("【红包】" + bean.subject);
                    Drawable icon = ContextCompat.getDrawable(AppSession.getApplication(), R.drawable.hb_icon);
                    int height = DensityUtil.dpToPx(mContext, 15.0F);
                    // The icon bounds keep a 57:48 width-to-height ratio at 15dp tall; a height of
                    // 45px gives 45 * 57 / 48 = 53px wide after integer division. A non-positive
                    // height leaves the drawable's bounds as they were.
                    if (height > 0) {
                        icon.setBounds(0, 0, height * 57 / 48, height);
                    }
                    VerticalImageSpan imgspan = new VerticalImageSpan(icon, Color.WHITE);
                    sb.setSpan(imgspan, 0, "【红包】".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(sb);
                }else {
                    holder.setText(R.id.tv_title, bean.subject);
                }

                LinearLayout layout = holder.getView(R.id.ll_title);
                // The first thread row sits 5dp below what precedes it, and later rows sit 20dp
                // apart. Both branches set all four paddings, so a recycled row never keeps the
                // other value.
                if(item.isfirst){
                    layout.setPadding(DensityUtil.dp(12.0F),DensityUtil.dp(5.0F),DensityUtil.dp(12.0F),0);
                }else{
                    layout.setPadding(DensityUtil.dp(12.0F),DensityUtil.dp(20.0F),DensityUtil.dp(12.0F),0);
                }

                attachItemListenersWithLong(holder, false);
                break;
        }
    }

    /**
     * Returns the row's type field unchanged, so that value alone decides which branch of convert
     * binds the row.
     */
    @Override
    protected int resolveItemType(LifeList2023 item) {
        return item.type;
    }

    public RecyclerView getRecyclerView(){
        return recyclerView;
    }

    public void setListener(LifeListListener listener) {
        this.listener = listener;
    }

    /**
     * onTopicSelected fires from chip taps in the topic header row, and onItemSelected fires from
     * the top, middle and bottom grids with the tapped LifeItem.
     */
    public interface LifeListListener{
        void onTopicSelected(ForumTopicInfos item);

        void onItemSelected(LifeItem item);
    }
}
