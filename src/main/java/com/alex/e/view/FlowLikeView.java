/*
 * Shows floating like icons over this layout. An up event that lands within 200 ms and 100 px of
 * the last recorded tap, which is in effect the second tap of a quick double tap, adds an
 * ImageView at the touch point. That view fades and scales in, then follows a random cubic Bézier
 * curve upward while fading out, and is removed at the end. addLike stores the touch coordinates
 * that randomPoint and createPathAnimator read, so it must set them before startAnimation builds
 * the animators. The curve's end height depends on the layout height captured in onSizeChanged.
 */
package com.alex.e.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alex.e.R;
import com.alex.app.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

public class FlowLikeView extends RelativeLayout {

    /**
     * Layout height from onSizeChanged; the path ends half of it above touchY, and it is 0 before
     * the first size change, so the path then ends at touchY's level.
     */
    private int height;
    /**
     * Set by addLike and read when the animators are built.
     */
    private int touchX;
    private int touchY;
    /**
     * Twelve entries cycling through three images, four each, so a random pick shows each image
     * equally often.
     */
    private List<Drawable> drawables;
    private Random         random;
    private boolean likeEnabled = true;
    private int itemSize;
    private int itemMargin;

    /**
     * Copies kept across events: downEvent is the last ACTION_DOWN, and upEvent is the last up
     * that counted as a tap of its own down.
     */
    private MotionEvent downEvent;
    private MotionEvent upEvent;

    public FlowLikeView(Context context) {
        this(context, null);
    }

    /**
     * Picks a control point up to 199 px left of touchX and up to touchY / v above touchY. touchY
     * / v must be at least 1 or nextInt throws. For touchY 900 and v 3, y falls in 601..900.
     */
    private PointF randomPoint(int v) {
        PointF pointF = new PointF();
        pointF.x = touchX - random.nextInt(200);
        pointF.y = touchY - random.nextInt(touchY / v);
        return pointF;
    }

    private ValueAnimator createPathAnimator(final View view) {
        // The first control point may rise up to a third of touchY, the second up to half.
        PointF controlPoint1 = randomPoint(3);
        PointF controlPoint2 = randomPoint(2);
        // With itemSize equal to itemMargin (both 30dp), the start point is (eX - itemSize, eY -
        // itemSize / 2), exactly the margins set in the touch handler, so the icon does not jump
        // when the path begins. The end drifts up to ±99 px sideways and rises height / 2 above
        // touchY.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint1, controlPoint2), new PointF(touchX - itemSize, touchY - itemMargin - itemMargin),
                              new PointF(touchX - itemSize + (random.nextBoolean() ? 1 : -1) * random.nextInt(100), touchY - height / 2));
        valueAnimator.setDuration(2000);
        valueAnimator.addUpdateListener(new PathUpdateListener(view));
        valueAnimator.setTarget(view);
        return valueAnimator;
    }

    private Drawable loadDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    private AnimatorSet createScaleAnimator(View view) {
        // A 150 ms pop-in from 20% to full opacity and half to full size, played before the path.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f);
        AnimatorSet scaleAnim = new AnimatorSet();
        scaleAnim.playTogether(alphaAnim, scaleXAnim, scaleYAnim);
        scaleAnim.setDuration(150);
        scaleAnim.setTarget(view);
        return scaleAnim;
    }

    /**
     * Runs from the three-argument constructor, which the other constructors chain into, so the
     * drawables, sizes, random source and touch listener exist before any like is added.
     */
    private void initLikes() {
        drawables = new ArrayList();
        drawables.add(loadDrawable(R.mipmap.choice_filter_1));
        drawables.add(loadDrawable(R.mipmap.choice_filter_2));
        drawables.add(loadDrawable(R.mipmap.choice_filter_3));
        drawables.add(loadDrawable(R.mipmap.choice_filter_1));
        drawables.add(loadDrawable(R.mipmap.choice_filter_2));
        drawables.add(loadDrawable(R.mipmap.choice_filter_3));
        drawables.add(loadDrawable(R.mipmap.choice_filter_1));
        drawables.add(loadDrawable(R.mipmap.choice_filter_2));
        drawables.add(loadDrawable(R.mipmap.choice_filter_3));
        drawables.add(loadDrawable(R.mipmap.choice_filter_1));
        drawables.add(loadDrawable(R.mipmap.choice_filter_2));
        drawables.add(loadDrawable(R.mipmap.choice_filter_3));
        // Both are 30dp; the icon is itemSize wide and itemMargin tall, and the path start relies
        // on the two being equal.
        itemSize = DensityUtil.dp2px(30);
        itemMargin = DensityUtil.dp2px(30);
        random = new Random();

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    moving = true;
                } else if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    downEvent = MotionEvent.obtain(e);
                } else if (e.getAction() == MotionEvent.ACTION_UP) {
                    // A second quick up near the stored tap adds a like and returns early without
                    // updating upEvent. Further ups within 200 ms of that stored tap keep adding
                    // likes.
                    if (upEvent != null && isClick(upEvent, e)) {
                        if (likeEnabled) {
                            // 生成存放点赞的LayoutParams
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemMargin);
                            params.bottomMargin = itemMargin;
                            params.leftMargin = (int) (e.getX() - itemSize);
                            params.topMargin = (int) (e.getY() - itemSize / 2);
                            // 添加到屏幕中
                            addLike((int) e.getX(), (int) e.getY() + itemSize + itemSize / 2, params);
                            return true;
                        }
                    }
                    // Only an up within 200 ms and 100 px of its own down is recorded as a tap.
                    if (isClick(downEvent, e)) {
                        upEvent = MotionEvent.obtain(e);
                    }
                    moving = false;
                }
                // Consumes every event so the listener keeps receiving the rest of each gesture.
                return true;
            }
        });
    }

    boolean moving;

    /**
     * A tap means at most 200 ms between the events and a distance under 100 px, compared squared
     * to avoid a square root. For dx 60 and dy 80: 3600 + 6400 = 10000, which is not below 10000,
     * so this is not a click.
     */
    private boolean isClick(MotionEvent down, MotionEvent up) {
        if (up.getEventTime() - down.getEventTime() > 200) {
            return false;
        }
        int offsetX = (int) down.getX() - (int) up.getX();
        int offsetY = (int) down.getY() - (int) up.getY();
        return (offsetX * offsetX + offsetY * offsetY) < 100 * 100;
    }

    private void startAnimation(final View view) {
        AnimatorSet scaleSet = createScaleAnimator(view);
        ValueAnimator pathAnimator = this.createPathAnimator(view);
        AnimatorSet finalSet = new AnimatorSet();
        finalSet.setTarget(view);
        // The scale pop-in plays first and the path second; the listener fires once when the whole
        // set ends.
        finalSet.playSequentially(scaleSet, pathAnimator);
        // 动画结束后，删除view
        finalSet.addListener(new RemoveOnEndListener(view));
        finalSet.start();
    }

    private class PathUpdateListener implements AnimatorUpdateListener {

        private View view;

        public PathUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // setX and setY place the view at the curve point within this layout, and alpha falls
            // from 1 to 0 as the path completes.
            PointF p = (PointF) animation.getAnimatedValue();
            ViewCompat.setX(view, p.x);
            ViewCompat.setY(view, p.y);
            ViewCompat.setAlpha(view, 1 - animation.getAnimatedFraction());
        }
    }

    private class RemoveOnEndListener extends AnimatorListenerAdapter {

        private View view;

        public RemoveOnEndListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Removes the finished icon so children do not pile up.
            removeView(view);
        }
    }

    public void addLike(int x, int y, RelativeLayout.LayoutParams params) {
        touchX = x;
        touchY = y;
        // 生成ImageView
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(drawables.get(random.nextInt(drawables.size())));
        imageView.setLayoutParams(params);
        // Index 0 puts each new icon beneath the icons already shown.
        addView(imageView, 0);
        startAnimation(imageView);
    }

    private class BezierEvaluator implements TypeEvaluator<PointF> {

        private PointF controlPoint1;
        private PointF controlPoint2;

        public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
            this.controlPoint1 = controlPoint1;
            this.controlPoint2 = controlPoint2;
        }

        // 这是一个三阶的贝塞尔曲线（1个起点+2个控制点+1个终点）
        @Override
        public PointF evaluate(float t, PointF startValue, PointF endValue) {
            // The weights (1-t)^3, 3(1-t)^2 t, 3 t^2 (1-t) and t^3 sum to 1. t 0 gives the start
            // point and t 1 the end; at t 0.5 the weights are 0.125, 0.375, 0.375 and 0.125. A new
            // PointF is returned for each frame.
            float timeLeft = 1.0f - t;
            PointF point = new PointF();// 结果

            float startFactor = (float) Math.pow(timeLeft, 3);
            float control1Factor = (float) Math.pow(timeLeft, 2) * 3 * t;
            point.x = startValue.x * startFactor + controlPoint1.x * control1Factor + controlPoint2.x * ((float) Math.pow(t, 2) * 3 * timeLeft) + (float) Math.pow(t, 3) * endValue.x;
            point.y = startValue.y * startFactor + controlPoint1.y * control1Factor + controlPoint2.y * ((float) Math.pow(t, 2) * 3 * timeLeft) + (float) Math.pow(t, 3) * endValue.y;

            return point;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = this.getWidth();
        this.height = this.getHeight();
    }

    public FlowLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLikes();
    }
}
