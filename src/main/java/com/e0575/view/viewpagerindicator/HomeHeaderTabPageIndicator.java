package com.e0575.view.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页的标签栏; 点标签时通知 OnMyPageSelectedListener
 */
public class HomeHeaderTabPageIndicator extends TabPageIndicator {

    public interface OnMyPageSelectedListener {
        void pageSelected(int position);
    }

    private OnMyPageSelectedListener mMyListener;

    public HomeHeaderTabPageIndicator(Context context) {
        super(context);
    }

    public HomeHeaderTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMyPageSelected(OnMyPageSelectedListener listener) {
        mMyListener = listener;
    }

    @Override
    protected void onTabClicked(int index) {
        if (mMyListener != null) {
            mMyListener.pageSelected(index);
        }
    }
}
