/*
 * A title view that shows a text on one line when it fits the screen width minus the side padding,
 * and otherwise splits it into a title line and a subtitle line. setText measures with the title's
 * paint, keeps the longest prefix that fits, and puts the rest in the subtitle. The arrow shows
 * only when that rest leaves room for the icon width. A text that fits on one line shows the icon
 * only when it also leaves that room. Every constructor sets both dimensions and runs initViews,
 * which setText depends on.
 */
package com.alex.e.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.LogUtil;

/**
 * Title: WeiboGroupTitleview
 * Description: 微群标题，单行显示超过时，换行显示
 **/

public class WeiboGroupTitleview extends FrameLayout {

    private LinearLayout subtitleContainer;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private ImageView arrowView;

    /**
     * Padding on each side of the title, 37 dp, which setText subtracts twice from the screen
     * width.
     */
    private int sidePadding;
    /**
     * Room reserved for the icon or arrow, 30 dp. A line must be narrower than the available width
     * minus this value for them to show.
     */
    private int iconWidth;

    public WeiboGroupTitleview(Context context) {
        super(context);
        sidePadding = DensityUtil.dp(37.0F);
        iconWidth = DensityUtil.dp(30.0F);
        initViews();
    }

    public WeiboGroupTitleview(Context context, AttributeSet attrs) {
        super(context, attrs);
        sidePadding = DensityUtil.dp(37.0F);
        iconWidth = DensityUtil.dp(30.0F);
        initViews();
    }

    public WeiboGroupTitleview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sidePadding = DensityUtil.dp(37.0F);
        iconWidth = DensityUtil.dp(30.0F);
        initViews();
    }


    private void initViews() {
        View view = View.inflate(getContext(), R.layout.view_weibo_group_titleview, this);
        LinearLayout titleContainer = view.findViewById(R.id.title_container);
        subtitleContainer = (LinearLayout) view.findViewById(R.id.subtitle_container);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
        iconView = (ImageView) view.findViewById(R.id.iv_icon);
        arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
    }

    /**
     * Example: a 1080 px screen at density 3 gives sidePadding 111 and w 858. A text measuring
     * 1000 px is cut back one character at a time until a prefix measures under 858, and the
     * remainder goes to the subtitle.
     */
    public void setText(String text) {

        String s1 = "";
        String s2 = "";
        int w = DensityUtil.getScreenWidth() - sidePadding * 2;
        TextPaint textPaint = titleView.getPaint();
        // The text is measured with the title's own paint, so the result reflects the title's text
        // size and typeface.
        int textW = (int) textPaint.measureText(text);
        LogUtil.logDebug("textWidth: " + textW + " w: " + w);
        if (textW > w) {
            subtitleContainer.setVisibility(VISIBLE);
            //标题超过一行
            for (int i = 0; i < text.length(); i++) {
                String temp = text.substring(0, text.length() - i);
                int tempwidth = (int) textPaint.measureText(temp);
                LogUtil.logDebug("textWidth1 " + tempwidth);
                if (tempwidth < w) {
                    s1 = temp;
                    s2 = text.substring(s1.length(), text.length());
                    break;
                }
            }
            // The arrow shows only if the second line leaves at least iconWidth free; with the
            // figures above, that means under 768 px.
            boolean isArrowVisible = (int) textPaint.measureText(s2) < (w - iconWidth);

            LogUtil.logDebug("s1: " + s1 + " s2: " + s2);
            titleView.setText(s1);
            subtitleView.setText(s2);
            arrowView.setVisibility(isArrowVisible? VISIBLE : GONE);
        } else {
            subtitleContainer.setVisibility(GONE);
            LogUtil.logDebug("textWidth: " + textW + " w-imgW: " + (w - iconWidth));
            titleView.setText(text);
            // The same room test as for the arrow, applied to the single-line title.
            if(textW < (w-iconWidth)){
                iconView.setVisibility(VISIBLE);
            }else{
                iconView.setVisibility(GONE);
            }

        }

    }


}
