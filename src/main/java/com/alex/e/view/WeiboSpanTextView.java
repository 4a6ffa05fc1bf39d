/*
 * Shows post text after RichTextUtils turns it into a SpannableString. The paint's line spacing is
 * passed along so inline images match the text size. The plain, extra and remark setters hide the
 * view when the text is empty. The view is not clickable itself and hands its touches to
 * SpanTouchListener.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alex.e.bean.weibo.UserRemarkName;
import com.alex.app.util.RichTextUtils;

import java.util.List;

public class WeiboSpanTextView extends AppCompatTextView {

    public WeiboSpanTextView(Context context) {
        this(context, null, 0);
    }

    public WeiboSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeiboSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(false);
        setOnTouchListener(new SpanTouchListener());
    }

    /**
     * Unlike the other setters, this passes the caller's smiley type instead of 0, and it never
     * hides the view, even for empty text.
     */
    public void setTypedContent(int smileyType, String s) {
        setVisibility(View.VISIBLE);
        SpannableString ss = RichTextUtils.parseContent(smileyType, s, getPaint().getFontMetricsInt(null));
        setText(ss);
    }

    public void setContentWithExtra(String s, String extra) {
        if (TextUtils.isEmpty(s)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            SpannableString ss = RichTextUtils.parseContentWithExtra(0, s, getPaint().getFontMetricsInt(null), extra);
            setText(ss);
        }
    }

    public void setContentWithRemarks(String s, List<UserRemarkName> mark) {
        if (TextUtils.isEmpty(s)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // The false flag and the remark list are passed to RichTextUtils unchanged, along with
            // smiley type 0.
            SpannableString ss = RichTextUtils.parseContentWithRemarks(0, s, getPaint().getFontMetricsInt(null), false, mark);
            setText(ss);
        }
    }

    public void setContent(String s) {
        if (TextUtils.isEmpty(s)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            SpannableString ss = RichTextUtils.parseContent(0, s, getPaint().getFontMetricsInt(null));
            setText(ss);
        }
    }
}
