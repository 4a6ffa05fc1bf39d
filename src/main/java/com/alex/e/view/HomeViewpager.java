/*
 * Shows a list of navigation entries as a paged grid with five columns per page, a configurable
 * number of rows and a row of indicator bars when more than one page is needed. setItems drives
 * everything: it sizes the pager through setVp, splits the list into pages, inflates one
 * RecyclerView and one indicator per page, and installs HomePagerAdapter. That adapter fills each
 * RecyclerView with a HomeItemAdapter when the pager asks for the page. Page changes recolor the
 * indicators, and taps on a grid cell go to the HomeItemClickListener.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.alex.e.bean.home.NavigationExtraItem;
import com.alex.app.util.DensityUtil;
import com.flyco.roundview.RoundFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeViewpager extends FrameLayout {


    /**
     * pageItems, pageViews and indicators are parallel lists: entry i of each belongs to page i,
     * and setItems clears and rebuilds all three together.
     */
    private List<List<NavigationExtraItem>> pageItems;
    private List<RecyclerView> pageViews;
    private List<RoundFrameLayout> indicators;//状态点视图 集合


    private ViewPager viewPager;
    private LinearLayout indicatorContainer;

    //默认2行
    private int rows = 2;

    public HomeViewpager(@NonNull Context context) {
        this(context, null);
    }

    public HomeViewpager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private RoundFrameLayout createIndicator() {
        RoundFrameLayout temp = new RoundFrameLayout(getContext());
        // Each indicator is a 10 by 2 dp bar with 2 dp margins on both sides, so every page adds
        // 14 dp to the indicator row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(10), DensityUtil.dp2px(2));
        layoutParams.setMargins(DensityUtil.dp2px(2), 0, DensityUtil.dp2px(2), 0);
        temp.getDelegate().setCornerRadius(10);
        temp.setLayoutParams(layoutParams);
        return temp;
    }

    private void setViewBackground(int position) {
        // The modulo keeps the highlighted index within the list: with 3 indicators, position 4
        // highlights indicator 1. The selected bar gets theme_blue and every other bar gets
        // dot_selected.
        int max=indicators.size();
        for (int i = 0; i < indicators.size(); i++) {
            if (i == (position % max)) {
                indicators.get(i).getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.theme_blue));
            } else {
                indicators.get(i).getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dot_selected));
            }
        }
    }

    public void initView() {
        View root = View.inflate(getContext(), R.layout.view_home_viewpager, this);
        viewPager = (ViewPager) root.findViewById(R.id.vp_viewpager_animation);
        indicatorContainer = (LinearLayout) root.findViewById(R.id.indicator_container_home_viewpager);
        pageItems = new ArrayList<>();
        pageViews = new ArrayList<>();
        indicators = new ArrayList<>();
    }


    public void setOnItemClickListener(HomeItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItems(List<NavigationExtraItem> homeQuickEntry, int rows) {
        if (homeQuickEntry == null) {
            return;
        }
        // Passing 0 keeps the current row count, which starts at 2.
        if (rows != 0) {
            this.rows = rows;
        }
        pageItems.clear();
        pageViews.clear();
        indicators.clear();
        indicatorContainer.removeAllViews();
        // setVp reads this.rows, so it runs after rows has been updated.
        setVp(homeQuickEntry.size());
        // A list that fits on one page is used as is, null entries included. An empty list still
        // yields one page and one indicator.
        if (homeQuickEntry.size() <= this.rows * 5) {
            pageItems.add(homeQuickEntry);
        } else {

            // Example with 2 rows, so 10 items per page, and 23 items: 23 / 10 + 1 = 3 pages
            // holding 10, 10 and 3 items. With exactly 20 items the loop makes a third pass that
            // collects nothing, and the size check below drops that empty page. Null entries are
            // skipped, so a page can hold fewer than ten.
            for (int i = 0; i < homeQuickEntry.size() / (this.rows * 5) + 1; i++) {
                List<NavigationExtraItem> tempPageItem = new ArrayList<>();
                for (int j = 0; j < this.rows * 5; j++) {
                    if (homeQuickEntry.size() > i * 5 * this.rows + j) {
                        NavigationExtraItem item = homeQuickEntry.get(i * 5 * this.rows + j);
                        if (item != null) {
                            tempPageItem.add(item);
                        }
                    } else {
                        break;
                    }
                }
                if (tempPageItem.size() != 0) {
                    pageItems.add(tempPageItem);
                }
            }
        }
        for (int i = 0; i < pageItems.size(); i++) {
            // Inflated with no parent; HomePagerAdapter attaches each view when the pager
            // instantiates its page.
            RecyclerView pager = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.view_home_viewpager_pager, null);
            pageViews.add(pager);

            RoundFrameLayout temp = createIndicator();
            indicatorContainer.addView(temp);
            indicators.add(temp);
        }
        viewPager.setAdapter(new HomePagerAdapter());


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
        // Marks the first page's bar at once, before any page change is reported.
        setViewBackground(0);
    }

    private HomeItemClickListener itemClickListener;

    public interface HomeItemClickListener {
        void onItemClick(NavigationExtraItem data);
    }

    public class HomeItemAdapter extends StatefulAdapter<NavigationExtraItem> {


        public HomeItemAdapter() {
            // Starts with no data; instantiateItem gives each page its items through setData.
            super(R.layout.item_home_viewpager, null);
        }

        @Override
        protected void convert(CommonViewHolder holder, NavigationExtraItem data) {
            holder.setText(R.id.name, data.name);
            holder.loadImage(R.id.icon, data.icon_url);
        }
    }

    /**
     * Sets the pager height to 75 dp per visible row plus 20 dp. When everything fits on one page,
     * it uses the fewest rows that hold size items at five per row: with rows 2, 7 items match i =
     * 2 (7 > 5) for 170 dp, and 3 items match i = 1 for 95 dp. A size of 0 matches no row and
     * leaves the height unchanged. More items than one page uses all rows, and the indicator row
     * is shown only in that case.
     */
    public void setVp(int size) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        if (size <= rows * 5) {
            for (int i = rows; i > 0; i--) {
                if (size > (i - 1) * 5) {
                    lp.height = DensityUtil.dp2px(i * 75 + 20);
                    break;
                }
            }
        } else {
            lp.height = DensityUtil.dp2px(rows * 75 + 20);
        }

        viewPager.setLayoutParams(lp);
        if (size <= rows * 5) {
            indicatorContainer.setVisibility(GONE);
        } else {
            indicatorContainer.setVisibility(VISIBLE);
        }
    }

    private class HomePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView view = pageViews.get(position);
            // A new five-column layout manager and a new adapter are made each time the page is
            // instantiated. Five columns match the five items per row used when splitting the list
            // into pages.
            view.setLayoutManager(new GridLayoutManager(getContext(), 5));
            HomeItemAdapter adapter = new HomeItemAdapter();
            adapter.setData(pageItems.get(position));
            view.setAdapter(adapter);
            adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                    if (itemClickListener != null) {
                        // The position is relative to this page's adapter, so the item is read
                        // from that page's own data list.
                        itemClickListener.onItemClick((NavigationExtraItem) adapter.getData().get(position));
                    }
                }
            });
            // The same RecyclerView instances are reused every time a page is instantiated. Adding
            // a view that already has a parent throws IllegalStateException, so a view still held
            // by a pager is removed first; the cast assumes that parent is a ViewPager.
            ViewParent parent = view.getParent();
            if (parent != null) {
                ViewPager viewPager = (ViewPager) parent;
                viewPager.removeView(view);
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Page views are detached in instantiateItem before being re-added
        }
    }
}
