package com.e0575.view.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 页头的标签栏; 点标签时通知 OnMyPageSelectListener
 */
public class HeaderTabPageIndicator extends TabPageIndicator {

    public interface OnMyPageSelectListener {
        void myPageSelected(int position);
    }

    private OnMyPageSelectListener mMyListener;

    public HeaderTabPageIndicator(Context context) {
        super(context);
    }

    public HeaderTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMyPageSelectListener(OnMyPageSelectListener listener) {
        mMyListener = listener;
    }

    @Override
    protected void onTabClicked(int index) {
        if (mMyListener != null) {
            mMyListener.myPageSelected(index);
        }
    }
}
