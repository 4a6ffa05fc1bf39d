/*
 * Shows image URLs as an endlessly swiping banner that moves on by itself every three seconds,
 * with a row of dots marking the current image. setData builds rounded image views, doubling lists
 * of two to four, and one dot per original URL. It then installs FlashPagerAdapter, a fixed-speed
 * scroller and a start position deep in the adapter's range. On each page selection,
 * PageChangeListener reports the original index to an optional OnPageSelectedListener, resyncs
 * AutoScrollHandler through message 4 and recolours the dots. Drags pause the timer through
 * message 2, and going idle restarts it.
 */
package com.alex.e.view.adv;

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

import com.alex.e.R;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.thirdparty.flashview.FlashPageTransformer;
import com.alex.e.thirdparty.flashview.OnPageClickListener;
import com.alex.e.thirdparty.flashview.OnPageSelectedListener;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ImageUtil;
import com.flyco.roundview.RoundFrameLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class LifeFlashView extends FrameLayout {

    private List<String> imageUrls;
    private List<ImageView> imageViews;
    /**
     * One dot per original URL, in order; positions are reduced modulo its size to pick a dot.
     */
    private List<RoundFrameLayout> dots;
    private ViewPager viewPager;
    private LinearLayout dotContainer;
    private OnPageClickListener         pageClickListener;
    private OnPageSelectedListener selectListener;
    /**
     * Holds this view only through a weak reference, so queued delayed messages do not keep it
     * reachable; every message checks the referent first.
     */
    private AutoScrollHandler   autoScrollHandler = new AutoScrollHandler(new WeakReference<>(this));
    /**
     * A single instance lets setData remove it before adding it, keeping one registration across
     * repeated calls.
     */
    private final PageChangeListener pageChangeListener = new PageChangeListener();

    /**
     * Set when two, three or four URLs were doubled; used to map view indices back to original
     * indices for clicks and to pick which views get dots.
     */
    private boolean twoItems = false;
    private boolean threeItems = false;
    private boolean fourItems = false;

    /**
     * Sizes and spacing in dp, converted by DensityUtil.dp2px. Widths are read when dots are built
     * and on each selection, while dotMargin is read only in setData.
     */
    public int normalDotWidth = 4;
    public int selectedDotWidth = 4;
    public int dotMargin = 6;

    public LifeFlashView(Context context) {
        this(context, null, 0);
    }

    public LifeFlashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LifeFlashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        imageViews = new ArrayList<>();
        imageUrls = new ArrayList<>();
        dots = new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.layout_flash_view_life, this, true);
        dotContainer = (LinearLayout) findViewById(R.id.dot_full);
        viewPager = (ViewPager) findViewById(R.id.vp);
    }

    /**
     * Highlights the dot for an adapter position and resets the others. With three URLs, position
     * 604 selects dot 604 % 3 = 1, which matches the image shown: view 604 % 6 = 4, original index
     * 4 % 3 = 1. Only width changes; height keeps its setData value.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < dots.size(); i++) {
            RoundFrameLayout dot = dots.get(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dot.getLayoutParams();
            if (i == selectItems % dots.size()) {
                dot.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_ff3694));
                params.width = DensityUtil.dp2px(selectedDotWidth);
            } else {
                dot.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_drawable_select));
                params.width = DensityUtil.dp2px(normalDotWidth);
            }
            dot.setLayoutParams(params);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * a more simple way to set the page transformer
     */
    public void enableDefaultTransform() {
        setPageTransformer(true, new FlashPageTransformer());
    }

    /**
     * Rebuilds images and dots; loadImg is passed inverted as the last argument of
     * ImageUtil.loadImageOrPlaceholder.
     */
    public void setData(List<String> imageUrlList, boolean loadImg, List<TopLine> hots) {
        // The dot container is emptied as well, so dots do not pile up across calls.
        if (imageUrls.size() > 0) {
            imageUrls.clear();
            imageViews.clear();
            dots.clear();
            dotContainer.removeAllViews();
        }

        // Visible by default; only a single URL hides it below.
        dotContainer.setVisibility(VISIBLE);
        // An empty list still yields one entry, so there is one page and one dot, and auto-scroll
        // is not started.
        if (imageUrlList.size() <= 0) {
            imageUrls.add("");
        } else if (imageUrlList.size() == 2) {
            twoItems = true;
            threeItems = false;
            fourItems = false;
            imageUrls.addAll(imageUrlList);
            imageUrls.addAll(imageUrlList);
        } else if (imageUrlList.size() == 3) {
            twoItems = false;
            threeItems = true;
            fourItems = false;
            imageUrls.addAll(imageUrlList);
            imageUrls.addAll(imageUrlList);
        } else if (imageUrlList.size() == 4) {
            twoItems = false;
            threeItems = false;
            fourItems = true;
            imageUrls.addAll(imageUrlList);
            imageUrls.addAll(imageUrlList);
        } else {
            // A single image needs no position indicator.
            if (imageUrlList.size() == 1) {
                dotContainer.setVisibility(GONE);
            }
            twoItems = false;
            threeItems = false;
            fourItems = false;
            imageUrls.addAll(imageUrlList);
        }

        int dotsSize = DensityUtil.dp2px(normalDotWidth);
        // 创建图片控件
        for (int i = 0; i < imageUrls.size(); i++) {
            RoundedImageView imageView = new RoundedImageView(getContext());
            imageView.setCornerRadius(DensityUtil.dp2px(4.0F));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageUtil.loadImageOrPlaceholder(imageUrls.get(i), imageView, !loadImg);
            imageViews.add(imageView);

            RoundFrameLayout dotView = new RoundFrameLayout(getContext());
            dotView.getDelegate().setCornerRadius(DensityUtil.dp2px(normalDotWidth));

            // Dot 0 starts highlighted because the pager starts on a multiple of the view count,
            // which shows view 0.
            if (i == 0) {
                dotView.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_ff3694));

                LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(selectedDotWidth), dotsSize);
                dotLayoutParams.setMargins(DensityUtil.dp2px(dotMargin), 0, 0, 0);
                dotLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                dotView.setLayoutParams(dotLayoutParams);
            } else {
                dotView.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_drawable_select));

                LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(dotsSize, dotsSize);
                dotLayoutParams.setMargins(DensityUtil.dp2px(dotMargin), 0, 0, 0);
                dotLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                dotView.setLayoutParams(dotLayoutParams);
            }
            // For doubled lists only even view indices get a dot, so the dot count equals the
            // original URL count: four views give dots for 0 and 2, eight views for 0, 2, 4 and 6.
            if (twoItems || threeItems || fourItems) {
                if (i % 2 == 0) {
                    dots.add(dotView);
                    dotContainer.addView(dotView);
                }
            } else {
                dots.add(dotView);
                dotContainer.addView(dotView);
            }
        }

        viewPager.setFocusable(true);
        viewPager.setAdapter(new FlashPagerAdapter());
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setPageMargin(DensityUtil.dp2px(8.0F));
        enableDefaultTransform();

        // Only banners with more than one view get the custom scroller, the mid-range start and
        // the first tick.
        if (imageUrls.size() > 1) {

            try {
                Field mScroller = null;
                // Replaces ViewPager's private scroller so every page change animates over 250 ms.
                // If this throws, the empty catch also skips the start position and first tick,
                // leaving item 0 without auto-scroll.
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                FixedDurationScroller scroller = new FixedDurationScroller(
                        viewPager.getContext(), new AccelerateInterpolator());

                mScroller.set(viewPager, scroller);
                // A multiple of the view count far into the endless range allows backward swipes
                // and lands on view 0; six views give item 600.
                viewPager.setCurrentItem(imageViews.size() * 100);
                autoScrollHandler.sendEmptyMessageDelayed(1, 3000);

            } catch (Exception e) {
            }
        }
    }

    /**
     * set the PageTransformer of ViewPager
     */
    public void setPageTransformer(boolean reverseDrawingOrder,
                                   ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
    }

    public void setImageScType(int pos) {
        // Reduces pos to a view index the same way the adapter does.
        int page = pos % imageViews.size();
        if (page < 0) {
            page += imageViews.size();
        }
        LogUtil.logDebug("pos " + page);
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView view = imageViews.get(i);
        }
    }

    /**
     * Register a callback to be invoked when a page is clicked.
     */
    public void setOnPageClickListener(OnPageClickListener clickListener) {
        pageClickListener = clickListener;
    }

    /**
     * Register a callback to be invoked when a page is selected.
     */
    public void setonFlashViewSelectListener(OnPageSelectedListener clickListener) {
        // onPageSelected reports selections only while this listener is non-null.
        selectListener = clickListener;
    }

    /**
     * Scratch value written by each instantiateItem call; the click listener copies it into a
     * final local, so each page keeps its own index.
     */
    private int currentIndex;

    private class FlashPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page for zero or one URL; otherwise an effectively endless count, so swiping
            // wraps both ways.
            if (imageUrls.size() <= 1) {
                return 1;
            } else {
                return Integer.MAX_VALUE;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the adapter position to a view; the negative branch covers Java's sign-keeping
            // remainder.
            int page = position % imageViews.size();
            if (page < 0) {
                page += imageViews.size();
            }
            // Reduces a doubled view index to the caller's index: four URLs make eight views, and
            // view 6 reports 6 % 4 = 2.
            if (twoItems) {
                currentIndex = page % 2;
            } else if (threeItems) {
                currentIndex = page % 3;
            } else if (fourItems) {
                currentIndex = page % 4;
            } else {
                currentIndex = page;
            }
            final int position2 = currentIndex;
            View v = imageViews.get(page);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageClickListener != null) {
                        pageClickListener.onClick(position2);
                    }
                }
            });
            // destroyItem leaves views attached, so a reused view may still be in the pager and
            // must be detached before addView, which throws for a child that already has a parent.
            // The cast assumes that parent is a ViewPager.
            ViewParent vp = v.getParent();
            if (vp != null) {
                ViewPager parent = (ViewPager) vp;
                parent.removeView(v);
            }
            container.addView(v);
            return v;
        }

        /**
         * Views are never removed here; the detach step in instantiateItem handles reuse.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // States follow ViewPager's constants: 0 idle, 1 dragging, 2 settling.
            switch (state) {
                case 0:
                    // 停止滑动后重新开始自动轮播
                    autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
                    break;
                case 1:
                    // Message 2 has no case of its own. The check at the top of handleMessage
                    // cancels the pending tick, so a drag pauses auto-scroll.
                    autoScrollHandler.sendEmptyMessage(2);
                    break;
                case 2:
                    break;
                default:
                    break;

            }
        }

        @Override
        public void onPageSelected(int arg0) {

            // 返回位置
            if (selectListener != null) {
                setImageScType(arg0);
                // Reports the original index, since the dot count equals the URL count: position
                // 604 with three URLs gives 1.
                int page = arg0 % dots.size();
                if (page < 0) {
                    page += dots.size();
                }
                selectListener.onPageSelected(page);
            }

            // 自动滑动的相应的处理
            autoScrollHandler.sendMessage(Message.obtain(autoScrollHandler, 4, arg0, 0));
            // Runs on every selection, automatic or swiped, so the dots always follow the shown
            // image.
            setImageBackground(arg0);
        }

    }

    private static class AutoScrollHandler extends Handler {
        /**
         * Adapter position the next tick advances from; it starts at 0 and is resynced by message
         * 4.
         */
        private int pageIndex = 0;
        private WeakReference<LifeFlashView> outerRef;

        protected AutoScrollHandler(WeakReference<LifeFlashView> outerRef) {
            this.outerRef = outerRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LifeFlashView outer = outerRef.get();
            if (null == outer) {
                return;
            }
            // Any message, including the tick being handled, first clears other queued ticks once
            // pageIndex is above 0, so at most one tick stays pending.
            if (outer.autoScrollHandler.hasMessages(1)) {
                if (pageIndex > 0) {
                    outer.autoScrollHandler.removeMessages(1);
                }
            }
            switch (msg.what) {
                case 1: {
                    // Moves one page, for example 600 to 601; that fires onPageSelected, which
                    // sends message 4 with 601 and moves the highlighted dot.
                    pageIndex++;
                    outer.viewPager.setCurrentItem(pageIndex);
                    outer.autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
                    break;
                }
                case 3:
                    outer.autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
                    break;
                case 4:
                    pageIndex = msg.arg1;
                    outer.autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ignores the duration ViewPager requests and always scrolls for its own 250 ms.
     */
    public class FixedDurationScroller extends Scroller {
        private int duration = 250;

        public FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}
