/*
 * Stacks a background image, a menu layer and a content layer, and slides the content right by
 * offset to reveal the menu. offset is the shared value: drags and scrollTo animations change it,
 * applyOffset turns it into translations and visibility, and each Layer reads getPercentOpen while
 * drawing. menuShowing changes only in settle, when a jump or animation ends, and that is where
 * the opened and closed listeners fire. The open listener fires earlier, when opening starts.
 * Horizontal drags allowed by the touch modes are intercepted and end in a fling or a snap at the
 * halfway point.
 */
package com.alex.e.thirdparty.slidingmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 侧滑菜单：菜单（behind）在下层，内容（above）在上层，内容向右滑开时露出菜单。
 * percentOpen 从 0（关闭）到 1（完全打开），两层的 CanvasTransformer 按它变换画布。
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    /**
     * Children draw in the order they are added, so the content layer, added last, covers the menu
     * and the background.
     */
    private final ImageView backgroundView;
    private final Layer behind;
    private final Layer above;

    /**
     * This much of the content stays visible when the menu is open; the menu width is the view
     * width minus this value.
     */
    private int behindOffset;
    private int shadowWidth;
    private final Paint shadowPaint = new Paint();
    private float fadeDegree;
    /**
     * Sets how far the menu trails the content: at 0.33 it starts a third of the menu width to the
     * left when closed.
     */
    private float behindScrollScale = 0.33f;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchModeBehind = TOUCHMODE_MARGIN;
    private int mode = LEFT;

    private OnOpenListener openListener;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;

    /** 内容层当前向右移开的距离（px）。 */
    private float offset;
    private boolean menuShowing;
    private ValueAnimator animator;

    private final int touchSlop;
    private final int marginWidth;
    private float downX;
    private float downY;
    private float downOffset;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundView = new ImageView(context);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backgroundView, new LayoutParams(-1, -1));
        behind = new Layer(context, true);
        addView(behind, new LayoutParams(-1, -1));
        above = new Layer(context, false);
        addView(above, new LayoutParams(-1, -1));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The edge strip where a drag may start under TOUCHMODE_MARGIN is 48dp, or 144px at
        // density 3.
        marginWidth = (int) (48 * getResources().getDisplayMetrics().density);
    }

    /** 把 activity 的内容移入内容层，自己占据内容的位置。 */
    public void attachToActivity(Activity activity) {
        // If the view already has a parent, a repeated call does nothing.
        if (getParent() != null) {
            return;
        }
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        // Only the first child of the content frame is moved, and it becomes the content layer's
        // single child.
        View content = contentParent.getChildAt(0);
        if (content != null) {
            contentParent.removeView(content);
            setContent(content);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(-1, -1));
    }

    public void setContent(View view) {
        // Each layer holds one child, so setting a new view replaces the old one.
        above.removeAllViews();
        above.addView(view, new LayoutParams(-1, -1));
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(-1, -1));
    }

    public ImageView getBackgroundImageView() {
        return backgroundView;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setBehindOffsetRes(int resId) {
        // The value also becomes the menu layer's right margin, so the menu's right edge meets the
        // content's left edge when fully open.
        behindOffset = getResources().getDimensionPixelSize(resId);
        ((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
        requestLayout();
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setBehindScrollScale(float behindScrollScale) {
        this.behindScrollScale = behindScrollScale;
        // The change is applied at once because the menu's translation depends on the scale.
        applyOffset();
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setTouchModeBehind(int touchModeBehind) {
        this.touchModeBehind = touchModeBehind;
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        behind.transformer = transformer;
        behind.invalidate();
    }

    public void setAboveCanvasTransformer(CanvasTransformer transformer) {
        above.transformer = transformer;
        above.invalidate();
    }

    public void setOnOpenListener(OnOpenListener listener) {
        this.openListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        this.openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        this.closedListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        // The open listener runs on every call, even when the menu is already showing.
        if (openListener != null) {
            openListener.onOpen();
        }
        scrollTo(getMenuWidth(), animate);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        scrollTo(0, animate);
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private int getMenuWidth() {
        // The result is never negative, and it is 0 before the first layout.
        return Math.max(0, getWidth() - behindOffset);
    }

    private float getPercentOpen() {
        int width = getMenuWidth();
        // With no width, offset cannot be scaled, so the current state is used instead: 1 when
        // open, 0 when closed. For example, width 1080 and behindOffset 180 with offset 450 give
        // 450 / 900 = 0.5.
        return width == 0 ? (menuShowing ? 1f : 0f) : offset / width;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 尺寸变化后按当前开合状态重新定位
        offset = menuShowing ? getMenuWidth() : 0;
        applyOffset();
    }

    private void applyOffset() {
        above.setTranslationX(offset);
        // The menu slides in from the left by behindScrollScale of its width. With menu width 900
        // and scale 0.33, closed gives -297, half open gives -148.5 and fully open gives 0.
        behind.setTranslationX(-(1 - getPercentOpen()) * getMenuWidth() * behindScrollScale);
        // When fully closed, the menu and background are hidden, so the layers covered by the
        // content are not drawn.
        behind.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        backgroundView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        behind.invalidate();
        above.invalidate();
    }

    private void scrollTo(final int target, boolean animate) {
        if (animator != null) {
            // Cancelling also runs the old animator's end listener, so settle first runs for that
            // animator's target.
            animator.cancel();
        }
        // With no width there is nothing to animate over, so the offset jumps and settles at once.
        if (!animate || getWidth() == 0) {
            offset = target;
            applyOffset();
            settle(target);
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        // The animation starts from the current offset, so a drag released partway continues from
        // there.
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                settle(target);
            }
        });
        animator.start();
    }

    private void settle(int target) {
        // Any positive target counts as open. When the state is unchanged nothing happens, so the
        // listeners fire once per real change.
        boolean open = target > 0;
        if (open == menuShowing) {
            return;
        }
        menuShowing = open;
        if (open && openedListener != null) {
            openedListener.onOpened();
        } else if (!open && closedListener != null) {
            closedListener.onClosed();
        }
    }

    /** 按触摸模式判断按下点能否开始拖动。 */
    private boolean canStartDrag(float x) {
        // When the menu is open, x is compared with offset, which is where the translated
        // content's left edge now sits.
        if (menuShowing) {
            // 打开时在内容层上拖动；全屏模式下在菜单上也可拖动
            return x >= offset || touchModeBehind == TOUCHMODE_FULLSCREEN;
        }
        switch (touchModeAbove) {
            case TOUCHMODE_FULLSCREEN:
                return true;
            case TOUCHMODE_MARGIN:
                return x <= marginWidth;
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // downOffset is the base a drag is measured from. onTouchEvent relies on these
                // values too, because a ViewGroup passes every ACTION_DOWN here first.
                downOffset = offset;
                dragging = false;
                // 菜单打开时点到内容层直接拦截，抬起时关闭
                return menuShowing && downX >= offset;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A drag needs a horizontal move past touchSlop that is larger than the vertical
                // move and heads toward the other state: left when open, right when closed.
                if (canStartDrag(downX) && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                        && (menuShowing ? dx < 0 : dx > 0)) {
                    dragging = true;
                    // Opening by drag is announced here, before the content moves.
                    if (!menuShowing && openListener != null) {
                        openListener.onOpen();
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            // One tracker is used per gesture and is recycled on up or cancel.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch: start here if a drag may start here.
                return menuShowing ? ev.getX() >= offset : canStartDrag(ev.getX());
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // When this view took the gesture at ACTION_DOWN, dragging is still false here, so
                // opening is announced on the first rightward move past touchSlop.
                if (!dragging && !menuShowing && dx > touchSlop && openListener != null) {
                    openListener.onOpen();
                }
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The offset follows the finger from where the drag began, clamped to the
                    // range 0 to the menu width. For example, with menu width 900, starting open
                    // at 900 and moving the finger -300 gives 600.
                    offset = Math.max(0, Math.min(getMenuWidth(), downOffset + dx));
                    applyOffset();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in px per second. A fling over 1000 picks the direction; otherwise
                // the menu goes to the nearer end. For example, offset 600 of 900 is past 450, so
                // the menu reopens.
                velocityTracker.computeCurrentVelocity(1000);
                float vx = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (!dragging) {
                    // 打开状态下轻点内容层：关闭菜单
                    showContent();
                } else if (Math.abs(vx) > 1000) {
                    scrollTo(vx > 0 ? getMenuWidth() : 0, true);
                } else {
                    scrollTo(offset > getMenuWidth() / 2f ? getMenuWidth() : 0, true);
                }
                // dragging is reset so the next gesture starts undecided.
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /** 内容层左边缘的阴影，宽 shadowWidth。 */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset > 0 && shadowWidth > 0) {
            // The gradient is rebuilt every frame because its position follows offset. It runs
            // from transparent to a light black at the content edge and is drawn after the
            // children, over the menu.
            shadowPaint.setShader(new LinearGradient(offset - shadowWidth, 0, offset, 0,
                    0x00000000, 0x33000000, Shader.TileMode.CLAMP));
            canvas.drawRect(offset - shadowWidth, 0, offset, getHeight(), shadowPaint);
        }
    }

    /** 菜单层或内容层：绘制时应用各自的变换；菜单层按 fadeDegree 叠加渐隐的暗色。 */
    private class Layer extends FrameLayout {
        private final boolean isBehind;
        /**
         * Set through setBehindCanvasTransformer or setAboveCanvasTransformer; when null, the
         * layer draws untransformed.
         */
        CanvasTransformer transformer;

        Layer(Context context, boolean isBehind) {
            super(context);
            this.isBehind = isBehind;
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            float percent = getPercentOpen();
            if (transformer != null) {
                // save and restore limit the transform to the children, so the fade drawn below
                // covers the layer untransformed.
                canvas.save();
                transformer.transformCanvas(canvas, percent);
                super.dispatchDraw(canvas);
                canvas.restore();
            } else {
                super.dispatchDraw(canvas);
            }
            if (isBehind && fadeDegree > 0) {
                // The fade is darkest when closed and clear when open. For example, fadeDegree 0.4
                // gives alpha 102 at percent 0 and 51 at percent 0.5.
                int alpha = (int) (fadeDegree * 255 * Math.abs(1 - percent));
                canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            }
        }
    }
}
