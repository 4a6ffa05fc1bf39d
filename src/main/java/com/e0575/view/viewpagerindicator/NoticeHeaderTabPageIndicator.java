package com.e0575.view.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.e0575.view.BadgeView;

/**
 * 消息页的标签栏: 标签角上可显示新消息红点
 */
public class NoticeHeaderTabPageIndicator extends TabPageIndicator {

    public NoticeHeaderTabPageIndicator(Context context) {
        super(context);
    }

    public NoticeHeaderTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createTab(int index, CharSequence title) {
        FrameLayout frame = new FrameLayout(getContext());
        View text = super.createTab(index, title);
        frame.addView(text);
        BadgeView dot = new BadgeView(getContext(), text);
        dot.setBadgePosition(2);
        dot.setBadgeMargin(0, 0);
        frame.setTag(dot);
        return frame;
    }

    @Override
    protected TextView getTabText(View tab) {
        FrameLayout wrapper = (FrameLayout) ((FrameLayout) tab).getChildAt(0);
        return (TextView) wrapper.getChildAt(0);
    }

    public void setTabViewNotice(int index, boolean show) {
        if (index < 0 || index >= mTabLayout.getChildCount()) {
            return;
        }
        BadgeView dot = (BadgeView) mTabLayout.getChildAt(index).getTag();
        if (show) {
            dot.show();
        } else {
            dot.hide();
        }
    }
}
