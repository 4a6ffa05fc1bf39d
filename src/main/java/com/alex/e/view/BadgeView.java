/*
 * Small colored dot or count label pinned to a corner of a target view. The constructor moves the
 * target into a new FrameLayout placed where the target was, then adds the badge above it, hidden;
 * show() gives it an oval background if it has none, applies the corner gravity and margins, and
 * makes it visible. Without a target the badge is shown at once.
 */
package com.alex.e.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alex.app.util.DensityUtil;

public class BadgeView extends TextView {

    private static final int backgroundColor = Color.parseColor("#ff8000");

    private int              badgeColor;
    /**
     * 1 places the badge top-left, 2 top-right; any other value leaves gravity unset and margins
     * at zero.
     */
    private int              position;
    private boolean          visible;
    private ShapeDrawable    defaultBackground;
    private int              verticalMargin;
    private int              horizontalMargin;

    public BadgeView(Context context, View target) {
        super(context, null, 0);

        initBadge(target);
    }

    private void applyPosition() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        switch (position) {
            case 1:
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            case 2:
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                params.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
        }
        setLayoutParams(params);
    }

    /**
     * Precondition: target must already be attached to a parent that is a ViewGroup, as the parent
     * is cast and used directly.
     */
    private void wrapTargetView(View target) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        ViewParent parentView = target.getParent();

        FrameLayout container = new FrameLayout(getContext());

        ViewGroup parentGroup = (ViewGroup) parentView;
        int childIndex = parentGroup.indexOfChild(target);
        parentGroup.removeView(target);
        // The container takes the target's slot index and original LayoutParams, so the
        // surrounding layout keeps its arrangement.
        parentGroup.addView(container, childIndex, params);
        container.addView(target);

        setVisibility(View.GONE);
        // Added after the target so the FrameLayout draws the badge on top of it.
        container.addView(this);

        parentGroup.invalidate();
    }

    private void initBadge(View target) {
        position = 2;
        verticalMargin = horizontalMargin = DensityUtil.dp(5.0F);
        badgeColor = backgroundColor;
        int radius = DensityUtil.dp(6.0F);
        setHeight(radius);
        setWidth(radius);
        visible = false;

        if (target != null) wrapTargetView(target);
        else show();
    }

    private ShapeDrawable getDefaultBackground() {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(badgeColor);
        return drawable;
    }

    public void hide() {
        this.setVisibility(View.GONE);
        visible = false;
    }

    public void show() {
        if (getBackground() == null) {
            // The oval is built once from badgeColor and reused on later show() calls.
            if (defaultBackground == null) defaultBackground = getDefaultBackground();
            setBackgroundDrawable(defaultBackground);
        }
        // Margins set through setBadgeMargin only take effect here, on the next show().
        applyPosition();
        this.setVisibility(View.VISIBLE);
        visible = true;
    }

    @Override
    public boolean isShown() {
        return visible;
    }

    public void setBadgeLength(int radius){
        setWidth(radius);
        setHeight(radius);
    }

    public void setBadgeMargin(int padding){
        this.horizontalMargin = padding;
        this.verticalMargin = padding;
    }

    public void setCountText(String text){
        setText(text);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBadgeLength(DensityUtil.dp(14.0F));
    }

    public void setCountText(int count){
        setCountText(String.valueOf(count));
    }
}
