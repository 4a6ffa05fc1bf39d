// Replaces FlashView (com.gc.flashview): an auto-playing image banner with titles, pages loaded with Glide.
package com.gc.flashview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gc.flashview.listener.FlashViewListener;

import java.util.ArrayList;
import java.util.List;

public class FlashView extends FrameLayout {
    private static final long INTERVAL = 4000;
    private final ViewPager pager;
    private final TextView title;
    private final Handler handler = new Handler();
    private final List<String> images = new ArrayList<String>();
    private final List<String> titles = new ArrayList<String>();
    private FlashViewListener listener;
    private int effect;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size(), true);
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public FlashView(Context context) {
        this(context, null);
    }

    public FlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0x66000000);
        title.setSingleLine(true);
        title.setPadding(16, 8, 16, 8);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                title.setText(position < titles.size() ? titles.get(position) : "");
            }
        });
    }

    /** Page change effect number; pages slide the same way whatever it is. */
    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setOnPageClickListener(FlashViewListener listener) {
        this.listener = listener;
    }

    public void setImageUris(List<String> imageUris, List<String> titleList) {
        images.clear();
        titles.clear();
        if (imageUris != null) {
            images.addAll(imageUris);
        }
        if (titleList != null) {
            titles.addAll(titleList);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(container.getContext()).load(images.get(position)).into(iv);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(position);
                        }
                    }
                });
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        title.setText(titles.isEmpty() ? "" : titles.get(0));
        handler.removeCallbacks(next);
        handler.postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
