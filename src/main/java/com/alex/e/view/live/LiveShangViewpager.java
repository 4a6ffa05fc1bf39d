/*
 * Shows a paged grid of gifts. setGifts splits the list into pages of rows × 4 items, builds one
 * RecyclerView and one indicator dot per page, and hands the pages to a ViewPager through
 * GiftPagerAdapter. setVp sets the pager to 110dp per visible row and shows the dots only when
 * there are more gifts than fit on one page. Every page's GiftAdapter reads one shared
 * selectedGift field. A tap updates it, reports it to OnGiftSelectedListener and redraws all pages
 * so the highlight moves. initViews must run before setGifts, because setGifts relies on the views
 * and lists it creates.
 */
package com.alex.e.view.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.R;
import com.alex.e.bean.live.Gifts;
import com.alex.app.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.roundview.RoundFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class LiveShangViewpager extends FrameLayout {
    private ViewPager viewPager;
    private LinearLayout dotContainer;
    private List<List<Gifts>> pageGifts;//每页所有的gift数据信息
    private List<RecyclerView> pageViews;
    private List<RoundFrameLayout> dots;
    /**
     * Gift drawn with the selection background, matched by id in GiftAdapter.convert; setGifts
     * sets it to the first gift and a click sets it to the tapped gift.
     */
    private Gifts selectedGift;
    /**
     * Grid rows per page; each row holds 4 gifts, so a page holds rows * 4. It keeps its last
     * value when setGifts receives 0.
     */
    private int rows = 2;

    public LiveShangViewpager(@NonNull Context context) {
        this(context, null);
    }

    public LiveShangViewpager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    /**
     * Builds an 8dp square dot with 2dp margins on each side; setViewBackground sets its colour.
     */
    private RoundFrameLayout createDot() {
        RoundFrameLayout dot = new RoundFrameLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(8), DensityUtil.dp2px(8));
        params.setMargins(DensityUtil.dp2px(2), 0, DensityUtil.dp2px(2), 0);
        dot.getDelegate().setCornerRadius(20);
        dot.setLayoutParams(params);
        return dot;
    }

    /**
     * Colours the dot at position modulo the dot count with colorPrimary and every other dot with
     * color_eeeeee; with 3 dots and position 1, only the second dot gets colorPrimary. With no
     * dots the loop does nothing.
     */
    private void setViewBackground(int position) {
        for (int i = 0; i < dots.size(); i++) {
            if (i == position % dots.size()) {
                dots.get(i).getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else {
                dots.get(i).getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_eeeeee));
            }
        }
    }

    /**
     * Inflates the layout into this view and creates the empty page, view and dot lists that
     * setGifts clears and refills.
     */
    public void initViews() {
        View mainView = View.inflate(getContext(), R.layout.layout_live_gift_viewpager, this);
        viewPager = mainView.findViewById(R.id.view_pager);
        dotContainer = mainView.findViewById(R.id.dot_container);

        pageGifts = new ArrayList<>();
        pageViews = new ArrayList<>();
        dots = new ArrayList<>();
    }

    public void setGifts(List<Gifts> giftsD, int rows) {
        List<Gifts> gifts = giftsD;
        // A null list leaves the current pages untouched.
        if (gifts == null) return;
        if (rows != 0) {
            this.rows = rows;
        }
        // An empty list keeps the previous selectedGift.
        if (gifts.size() != 0) {
            selectedGift = gifts.get(0);
        }
        // Old pages and dots are dropped before rebuilding, so repeated calls do not stack pages.
        pageGifts.clear();
        pageViews.clear();
        dots.clear();
        dotContainer.removeAllViews();

        setVp(gifts.size());

        // A list that fits on one page is used as that page directly, so null entries stay in it;
        // an empty list also yields one empty page.
        if (gifts.size() <= this.rows * 4) {
            pageGifts.add(gifts);
        } else {
            // With rows = 2 (8 per page), 17 gifts give 17 / 8 + 1 = 3 pages of 8, 8 and 1. 16
            // gifts also loop 3 times, but the third list stays empty and the size check below
            // skips it. Null gifts are dropped here.
            for (int i = 0; i < (gifts.size() / (this.rows * 4) + 1); i++) {
                List<Gifts> giftList = new ArrayList<>();
                for (int k = 0; k < this.rows * 4; k++) {
                    if (gifts.size() <= this.rows * 4 * i + k) break;
                    Gifts gift = gifts.get(this.rows * i * 4 + k);
                    if (gift != null) {
                        giftList.add(gift);
                    }
                }
                if (giftList.size() != 0) {
                    pageGifts.add(giftList);
                }
            }
        }
        // Each page gets its own RecyclerView and dot, so pageViews, dots and pageGifts share
        // indices.
        for (int i = 0; i < pageGifts.size(); i++) {
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.layout_shang_recycler_view, null);
            pageViews.add(recyclerView);

            RoundFrameLayout dotView = createDot();
            dotContainer.addView(dotView);
            dots.add(dotView);
        }

        viewPager.setAdapter(new GiftPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setViewBackground(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Marks the first dot, matching the pager's first page.
        setViewBackground(0);
    }

    public void setOnItemClickListener(OnGiftSelectedListener listener) {
        this.listener = listener;
    }

    OnGiftSelectedListener listener;

    /**
     * Sets pager height and dot visibility for len gifts; the outer loop runs once. When all gifts
     * fit on one page, it takes the fewest rows that hold them. With rows = 2, 3 gifts fail 3 > 4
     * at two rows and pass 3 > 0 at one row, giving 110dp, while 5 gifts give 220dp. With len = 0
     * no row count matches and the height stays unchanged. More gifts than one page give 110dp ×
     * rows.
     */
    public void setVp(int len) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        int chooseRows = rows;
        while (true) {
            if (len <= rows * 4) {
                while (chooseRows > 0) {
                    if (len > (chooseRows - 1) * 4) {
                        layoutParams.height = DensityUtil.dp2px(110 * chooseRows);
                        break;
                    }
                    chooseRows--;
                }
            } else {
                layoutParams.height = DensityUtil.dp2px(110 * rows);
            }
            break;
        }
        viewPager.setLayoutParams(layoutParams);
        if (len <= rows * 4) {
            dotContainer.setVisibility(GONE);
        } else {
            dotContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Binds one gift cell: name, price, icon, and a selection background when the item's id equals
     * selectedGift's id.
     */
    public class GiftAdapter extends StatefulAdapter<Gifts> {

        public GiftAdapter() {
            super(R.layout.layout_shang_list_item_gift, null);
        }

        @Override
        protected void convert(CommonViewHolder holder, Gifts item) {
            holder.setText(R.id.tv_name, item.name);
            // A numeric value of 0 shows 免费 (free); any other value shows the amount followed by
            // 元.
            holder.setText(R.id.tv_price, Float.valueOf(item.money) == 0 ? "免费" : item.money + "元");
            holder.loadImage(R.id.iv_icon, item.image_url);

            FrameLayout selectView = holder.getView(R.id.outside_layout);

            // TextUtils.equals treats two null ids as equal.
            if (selectedGift != null && TextUtils.equals(selectedGift.id, item.id)) {
                selectView.setBackgroundResource(R.drawable.bg_shang_gift_select);
            } else {
                // Resource 0 clears the background, which matters because recycled cells may still
                // carry the selection drawable.
                selectView.setBackgroundResource(0);
            }
        }
    }

    /**
     * Serves the prebuilt RecyclerViews from pageViews. destroyItem is empty, so a page keeps its
     * view attached, and instantiateItem detaches the view from its old parent before adding it
     * again.
     */
    private class GiftPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView recyclerView = pageViews.get(position);
            // A fresh 4-column grid and GiftAdapter are set each time the pager instantiates this
            // page.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

            GiftAdapter giftAdapter = new GiftAdapter();
            giftAdapter.setData(pageGifts.get(position));
            recyclerView.setAdapter(giftAdapter);

            giftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                    // This position indexes the tapped page's data, not the pager page.
                    Gifts gifts = (Gifts) adapter.getData().get(position);
                    selectedGift = gifts;
                    if (listener != null) {
                        listener.onGiftSelected(gifts);
                    }

                    // refresh every page so only the selected gift stays highlighted
                    for (int i = 0; i < pageViews.size(); i++) {
                        RecyclerView view1 = pageViews.get(i);
                        if (view1 != null && view1.getAdapter() != null) {
                            view1.getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            });

            ViewParent parent = recyclerView.getParent();
            if (parent != null) {
                ((ViewPager) parent).removeView(recyclerView);
            }
            container.addView(recyclerView);
            return recyclerView;
        }
    }

    public interface OnGiftSelectedListener {
        void onGiftSelected(Gifts gifts);
    }
}
