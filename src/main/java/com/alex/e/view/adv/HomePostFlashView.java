/*
 * Shows a list of image URLs as an endlessly swiping ViewPager banner that moves on by itself
 * every three seconds. setData builds one rounded image view per URL, installs FlashPagerAdapter
 * and starts the pager deep inside its huge item range. Lists of two to four URLs are doubled so
 * that nearby positions get distinct views. FlashPagerAdapter maps any adapter position back to a
 * view by modulo. PageChangeListener and AutoScrollHandler pass message codes 1, 2 and 4 to
 * schedule, pause and resync the automatic advance. setData must run before the pager is used,
 * because the adapter and listeners are attached there.
 */
package com.alex.e.view.adv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import com.alex.e.R;
import com.alex.e.thirdparty.flashview.FlashPageTransformer;
import com.alex.e.thirdparty.flashview.OnPageClickListener;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class HomePostFlashView extends FrameLayout {

    private List<String> imageUrls;
    private List<ImageView> imageViews;
    private          ViewPager         viewPager;
    private OnPageClickListener pageClickListener;
    /**
     * Holds this view only through a weak reference, so queued delayed messages do not keep it
     * reachable; every message checks the referent first.
     */
    private AutoScrollHandler  autoScrollHandler = new AutoScrollHandler(new WeakReference<>(this));
    /**
     * A single listener instance lets setData remove it before adding it, so repeated calls leave
     * one registration on the pager.
     */
    private final PageChangeListener pageChangeListener = new PageChangeListener();

    /**
     * Set when the URL list had exactly two, three or four entries and was doubled;
     * instantiateItem uses them to reduce a view index back to the caller's index for clicks.
     */
    private boolean twoItems = false;
    private boolean threeItems = false;
    private boolean fourItems = false;

    public HomePostFlashView(Context context) {
        this(context, null, 0);
    }

    private void initView(Context context) {
        imageViews = new ArrayList<ImageView>();
        imageUrls = new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.layout_flash_view_post, this, true);
        viewPager = (ViewPager) findViewById(R.id.vp);
    }

    /**
     * a more simple way to set the page transformer
     */
    public void enableDefaultTransform() {
        setPageTransformer(true, new FlashPageTransformer());
    }

    /**
     * Rebuilds every view from imageUrlList; loadImg is passed inverted as the last argument of
     * ImageUtil.loadImageOrPlaceholder for each view.
     */
    public void setData(List<String> imageUrlList, boolean loadImg) {
        // Old URLs and views are dropped so a repeated call rebuilds from scratch instead of
        // appending.
        if (imageUrls.size() > 0) {
            imageUrls.clear();
            imageViews.clear();
        }

        // An empty list still yields one entry, so the adapter has a single page and auto-scroll
        // is never started.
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
            twoItems = false;
            threeItems = false;
            fourItems = false;
            imageUrls.addAll(imageUrlList);
        }
        // 创建图片控件
        for (int i = 0; i < imageUrls.size(); i++) {
            RoundedImageView imageView = new RoundedImageView(getContext());
            imageView.setCornerRadius(DensityUtil.dp2px(4.0F));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageUtil.loadImageOrPlaceholder(imageUrls.get(i), imageView, !loadImg);
            imageViews.add(imageView);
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
                // Replaces ViewPager's private scroller with FixedDurationScroller, so every page
                // change, swiped or automatic, animates over 250 ms on an accelerating curve. If
                // this throws, the empty catch also skips the start position and first tick,
                // leaving the pager on item 0 without auto-scroll.
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                FixedDurationScroller scroller = new FixedDurationScroller(
                        viewPager.getContext(), new AccelerateInterpolator());

                mScroller.set(viewPager, scroller);
                // Starts far into the Integer.MAX_VALUE range so the user can also swipe
                // backwards. The offset is a multiple of the view count, so view 0 shows first:
                // five URLs give item 500, and 500 % 5 = 0.
                viewPager.setCurrentItem(imageViews.size() * 100);
                // Message 1 is the auto-advance tick that AutoScrollHandler acts on.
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

    /**
     * Register a callback to be invoked when a page is clicked.
     */
    public void setOnPageClickListener(OnPageClickListener clickListener) {
        pageClickListener = clickListener;
    }


    public void setViewPaerPaddind(int padding) {
        viewPager.setPadding(padding, 0, padding, 0);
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
            // wraps in both directions.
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
            // For doubled lists, reduces the view index to the caller's original index: three URLs
            // make six views, and view 4 reports 4 % 3 = 1.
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
            // destroyItem leaves views attached, so a view reused at a new position may still sit
            // in the pager. It must be detached first, because addView throws for a child that
            // already has a parent. The cast assumes that parent is a ViewPager.
            ViewParent vp = v.getParent();
            if (vp != null) {
                ViewPager parent = (ViewPager) vp;
                parent.removeView(v);
            }
            container.addView(v);
            return v;
        }

        /**
         * Views are never removed here; the detach step in instantiateItem handles reuse instead.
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
                // The handler has no case for message 2. Its effect comes from the check at the
                // top of handleMessage, which cancels the pending tick, so a drag pauses
                // auto-scroll.
                case 1:
                    autoScrollHandler.sendEmptyMessage(2);
                    break;
                case 2:
                    break;
                default:
                    break;

            }
        }

        /**
         * Message 4 carries the new position, so the handler's counter follows swipes as well as
         * its own advances.
         */
        @Override
        public void onPageSelected(int arg0) {
            // 自动滑动的相应的处理
            autoScrollHandler.sendMessage(Message.obtain(autoScrollHandler, 4, arg0, 0));
        }

    }

    private static class AutoScrollHandler extends Handler {
        /**
         * Adapter position the next tick advances from; it starts at 0 and is resynced by message
         * 4.
         */
        private int pageIndex = 0;
        private WeakReference<HomePostFlashView> outerRef;

        protected AutoScrollHandler(WeakReference<HomePostFlashView> outerRef) {
            this.outerRef = outerRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomePostFlashView outer = outerRef.get();
            if (null == outer) {
                return;
            }
            // Every message, including the tick being handled, first clears any other queued tick
            // once pageIndex is above 0. Restarts from idle, selection and ticks therefore
            // collapse into one pending tick.
            if (outer.autoScrollHandler.hasMessages(1)) {
                if (pageIndex > 0) {
                    outer.autoScrollHandler.removeMessages(1);
                }
            }
            switch (msg.what) {
                case 1: {
                    // Moves one page, for example from 500 to 501; that fires onPageSelected and
                    // message 4 with 501, and the next tick is queued three seconds out.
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
     * Ignores the duration ViewPager asks for and always scrolls for its own 250 ms.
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

    public HomePostFlashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePostFlashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
}
