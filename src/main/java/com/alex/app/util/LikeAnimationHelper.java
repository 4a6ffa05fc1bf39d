/*
 * Runs view animations for a like effect. Scale animators are built on one shared ObjectAnimator
 * field and take whichever stored interpolator, timing, repeat and listener settings are set.
 * playPulse grows a view to 1.7 times and back on both axes. startFlyLeft and startFlyRight read a
 * view's window position and add seven small heart ImageViews to the activity content at that
 * point. Each heart then follows a quadratic Bezier curve to its own end point while fading, and
 * is removed once the curve finishes.
 */
package com.alex.app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import com.alex.e.R;

/**
 * View属性动画
 */
public class LikeAnimationHelper {

    /**
     * The view every ObjectAnimator built here animates; it is set through setTarget before a
     * create call.
     */
    private View targetView;
    /**
     * The settings below use 0 or null to mean keep the ObjectAnimator default, and
     * applyAnimatorSettings skips those.
     */
    private long duration;
    private long startDelay;
    private int repeatCount;
    private int repeatMode;
    private Interpolator interpolator;
    private Animator.AnimatorListener listener;
    /**
     * The last animator created; each create call replaces it, so the helper holds one at a time.
     */
    private ObjectAnimator animator;
    /**
     * Window position of the view passed to the latest fly call, used as the start point of every
     * heart in that call.
     */
    PointF origin;

    public static LikeAnimationHelper create() {
        return new LikeAnimationHelper();
    }

    /**
     * Copies each set option onto animator, so it must run after animator has been assigned; a
     * listener is added to the new animator, not replaced.
     */
    private void applyAnimatorSettings() {
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        if (duration != 0) {
            animator.setDuration(duration);
        }
        if (startDelay != 0) {
            animator.setStartDelay(startDelay);
        }
        if (repeatCount != 0) {
            animator.setRepeatCount(repeatCount);
        }
        if (repeatMode != 0) {
            animator.setRepeatMode(repeatMode);
        }
        if (listener != null) {
            animator.addListener(listener);
        }
    }

    /**
     * args are the scaleX keyframes: for example, 1f, 1.7f, 1f grows the view and shrinks it back,
     * through the view's scaleX setter.
     */
    public ObjectAnimator createScaleXAnimator(float... args) {
        animator = ObjectAnimator.ofFloat(targetView, "scaleX", args);
        applyAnimatorSettings();
        return animator;
    }

    public ObjectAnimator createScaleYAnimator(float... args) {
        animator = ObjectAnimator.ofFloat(targetView, "scaleY", args);
        applyAnimatorSettings();
        return animator;
    }


    public LikeAnimationHelper() {

    }

    /**
     * Returns this so calls can chain, as playPulse does.
     */
    public LikeAnimationHelper setTarget(View view) {
        targetView = view;
        return this;
    }

    /**
     * 从右往左飞出爱心
     */
    public void startFlyLeft(final Context context, View view) {
        // Does nothing without a context or view. The context is later cast to Activity, so it
        // must be one.
        if (null == context) {
            return;
        }
        if (null == view) {
            return;
        }

        int[] location = new int[2];
        // The top-left corner of the view in window coordinates becomes the start point of every
        // heart.
        view.getLocationInWindow(location);

        //开始掉落的View位置
        PointF pOrigin = new PointF();
        pOrigin.x = location[0];
        pOrigin.y = location[1];
        origin = pOrigin;

        // Screen size scales the end points, so hearts travel farther on larger screens.
        int width = DensityUtil.getScreenWidth();
        int height = DensityUtil.getScreenHeight();

        // Seven hearts, indices 0 to 6. In each case p2 is the end point and p1 the curve's
        // control point, spreading the hearts from straight up round to the lower left. With
        // origin (500, 1200), width 1080 and height 1920, index 1 ends at (230, 560) with control
        // point (330, 460).
        for (int i = 0; i < 7; i++) {

            PointF p1 = new PointF();
            PointF p2 = new PointF();
            final ImageView mImageView = new ImageView(context);
            switch (i) {
                case 0:
                    // The control point equals the end point, so this heart moves in a straight
                    // line upward.
                    p2.x = pOrigin.x;
                    p2.y = pOrigin.y - height / 3;
                    p1.x = p2.x;
                    p1.y = p2.y;
                    mImageView.setImageResource(R.drawable.like_anim_1);
                    break;
                case 1:
                    p2.x = pOrigin.x - width / 4;
                    p2.y = pOrigin.y - height / 3;
                    p1.x = p2.x + 100;
                    p1.y = p2.y - 100;
                    mImageView.setImageResource(R.drawable.like_anim_5);
                    break;
                case 2:
                    p2.x = pOrigin.x - width / 2;
                    p2.y = pOrigin.y - height / 4;
                    p1.x = p2.x + 200;
                    p1.y = p2.y - 200;
                    mImageView.setImageResource(R.drawable.like_anim_2);
                    break;
                case 3:
                    p2.x = pOrigin.x - width * 3 / 5;
                    p2.y = pOrigin.y - height / 5;
                    p1.x = p2.x + 100;
                    p1.y = p2.y - 100;
                    mImageView.setImageResource(R.drawable.like_anim_6);
                    break;
                case 4:
                    p2.x = pOrigin.x - width * 4 / 5;
                    p2.y = pOrigin.y;
                    p1.x = p2.x + 300;
                    p1.y = p2.y - 300;
                    mImageView.setImageResource(R.drawable.like_anim_7);
                    break;
                case 5:
                    p2.x = pOrigin.x - width * 3 / 4;
                    p2.y = pOrigin.y + height / 5;
                    // The control point is level with the start, below the end, so the heart first
                    // heads sideways and then bends downward.
                    p1.x = p2.x;
                    p1.y = pOrigin.y;
                    mImageView.setImageResource(R.drawable.like_anim_3);
                    break;
                case 6:
                    p2.x = pOrigin.x - width * 1 / 3;
                    p2.y = pOrigin.y + height * 2 / 5;
                    p1.x = p2.x;
                    p1.y = pOrigin.y;
                    mImageView.setImageResource(R.drawable.like_anim_8);
                    break;
                case 7:
                    p2.x = pOrigin.x;
                    p2.y = pOrigin.y + height * 1 / 3;
                    p1.x = p2.x;
                    p1.y = pOrigin.y;
                    mImageView.setImageResource(R.drawable.like_anim_4);
                    break;
            }
            // Animates a PointF from origin to p2 through p1; the update listener does the moving,
            // fading and removal.
            com.nineoldandroids.animation.ValueAnimator flyAnimator = com.nineoldandroids.animation.ValueAnimator.ofObject(new BezierEvaluator(p1), origin, p2);
            flyAnimator.addUpdateListener(new ViewPathListener(mImageView));
            flyAnimator.setTarget(mImageView);
            flyAnimator.setDuration(400L);
            ((Activity) context).addContentView(mImageView, new ViewGroup.LayoutParams(DensityUtil.dp2px(30), DensityUtil.dp2px(30)));
            // The 30dp heart is placed at the start point before the animator starts, so its first
            // frame already sits there.
            mImageView.setX(origin.x);
            mImageView.setY(origin.y);
            flyAnimator.start();
        }

    }


    /**
     * Moves one heart to each animated point and fades it linearly from opaque to transparent. On
     * the final frame, at fraction 1, it detaches the view from its parent so added hearts do not
     * pile up.
     */
    private class ViewPathListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {

        private View view;

        public ViewPathListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
            if (view == null) {
                return;
            }
            PointF pointF = (PointF) animation.getAnimatedValue();
            view.setX(pointF.x);
            view.setY(pointF.y);

            // Fraction 0.5, for example, gives alpha 0.5.
            float value = 1 - animation.getAnimatedFraction();
            view.setAlpha(value);

            if (animation.getAnimatedFraction() == 1) {

                ViewGroup group = (ViewGroup) view.getParent();
                if (group != null) {
                    group.removeView(view);
                }
            }

        }
    }


    /**
     * 从左往右飞出爱心
     */
    public void startFlyRight(final Context context, View view) {
        // Mirrors startFlyLeft: the same end heights and images, but x offsets are added and
        // control points are shifted left instead of right, so hearts spread from straight up
        // round to the lower right. The context must again be an Activity.
        if (null == context) {
            return;
        }
        if (null == view) {
            return;
        }

        int[] location = new int[2];
        view.getLocationInWindow(location);
        //开始掉落的View位置
        PointF pOrigin = new PointF();
        pOrigin.x = location[0];
        pOrigin.y = location[1];
        origin = pOrigin;

        int width = DensityUtil.getScreenWidth();
        int height = DensityUtil.getScreenHeight();

        for (int i = 0; i < 7; i++) {

            PointF p1 = new PointF();
            PointF p2 = new PointF();
            final ImageView mImageView = new ImageView(context);
            switch (i) {
                case 0:
                    p2.x = pOrigin.x;
                    p2.y = pOrigin.y - height / 3;
                    p1.x = p2.x;
                    p1.y = p2.y;
                    mImageView.setImageResource(R.drawable.like_anim_1);
                    break;
                case 1:
                    p2.x = pOrigin.x + width / 4;
                    p2.y = pOrigin.y - height / 3;
                    p1.x = p2.x - 100;
                    p1.y = p2.y - 100;
                    mImageView.setImageResource(R.drawable.like_anim_5);
                    break;
                case 2:
                    p2.x = pOrigin.x + width / 2;
                    p2.y = pOrigin.y - height / 4;
                    p1.x = p2.x - 200;
                    p1.y = p2.y - 200;
                    mImageView.setImageResource(R.drawable.like_anim_2);
                    break;
                case 3:
                    p2.x = pOrigin.x + width * 3 / 5;
                    p2.y = pOrigin.y - height / 5;
                    p1.x = p2.x - 100;
                    p1.y = p2.y - 100;
                    mImageView.setImageResource(R.drawable.like_anim_6);
                    break;
                case 4:
                    p2.x = pOrigin.x + width * 4 / 5;
                    p2.y = pOrigin.y;
                    p1.x = p2.x - 300;
                    p1.y = p2.y - 300;
                    mImageView.setImageResource(R.drawable.like_anim_7);
                    break;
                case 5:
                    p2.x = pOrigin.x + width * 3 / 4;
                    p2.y = pOrigin.y + height / 5;
                    p1.x = p2.x;
                    p1.y = pOrigin.y;
                    mImageView.setImageResource(R.drawable.like_anim_3);
                    break;
                case 6:
                    p2.x = pOrigin.x + width * 1 / 3;
                    p2.y = pOrigin.y + height * 2 / 5;
                    p1.x = p2.x;
                    p1.y = pOrigin.y;
                    mImageView.setImageResource(R.drawable.like_anim_8);
                    break;
                case 7:
                    p2.x = pOrigin.x;
                    p2.y = pOrigin.y + height * 1 / 3;
                    p1.x = p2.x;
                    p1.y = pOrigin.y;
                    mImageView.setImageResource(R.drawable.like_anim_4);
                    break;
            }
            com.nineoldandroids.animation.ValueAnimator flyAnimator = com.nineoldandroids.animation.ValueAnimator.ofObject(new BezierEvaluator(p1), origin, p2);
            flyAnimator.addUpdateListener(new ViewPathListener(mImageView));
            flyAnimator.setTarget(mImageView);
            flyAnimator.setDuration(400L);
            ((Activity) context).addContentView(mImageView, new ViewGroup.LayoutParams(DensityUtil.dp2px(30), DensityUtil.dp2px(30)));
            mImageView.setX(origin.x);
            mImageView.setY(origin.y);
            flyAnimator.start();
        }
    }

    /**
     * Quadratic Bezier: B(t) = (1-t)²·p0 + 2t(1-t)·c + t²·p2, with c fixed per heart and p0 and p2
     * the animator's start and end values. At t = 0.5 the point is 0.25·p0 + 0.5·c + 0.25·p2.
     */
    public class BezierEvaluator implements com.nineoldandroids.animation.TypeEvaluator<PointF> {
        private PointF controllPoint;

        public BezierEvaluator(PointF controllPoint) {
            this.controllPoint = controllPoint;
        }

        @Override
        public PointF evaluate(float t, PointF p0, PointF p2) {
            float t2 = 1 - t;
            PointF pointF = new PointF();

            pointF.x = p0.x * (t2 * t2) + controllPoint.x * (2 * t * t2) + p2.x * (t * t);
            pointF.y = (t2 * t2) * p0.y + (2 * t * t2) * controllPoint.y + (t * t) * p2.y;
            return pointF;
        }
    }


    /**
     * Uses two fresh helpers, so this instance's stored settings are not applied. The set's 600 ms
     * duration overrides each child's, and a positive delayTime delays both axes equally.
     */
    public void playPulse(View view, long delayTime) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleXAnimator = LikeAnimationHelper.create()
                .setTarget(view)
                .createScaleXAnimator(1f, 1.7f, 1f);
        ObjectAnimator scaleYAnimator = LikeAnimationHelper.create()
                .setTarget(view)
                .createScaleYAnimator(1f, 1.7f, 1f);
        if (delayTime > 0) {
            scaleXAnimator.setStartDelay(delayTime);
            scaleYAnimator.setStartDelay(delayTime);

        }
        set.setDuration(600).playTogether(scaleXAnimator, scaleYAnimator);
        set.start();

    }

}
