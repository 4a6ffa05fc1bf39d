/*
 * Builds a 300 ms vertical slide measured in the view's own height.
 */
package com.alex.app.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlideAnimationUtil {
    // direction > 0 时从原位滑出到下方，否则从下方滑入
    public static TranslateAnimation createSlideAnimation(int direction) {
        // X stays fixed. For direction 1 the Y offset runs from 0 to one height; for 0 or below it
        // runs from one height back to 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, direction > 0 ? 0.0f : 1.0f,
                Animation.RELATIVE_TO_SELF, direction > 0 ? 1.0f : 0.0f);
        translateAnimation.setDuration(300L);//动画播放时间
        return translateAnimation;
    }
}
