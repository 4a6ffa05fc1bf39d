package com.alex.e.thirdparty.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面底部的标签栏：标签等分宽度，点击切换选中并回调监听器。
 */
public class BottomBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addTab(final BottomBarTab tab) {
        // The click handler keeps the index the tab got when it was added.
        final int position = tabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(position);
            }
        });
        // Width 0 with weight 1 gives every tab an equal share.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        addView(tab, params);
        tabs.add(tab);
        // currentPosition starts at 0, so the first tab added starts selected.
        tab.setSelected(position == currentPosition);
        return this;
    }

    private void onTabClicked(int position) {
        // Without a listener a click only moves the selection; reselecting does nothing.
        if (listener == null) {
            setCurrentItem(position);
            return;
        }
        if (position == currentPosition) {
            listener.onTabReselected(position);
            return;
        }
        // Order: the selection changes first, then onTabSelected gets the new and previous
        // positions, then onTabUnselected gets the previous one.
        int pre = currentPosition;
        setCurrentItem(position);
        listener.onTabSelected(position, pre);
        listener.onTabUnselected(pre);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects without calling the listener; the caller handles the switch itself. */
    public void setCurrentItem(int position) {
        // Out-of-range positions are ignored and the selection stays as it was.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        currentPosition = position;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public BottomBarTab getTab(int index) {
        // Null for an out-of-range index.
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }
}
