/*
 * Builds an auto-scrolling image carousel around a TopicHeadViewPager, with a title line and a row
 * of indicator dots. initData copies the photos into mDate and creates a MyAdapter, which rebuilds
 * one dot per photo. It then jumps to a page far inside an effectively endless page range and
 * starts the timer. MyHandler drives auto-scroll: each SCROLL_WHAT message advances one page and
 * schedules the next after interval. Dragging stops the timer and returning to idle restarts it.
 * onDestroy cancels pending messages and drops the held references.
 */
package com.e0575.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.e.entity.topic.TopicPhotos;
import com.e.utils.ImageUtils;
import com.e.utils.Util;
import com.e.views.TopicHeadViewPager;
import com.e0575.ui.activity.ThreadActivity;
import com.e0575.ui.activity.WebViewActivity;
import com.e0575.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class HeadViewPager {
    /**
     * The single message code used for auto-scroll; the handler acts on it, and stopAutoScroll
     * removes it.
     */
    private static final int SCROLL_WHAT = 0;

    private Context mContext;
    private LayoutInflater mInflater;

    private View rootView;
    private TopicHeadViewPager viewPager;
    // 轮播图图片描述文字控间
    private TextView tvDescription;
    // 轮播图小圆点指示器控间
    private LinearLayout llPoints;

    // 当前列表头部的轮播图数据
    private List<TopicPhotos> mDate = new ArrayList<TopicPhotos>();

    private MyAdapter mAdapter;

    private MyHandler handler;

    /**
     * Holds the dot index, from 0 to size-1, that is currently enabled, so onPageSelected can
     * disable it before enabling the new one.
     */
    private int previousSelectPosition = 0;
    // 自动定时轮播间隔
    private long interval = 3000;
    // 是否自动轮播标记
    private boolean isAutoScroll = false;

    public HeadViewPager(Context ctx) {
        mContext = ctx;
        mInflater = LayoutInflater.from(mContext);
        initView();
        // The handler binds to the Looper of the thread running this constructor, so scroll steps
        // run on that thread.
        handler = new MyHandler();
    }

    private void initView() {
        rootView = mInflater.inflate(R.layout.item_topic_viewpager, null);
        viewPager = (TopicHeadViewPager) rootView.findViewById(R.id.viewpager);
        tvDescription = (TextView) rootView
                .findViewById(R.id.tv_image_description);
        llPoints = (LinearLayout) rootView.findViewById(R.id.ll_points);

        viewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {


                        // Adapter positions are reduced modulo the photo count for both the title
                        // and the dot; for example, page 30001 with 3 photos shows photo 1,
                        // because 30001 = 3 × 10000 + 1.
                        tvDescription.setText(mDate.get(position
                                % mDate.size()).getTitle());

                        // 取消之前选择的小圆点
                        llPoints.getChildAt(previousSelectPosition)
                                .setEnabled(false);
                        // 选择当前的小圆点
                        llPoints.getChildAt(position % mDate.size()).setEnabled(
                                true);

                        previousSelectPosition = position % mDate.size();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Dragging cancels the timer, and reaching idle restarts it with a full
                        // interval, so an automatic step never interrupts a swipe in progress; the
                        // settling state changes nothing.
                        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                            stopAutoScroll();
                        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                            startAutoScroll();
                        }
                    }
                });

    }

    /**
     * 外部通过该方法获取View
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 初始化数据
     */
    public void initData(List<TopicPhotos> data) {
        // Null or empty input is ignored, and the previous pages and dots stay as they were.
        if (data == null || data.size() == 0) {
            return;
        }

        // 更新数据
        mDate.clear();
        mDate.addAll(data);

        // 初始化适配器并绑定数据
        mAdapter = new MyAdapter();
        viewPager.setAdapter(mAdapter);
        previousSelectPosition = 0;

        // Title and dot 0 are set directly. The pager then jumps to page size × 10000, a multiple
        // of the size that maps to photo 0 (3 photos give page 30000, and 30000 % 3 = 0), which
        // leaves room to swipe both ways.
        tvDescription.setText(mDate.get(previousSelectPosition).getTitle());
        // 选中第一个小圆点
        llPoints.getChildAt(previousSelectPosition).setEnabled(true);
        // 初始时viewpagers选中中间某一个位置，以便实现从任意方向都能滑动
        viewPager.setCurrentItem(mDate.size() * 10000, false);

        // If the timer is already running, this call changes nothing and the pending message keeps
        // its original delay.
        startAutoScroll();
    }

    /**
     * Reports Integer.MAX_VALUE pages and maps each page to photo position % size, so the carousel
     * appears endless; constructing it also rebuilds the indicator dots.
     */
    class MyAdapter extends PagerAdapter {
        private boolean isShowPic = true;

        public MyAdapter() {
            // The picture setting is read once, when the adapter is built, so a change only takes
            // effect the next time initData runs.
            isShowPic = Util.isShowPic();

            llPoints.removeAllViews();

            // Adds one disabled dot per photo, 5 dp square, with a 10-pixel left margin given in
            // raw pixels rather than dp.
            for (int i = 0; i < mDate.size(); i++) {
                View view = new View(mContext);
                view.setBackgroundResource(R.drawable.point_background);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UiUtil.dip2px(5),
                        UiUtil.dip2px(5));
                lp.leftMargin = 10;
                view.setLayoutParams(lp);
                view.setEnabled(false);
                llPoints.addView(view);
            }
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            // When pictures are turned off, every page shows the bundled placeholder asset instead
            // of the photo URL.
            if (isShowPic) {
                ImageUtils.imageLoader.displayImage(
                        mDate.get(position % mDate.size())
                                .getPics(), iv, ImageUtils.options);

            } else {
                ImageUtils.imageLoader.displayImage(
                        "assets://bg_no_pic_big.png", iv, ImageUtils.options);
            }

            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        TopicPhotos topicPic = mDate
                                .get(position % mDate.size());

                        // A tid of "0" opens the item's url in the web view; any other tid opens
                        // that thread.
                        if ("0".equals(topicPic.getTid())) {
                            Intent i = new Intent(mContext,
                                    WebViewActivity.class);
                            i.putExtra("URL", topicPic.getUrl());
                            mContext.startActivity(i);
                        } else {
                            Intent intent = new Intent(mContext,
                                    ThreadActivity.class);
                            intent.putExtra("tid", topicPic.getTid());
                            mContext.startActivity(intent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView that instantiateItem added and returned for this page.
            if (object != null) {
                container.removeView((View) object);
            }
        }
    }

    /**
     * Smooth-scrolls one page forward; with MAX_VALUE pages, the end is not reached in practice.
     */
    private void scrollOnce() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    /**
     * 开始播放
     */
    public void startAutoScroll() {
        startAutoScroll(interval);
    }

    /**
     * 按照固定的频率开始播放
     */
    public void startAutoScroll(long delayTimeInMills) {
        // The flag keeps repeated starts from re-posting the message; only stopAutoScroll clears
        // it.
        if (!isAutoScroll) {
            isAutoScroll = true;
            sendScrollMessage(delayTimeInMills);
        }
    }

    /**
     * 暂停
     */
    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    private void sendScrollMessage(long delayTimeInMills) {
        // Removing any pending message before posting keeps at most one scroll message queued.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }

    /**
     * Cancels pending scrolls and nulls the context, adapter, dots and handler, so the object is
     * not meant to be started or fed data afterwards.
     */
    public void onDestroy() {
        mContext = null;
        mAdapter = null;

        if (llPoints != null) {
            llPoints.removeAllViews();
            llPoints = null;
        }

        if (handler != null) {
            handler.removeMessages(SCROLL_WHAT);
            handler = null;
        }

    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each SCROLL_WHAT step advances one page and re-posts itself after interval, which
            // forms a loop until stopAutoScroll or onDestroy removes the message.
            super.handleMessage(msg);
            switch (msg.what) {
                case SCROLL_WHAT:
                    scrollOnce();
                    sendScrollMessage(interval);
                    break;
            }
        }
    }
}
