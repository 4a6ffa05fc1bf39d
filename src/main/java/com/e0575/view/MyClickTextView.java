package com.e0575.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带可点链接的文本: 点在链接上由链接处理，点在其它地方照常交给 view 自己的点击（列表项点击不被吞掉）
 */
public class MyClickTextView extends MyFontTextView {

    public MyClickTextView(Context context) {
        super(context);
    }

    public MyClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyClickTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 行间距（像素） */
    public int getMyLineSpacingExtra() {
        return (int) getLineSpacingExtra();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        Layout layout = getLayout();
        if (text instanceof Spannable && layout != null) {
            int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
            int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = ((Spannable) text).getSpans(off, off, ClickableSpan.class);
            if (links.length > 0) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    links[0].onClick(this);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
