package com.alex.e.thirdparty.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.app.util.AppSession;
import com.alex.e.util.im.ChatManager;
import com.alex.e.util.jpushim.JpushImUtils;
import com.bumptech.glide.Glide;

/**
 * 底部标签：图标加文字，选中时换选中的图标与文字颜色。图标是本地图片对，或服务器给的选中/普通两张网络图；
 * 颜色串为空时用默认色。右上角的角标显示未读消息数。
 */
public class BottomBarTab extends FrameLayout {

    private static final int DEFAULT_SELECTED_COLOR = 0xFF2A7DE1;
    private static final int DEFAULT_NORMAL_COLOR = 0xFF999999;

    private final ImageView icon;
    private final TextView title;
    private final TextView badge;
    private final int selectedIconRes;
    private final int normalIconRes;
    private final String selectedIconUrl;
    private final String normalIconUrl;
    private final int selectedColor;
    private final int normalColor;

    public BottomBarTab(Context context, int selectedIconRes, int normalIconRes, String title,
                        String selectedColor, String normalColor) {
        this(context, selectedIconRes, normalIconRes, null, null, title, selectedColor, normalColor);
    }

    public BottomBarTab(Context context, int selectedIconRes, int normalIconRes, String selectedIconUrl,
                        String normalIconUrl, String title, String selectedColor, String normalColor) {
        super(context);
        this.selectedIconRes = selectedIconRes;
        this.normalIconRes = normalIconRes;
        this.selectedIconUrl = selectedIconUrl;
        this.normalIconUrl = normalIconUrl;
        // Empty or unparsable colour strings fall back to the defaults.
        this.selectedColor = parseColor(selectedColor, DEFAULT_SELECTED_COLOR);
        this.normalColor = parseColor(normalColor, DEFAULT_NORMAL_COLOR);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        content.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        this.title = new TextView(context);
        this.title.setText(title);
        this.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        this.title.setGravity(Gravity.CENTER);
        // -2 is WRAP_CONTENT; -1 below is MATCH_PARENT.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        titleParams.topMargin = dp(2);
        content.addView(this.title, titleParams);
        addView(content, new LayoutParams(-1, -1, Gravity.CENTER));

        badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        // The 16 dp minimum width with a 16 dp height and 8 dp corners makes a one-digit badge a
        // circle and longer text a pill.
        badge.setMinWidth(dp(16));
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setColor(Color.RED);
        badgeBg.setCornerRadius(dp(8));
        badge.setBackground(badgeBg);
        badge.setVisibility(GONE);
        // Pinned top-centre, then pushed 22 dp right so it sits over the upper right of the 24 dp
        // icon.
        LayoutParams badgeParams = new LayoutParams(-2, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = dp(22);
        badgeParams.topMargin = dp(2);
        addView(badge, badgeParams);

        // Applies the normal colour and icon at once; it has to run after icon and title exist,
        // because setSelected uses both.
        setSelected(false);
    }

    private static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            // Color.parseColor throws IllegalArgumentException on an unknown string; that falls
            // back to the default too.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    private int dp(float dp) {
        // Adding 0.5 rounds to the nearest pixel; e.g. 2 dp at density 2.75 gives 5.5 + 0.5 = 6.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        title.setTextColor(selected ? selectedColor : normalColor);
        String url = selected ? selectedIconUrl : normalIconUrl;
        // Network icons are used only when both URLs are set; otherwise the local pair is used.
        // While loading, the local icon for the same state is the placeholder.
        if (!TextUtils.isEmpty(selectedIconUrl) && !TextUtils.isEmpty(normalIconUrl)) {
            Glide.with(getContext()).load(url).dontAnimate()
                    .placeholder(selected ? selectedIconRes : normalIconRes).into(icon);
        } else {
            icon.setImageResource(selected ? selectedIconRes : normalIconRes);
        }
    }

    /** 角标数 = 通知类未读（getPushCount）+ 聊天未读；为 0 时隐藏。 */
    public void refreshBadge() {
        int count = AppSession.getNoticeResult().getPushCount() + JpushImUtils.getTotalUnreadCount();
        if (count <= 0) {
            badge.setVisibility(GONE);
        } else {
            badge.setText(ChatManager.formatBadge(count));
            badge.setVisibility(VISIBLE);
        }
    }
}
