/*
 * Chat screen column whose last child is a bottom panel sized to the last known keyboard height.
 * Layout passes compare the bottom edge against the largest bottom seen to report keyboard state
 * codes to a listener: -1 on first layout, -3 while the bottom is below that maximum, -2 once it
 * returns. Size changes that shrink the view by more than 300 pixels record the difference as the
 * new keyboard height.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ChatLinearLayout extends LinearLayout {

    /**
     * Static, so a height learned by one instance presets the panel of every instance created
     * later in the process.
     */
    private static int keyboardHeight = 800;
    private int maxHeight;
    private View menuContainer;
    private boolean initialized;
    private boolean keyboardShown;

    public ChatLinearLayout(Context context) {
        super(context);
    }

    public ChatLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        //拿到最下面的框
        menuContainer = getChildAt(getChildCount() - 1);

        setMenuContainerHeight(keyboardHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Later passes only raise maxHeight, so it tracks the tallest bottom edge seen.
        if (!initialized) {//第一次布局
            initialized = true;
            //首次布局时,用b作为界面的最大高度
            maxHeight = b;
            // 隐藏键盘、底部布局
            if (keyboardListener != null) keyboardListener.onKeyboardStateChanged(-1);

        } else {
            // 非首次布局且最大高度小于现在高度时，记录新的最大高度
            maxHeight = maxHeight < b ? b : maxHeight;
        }
        //最大高度大于b时视为键盘展开
        if (initialized && maxHeight > b) {
            // 键盘展开
            keyboardShown = true;
            // Sent on every layout pass while shrunk, not just when the state changes.
            if (keyboardListener != null) keyboardListener.onKeyboardStateChanged(-3);
        }
        //最大高度恢复为b时视为键盘关闭
        if (initialized && keyboardShown && maxHeight == b) {
            // 键盘关闭
            keyboardShown = false;
            if (keyboardListener != null) keyboardListener.onKeyboardStateChanged(-2);
        }
    }

    private SizeChangedListener sizeChangedListener;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != this.sizeChangedListener) {
            this.sizeChangedListener.onSizeChanged2(w, h, oldw, oldh);
        }

        int heightDiff = oldh - h;
        // Example: oldh 1800 and h 1000 give 800, which becomes the panel height; shrinks of 300
        // or less are ignored.
        if (heightDiff > 300 && null != menuContainer) {
            setMenuContainerHeight(heightDiff);
        }
    }

    public interface SizeChangedListener {
        void onSizeChanged2(int w, int h, int oldw, int oldh);
    }

    private KeyboardChangedListener keyboardListener;
    public void setKeyboardChangedListener(KeyboardChangedListener listener) {
        this.keyboardListener = listener;
    }
    public interface KeyboardChangedListener {
        void onKeyboardStateChanged(int state);
    }

    public void setMenuContainerHeight(int height) {
        if (height > 0) {
            keyboardHeight = height;
            // menuContainer must be set, so this needs onFinishInflate to have run; heights of
            // zero or less are ignored.
            LayoutParams menuParams = (LayoutParams) menuContainer.getLayoutParams();
            // 始终更新最新的高度
            menuParams.height = keyboardHeight;
            menuContainer.setLayoutParams(menuParams);
        }
    }

    public void setOnSizeChangedListener(SizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }


}
