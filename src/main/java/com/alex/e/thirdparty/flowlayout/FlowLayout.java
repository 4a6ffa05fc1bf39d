/*
 * Lays out children left to right and starts a new row when the next child, margins included,
 * would overflow the width inside the padding. onMeasure and onLayout apply the same wrapping
 * rule, so the measured height matches the rows actually laid out. Rows are separated by
 * lineSpacing, and each row is as tall as its tallest child including vertical margins. Children
 * marked GONE take no space in either pass.
 */
package com.alex.e.thirdparty.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alex.e.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局
 */
public class FlowLayout extends ViewGroup {

    /**
     * Filled by every onLayout pass with the number of children placed on each row, top row first.
     */
    List<Integer> childCountPerLine = new ArrayList<>();

    private int lineSpacing = 0;//行间距


    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams, so their layout margins are honoured
        // by both passes.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }


    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        // Reads the styleable attribute at index 1 as a pixel size, defaulting to 0 when it is not
        // set.
        lineSpacing =  a.getDimensionPixelSize(1,0);
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();
        int topPadding = getPaddingTop();
        int width = r - l;
        // Padding counts as used width, so the wrap test compares against the full width.
        int currentLineUsedWidth = leftPadding + rightPadding;
        // 当前排已有的控件数
        int currentChildCount = 0;
        // 当前排的最大高度（含margin）
        int maxLineHeight = 0;
        // 当前排下一个控件的起始x
        int currentLineLeft = leftPadding;
        childCountPerLine.clear();//每一行排几个

        for (int i = 0; i < getChildCount(); i++) {//遍历子控件
            View child = getChildAt(i);
            if(child.getVisibility()==View.GONE) continue;
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int layoutL;
            int layoutT;
            int layoutR;
            int layoutB;
            int usedWidthPlus = 0;
            int childHeightPlus = 0;
            // Children without MarginLayoutParams are placed with no margins.
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) child.getLayoutParams();
                layoutL = currentLineLeft + marginLayoutParams.leftMargin;
                layoutT = topPadding + marginLayoutParams.topMargin;
                layoutR = layoutL + childWidth;
                layoutB = layoutT + childHeight;
                usedWidthPlus = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
                childHeightPlus = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            } else {
                layoutL = currentLineLeft;
                layoutT = topPadding;
                layoutR = layoutL + childWidth;
                layoutB = layoutT + childHeight;
            }
            usedWidthPlus += childWidth;
            childHeightPlus += childHeight;
            // Example: width 300, padding 10 + 10, three 120 px children without margins. The
            // first fits (20 + 120 = 140), the second fits (260), and the third would reach 380,
            // so it wraps and a count of 2 is recorded for the first row.
            if ((currentLineUsedWidth + usedWidthPlus) <= width) {//不需要换行
            } else {//需要换行
                //换行重置参数
                childCountPerLine.add(currentChildCount);
                // The next row starts below the tallest child of the finished row plus the
                // spacing. A first child wider than the row also takes this branch, recording a
                // row of 0 children and moving down only by lineSpacing.
                topPadding += maxLineHeight + lineSpacing;
                currentLineUsedWidth = leftPadding + rightPadding;
                currentLineLeft = leftPadding;
                //重新定位layoutL，layoutT，layoutR，layoutB
                if (child.getLayoutParams() instanceof MarginLayoutParams) {
                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) child.getLayoutParams();
                    layoutL = currentLineLeft + marginLayoutParams.leftMargin;
                    layoutT = topPadding + marginLayoutParams.topMargin;
                    layoutR = layoutL + childWidth;
                    layoutB = layoutT + childHeight;
                } else {
                    layoutL = currentLineLeft;
                    layoutT = topPadding;
                    layoutR = layoutL + childWidth;
                    layoutB = layoutT + childHeight;
                }
                currentChildCount = 0;
                maxLineHeight = 0;
            }
            child.layout(layoutL, layoutT, layoutR, layoutB);
            currentChildCount++;
            if (childHeightPlus > maxLineHeight) {
                maxLineHeight = childHeightPlus;
            }
            currentLineUsedWidth += usedWidthPlus;
            currentLineLeft += usedWidthPlus;
        }
        // Records the last row, which never meets a wrap.
        childCountPerLine.add(currentChildCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();
        int topPadding = getPaddingTop();
        int bottomPadding = getPaddingBottom();

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int currentLineUsedWidth = leftPadding + rightPadding;
        int maxHeight = 0;

        //遍历孩子，找出父容器的 宽，高（期望值）
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if(child.getVisibility()==View.GONE) continue;
            int childWidthPlus = 0;
            int childHeightPlus = 0;

            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                // The running top offset is passed as height already used, so children on lower
                // rows are measured against less remaining height.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, topPadding);
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) child.getLayoutParams();
                childWidthPlus = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
                childHeightPlus = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            childWidthPlus += childWidth;
            childHeightPlus += childHeight;
            // Same wrap test as onLayout, using the width from the spec in place of r - l.
            if ((currentLineUsedWidth + childWidthPlus) <= width) {//不用换行
            } else {//换行重置参数
                //y轴叠加一行
                topPadding += maxHeight + lineSpacing;
                //重置已用width,maxHeight
                currentLineUsedWidth = leftPadding + rightPadding;
                maxHeight = 0;
            }
            if (childHeightPlus > maxHeight) {
                maxHeight = childHeightPlus;
            }
            currentLineUsedWidth += childWidthPlus;
        }

        int layoutW = width;
        // The width always comes from the spec. An EXACTLY height is kept as given; otherwise the
        // height is the top of the last row plus its tallest child plus bottom padding.
        int layoutH = heightMode == MeasureSpec.EXACTLY ? height : topPadding + maxHeight + bottomPadding;
        setMeasuredDimension(layoutW, layoutH);

    }

}
