/*
 * A 110 dp square view that plays a frame animation as its background and is placed at a random
 * position on the screen, hidden until show is called. All setup happens in the constructor that
 * takes a HongBaoBean; the other three leave the fields unset. show runs the anim_hongbao_show
 * animation and makes the view visible. destory hides it and drops the background, and getData
 * returns the bean it was built with.
 */
package com.e0575.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.alex.e.R;
import com.e0575.bean.HongBaoBean;
import com.e0575.util.UiUtil;

import java.util.Random;

public class HongBaoView extends View {
    private HongBaoBean mData;

    private RelativeLayout.LayoutParams mLayoutParams;
    // 福袋实际尺寸
    private int mWidth;
    private int mHeight;
    // 福袋显示区域
    private Display display;
    private int showAreaWidth;
    private int showAreaHeight;

    public HongBaoView(Context context) {
        super(context);
    }

    public HongBaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HongBaoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HongBaoView(Context context, HongBaoBean data) {
        this(context);

        mData = data;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        mWidth = UiUtil.dip2px(110);
        mHeight = UiUtil.dip2px(110);
        // The area is the screen size minus the view size, so the random margins keep the view
        // fully on screen; for example, a 1080-pixel width and a 330-pixel view give a leftMargin
        // in [0, 750). If the screen is not larger than the view, nextInt throws
        // IllegalArgumentException.
        showAreaWidth = display.getWidth() - mWidth;
        showAreaHeight = display.getHeight() - mHeight;

        // The margins only place the view when its parent is a RelativeLayout.
        mLayoutParams = new RelativeLayout.LayoutParams(mWidth, mHeight);

        int marginTop = new Random().nextInt(showAreaHeight);
        int marginLeft = new Random().nextInt(showAreaWidth);
        mLayoutParams.topMargin = marginTop;
        mLayoutParams.leftMargin = marginLeft;

        setLayoutParams(mLayoutParams);
        // The resource must be an animation-list for the AnimationDrawable cast to succeed; the
        // frames start playing while the view is still GONE.
        setBackgroundResource(R.anim.anim_fudai);
        // 获取AnimationDrawable对象
        AnimationDrawable frameAnimation = (AnimationDrawable) getBackground();
        // 开始播放逐帧动画
        frameAnimation.start();
        setVisibility(View.GONE);
    }

    /**
     * 开始显示福袋动画
     */
    public void show() {
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_hongbao_show);
        startAnimation(animation);
        setVisibility(View.VISIBLE);
    }

    public void destory() {
        setVisibility(View.GONE);
        setBackground(null);
    }

    public HongBaoBean getData() {
        return mData;
    }
}
