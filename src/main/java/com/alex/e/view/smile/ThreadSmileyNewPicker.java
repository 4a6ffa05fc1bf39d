/*
 * Shows an emoji picker as a paged grid with one dot per page, and writes picked emoji into the
 * edit text held by the base picker. The two-argument constructor inflates the layout, attaches a
 * fragment pager whose page count comes from ExpressionFaces, and builds the dots; scrolling
 * recolors them. Each page fragment reports back through SmileInputListener, and both text edits
 * do nothing while getEditText() returns null.
 */
package com.alex.e.view.smile;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alex.e.R;
import com.alex.app.base.BaseActivity;
import com.alex.e.fragment.bbs.SmileThreadPageFragment;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ExpressionFaces;
import com.alex.e.view.BaseSmileyPicker;

import java.util.ArrayList;
import java.util.List;

public class ThreadSmileyNewPicker extends BaseSmileyPicker implements SmileThreadPageFragment.SmileInputListener {

    /**
     * Delegates so that inflater is set before initView runs, because initView inflates with it.
     */
    public ThreadSmileyNewPicker(Context context) {
        this(context, null);
    }

    private ViewPager pager;
    private LinearLayout dotContainer;
    private LayoutInflater inflater;
    /**
     * Holds one dot per pager page, in page order, so setImageBackground can index it by page
     * position.
     */
    private List<ImageView> dots;

    private void initView() {
        View smileView = inflater.inflate(R.layout.view_thread_smiley_new_picker, null);

        pager = (ViewPager) smileView.findViewById(R.id.view_pager);
        dotContainer = (LinearLayout) smileView.findViewById(R.id.ll_dot_container);
        // The context must be a BaseActivity, because its support FragmentManager backs the pager;
        // any other context fails this cast.
        pager.setAdapter(new SmileyPagerAdapter(((BaseActivity) getContext()).getSupportFragmentManager()));
        this.addView(smileView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dots = new ArrayList<>();
        // Every dot shares this params object: 4 dp square, with 5 dp on each side.
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(4), DensityUtil.dp2px(4));
        dotParams.setMargins(DensityUtil.dp2px(5), 0, DensityUtil.dp2px(5), 0);
        dotParams.gravity = Gravity.CENTER_VERTICAL;

        for (int i = 0; i < ExpressionFaces.getPageCount(); i++) {
            ImageView imageView = new ImageView(getContext());

            // Page 0 starts current, so dot 0 gets the publish_topic_text tint that
            // setImageBackground gives the current page.
            if (i == 0) {
                imageView.setImageResource(R.drawable.ic_page_dot);
                imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.publish_topic_text));
            } else {
                imageView.setImageResource(R.drawable.ic_page_dot);
                imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.dot_selected));
            }
            imageView.setLayoutParams(dotParams);
            dots.add(imageView);
            dotContainer.addView(imageView);
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Recolors on every scroll frame rather than in onPageSelected, so the highlight
                // follows position as the page is dragged.
                setImageBackground(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void setImageBackground(int position) {
        for (int i = 0; i < dots.size(); i++) {
            // With 3 dots, position 4 highlights dot 1; an empty list skips the loop, so the
            // modulo is never taken by zero.
            if (i == position % dots.size()) {
                dots.get(i).setColorFilter(ContextCompat.getColor(getContext(), R.color.publish_topic_text));
            } else {
                dots.get(i).setColorFilter(ContextCompat.getColor(getContext(), R.color.dot_selected));
            }
        }
    }

    @Override
    public void onBackClick() {
        if (getEditText() == null) return;
        // Sends only a KEYCODE_DEL key-down, which the field handles like a press of delete at the
        // cursor.
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6);
        getEditText().dispatchKeyEvent(event);
    }

    @Override
    public void onSmileClick(String key) {
        if (getEditText() == null) return;
        int start = getEditText().getSelectionStart();
        getEditText().getText().insert(start, ExpressionFaces.buildSingleSpannable(key, getEditText().getPaint().getFontMetricsInt(null)));
        // The insert moved the cursor past the emoji, so it is read again to put the space after
        // it.
        start = getEditText().getSelectionStart();
        getEditText().getText().insert(start, " ");
    }

    public ThreadSmileyNewPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initView();
    }

    public class SmileyPagerAdapter extends FragmentPagerAdapter {
        public SmileyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return ExpressionFaces.getPageCount();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for pages it has not created yet, and each new
            // fragment reports clicks to this picker.
            SmileThreadPageFragment pageFragment = SmileThreadPageFragment.newInstance(position);
            pageFragment.setOnSmileSelectListener(ThreadSmileyNewPicker.this);
            return pageFragment;
        }
    }
}
