/*
 * A banner carousel: setImageData builds one ImageView page and one dot indicator per image,
 * installs an endlessly repeating pager adapter, and starts AutoScrollHandler, which moves the
 * pager one page forward every 3000 ms. PageChangeListener sends pager events back into that
 * handler. A drag cancels the queued advance, and returning to idle schedules a new one. Each
 * selection syncs the handler's page counter and recolours the dots and title through
 * setImageBackground. A tap on a page is passed to the OnPageClickListener with the index of the
 * image it came from. The constructor must inflate the layout first, because setImageData fills
 * the views found there.
 */
package com.alex.e.thirdparty.flashview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: banner 自定义viewpager带圆点指示器
 */
@SuppressLint("HandlerLeak")
public class FlashView extends FrameLayout {

    private ViewPager viewPager;

    private LinearLayout indicatorContainer;

    private TextView titleView;

    /**
     * One ImageView per entry in imageUrls, in the same order; the adapter reuses these views for
     * every pager position.
     */
    private List<ImageView> pageViews;

    /**
     * One dot per original image: in pair mode only the first two are kept, otherwise one per
     * entry in imageUrls.
     */
    private List<ImageView> indicators;

    private OnPageClickListener onPageClickListener;

    /**
     * Shared by the adapter's setup, the page listener and its own handleMessage, which
     * reschedules itself to keep the carousel moving.
     */
    private AutoScrollHandler autoScrollHandler = new AutoScrollHandler(new WeakReference<>(this));

    private final PageChangeListener pageChangeListener = new PageChangeListener();

    private List<String> imageUrls;

    private List<String> titles;

    /**
     * Written by instantiateItem, so it holds the index of the page instantiated last, which may
     * be a neighbour of the visible one.
     */
    private int currentPosition;

    /**
     * True only when exactly two images were supplied and duplicated into four pages.
     */
    private boolean pairMode = false;

    private static class AutoScrollHandler extends Handler {

        /**
         * The handler reaches the view only through this weak reference, so queued messages do
         * nothing once the view has been collected.
         */
        private WeakReference<FlashView> owner;

        /**
         * The pager item the handler believes is shown; it starts at 0 and is resynced from every
         * page selection by message 4.
         */
        private int currentPage = 0;

        protected AutoScrollHandler(WeakReference<FlashView> owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FlashView flashview = owner.get();
            if (flashview == null) {
                return;
            }
            // Once the counter is past 0, any queued advance is dropped before the switch runs, so
            // message 2 leaves nothing pending and messages 1, 3 and 4 leave exactly the one they
            // schedule.
            if (flashview.autoScrollHandler.hasMessages(1) && currentPage > 0) {
                flashview.autoScrollHandler.removeMessages(1);
            }
            switch (msg.what) {
                case 1://view下一页
                    currentPage++;
                    flashview.viewPager.setCurrentItem(currentPage);
                    flashview.autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
                    break;
                case 2://停止view滑动
                    break;
                case 3://view回滑动
                    flashview.autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
                    break;
                case 4:
                    // arg1 carries the selected pager position, so the next advance continues from
                    // the page the user actually reached.
                    currentPage = msg.arg1;
                    flashview.autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
                    break;
            }
        }
    }

    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // Resumes auto scrolling 3000 ms after any swipe or programmatic scroll
                    // settles.
                    autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    autoScrollHandler.sendEmptyMessage(2);
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    break;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The position travels in arg1 for case 4 of the handler.
            autoScrollHandler.sendMessage(Message.obtain(autoScrollHandler, 4, position, 0));
            setImageBackground(position);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A single page (or the single empty entry) gives a count of 1. Otherwise the count is
            // effectively unbounded, so the user can scroll forever in either direction.
            return imageUrls.size() <= 1 ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the unbounded pager position onto a real view, e.g. with 3 pages position 301
            // gives 301 % 3 = 1, the second image.
            position %= pageViews.size();
            if (position < 0) {
                position = pageViews.size() + position;
            }
            //设置图片点击事件
            if (pairMode) {
                // In pair mode the four pages are 1 2 1 2, so position % 2 reports both copies as
                // the original index 0 or 1.
                currentPosition =position % 2;
            }else {
                currentPosition = position;
            }
            // The index is copied into a final local so each click listener keeps the value for
            // its own page rather than the shared field.
            final int pos = currentPosition;
            ImageView view = pageViews.get(position);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPageClickListener != null) {
                        onPageClickListener.onClick(pos);
                    }
                }
            });

            // A view can have only one parent, and destroyItem never removes pages, so a reused
            // view is first taken off the pager it is still attached to.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewPager parent = (ViewPager) vp;
                parent.removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    public class FixedDurationScroller extends Scroller {
        /**
         * Every scroll this scroller starts lasts this long, whatever duration the caller asked
         * for.
         */
        private int duration = 250; // scroll duration in milliseconds

        public FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
            //ignored params int duration
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }


    public FlashView(Context context) {
        this(context, null, 0);
    }

    public FlashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Description: 初始化view
     */
    private void initView(Context context) {
        pageViews = new ArrayList<>();
        indicators = new ArrayList<>();
        imageUrls = new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.dianping_home_flash_layout_item, this, true);
        indicatorContainer = (LinearLayout) findViewById(R.id.indicatorContainer);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        titleView = (TextView) findViewById(R.id.title);
    }

    /**
     * Description: 设置SliderView数据
     *
     * @param imageUrls 图片连接
     */
    public void setImageData(List<String> imageUrls, List<String> titles, boolean t) {
        this.titles = titles;
        // Earlier content is discarded only after a previous call; the first call finds every list
        // empty.
        if (this.imageUrls.size() > 0) {
            this.imageUrls.clear();
            this.pageViews.clear();
            this.indicators.clear();
            this.indicatorContainer.removeAllViews();
        }
        if (imageUrls.size() <= 0) {
            // With no images a single empty entry is stored, giving one page and one dot, and the
            // size check further down keeps auto scrolling off.
            this.imageUrls.add("");
        } else {
            if (imageUrls.size() == 2) {
                // 1 2 1 2
                pairMode = true;
                this.imageUrls.addAll(imageUrls);
                this.imageUrls.addAll(imageUrls);
            } else {
                pairMode = false;
                this.imageUrls.addAll(imageUrls);
            }
        }
        // indicatorSize and indicatorMargin are read only here, so changing them affects dots
        // built by later calls to this method.
        int size = DensityUtil.dpToPx(indicatorSize);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(DensityUtil.dpToPx(indicatorMargin), 0, 0, 0);
        params.gravity = Gravity.CENTER_VERTICAL;
        for (int i = 0; i < this.imageUrls.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageUtil.loadImageOrPlaceholder(this.imageUrls.get(i), imageView, !t);
            pageViews.add(imageView);

            ImageView circleIndicator = new ImageView(getContext());
            if (i == 0) {
                circleIndicator.setImageResource(R.drawable.shape_brand_indicator);
                // The title for the first image is shown at once; later titles are set by
                // setImageBackground on selection.
                if (i < titles.size()) {
                    titleView.setText(titles.get(i));
                }
                circleIndicator.setColorFilter(ContextCompat.getColor(getContext(), R.color.indicator_selected));
            } else {
                circleIndicator.setImageResource(R.drawable.shape_brand_indicator);
                circleIndicator.setColorFilter(ContextCompat.getColor(getContext(), R.color.indicator_normal));
            }
            circleIndicator.setLayoutParams(params);

            // In pair mode only the dots for i = 0 and 1 are kept, so the duplicated pages do not
            // add extra dots.
            if (pairMode){
                if (i <= 1){
                    indicators.add(circleIndicator);
                    indicatorContainer.addView(circleIndicator);
                }
            }else {
                indicators.add(circleIndicator);
                indicatorContainer.addView(circleIndicator);
            }
        }
        viewPager.setFocusable(true);
        viewPager.setAdapter(new ImagePagerAdapter());
        // The one listener is re-added, so repeated calls do not stack listeners.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        applyDefaultPageTransformer();
        // Reflection swaps ViewPager's private scroller for the fixed 250 ms one. Any failure is
        // swallowed, and then neither the start position nor auto scrolling is set.
        if (this.imageUrls.size() > 1) {
            try {
                Field mScroller;
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                FixedDurationScroller scroller = new FixedDurationScroller(viewPager.getContext(), new AccelerateInterpolator());
                mScroller.set(viewPager, scroller);
                // Starting at size * 100 leaves room to swipe backwards, and the index still maps
                // to the first image, e.g. 3 pages gives 300 % 3 = 0.
                viewPager.setCurrentItem(pageViews.size() * 100);
                autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Dot diameter in dp, converted to pixels in setImageData.
     */
    public int indicatorSize = 4;

    /**
     * Left margin of each dot in dp.
     */
    public int indicatorMargin = 4;

    /**
     * Description: 设置页面动画
     *
     * @param transformer         动画转换器
     */
    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
    }

    /**
     * Description: 设置图片点击事件
     */
    public void setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
    }

    /**
     * Description: 设置默认的动画效果
     */
    public void applyDefaultPageTransformer() {
        setPageTransformer(true, new FlashPageTransformer());
    }

    /**
     * 设置指示器
     */
    private void setImageBackground(int position) {
        for (int i = 0; i < indicators.size(); i++) {
            // The pager position is folded onto the dot count, e.g. in pair mode position 301 % 2
            // = 1 selects the second dot and title.
            if (i == (position % indicators.size())) {
                indicators.get(i).setColorFilter(ContextCompat.getColor(getContext(), R.color.indicator_selected));
                titleView.setText(titles.get(i));
            } else {
                indicators.get(i).setColorFilter(ContextCompat.getColor(getContext(), R.color.indicator_normal));
            }
        }
    }
}
