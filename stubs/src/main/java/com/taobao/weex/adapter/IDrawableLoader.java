// Stand-in for the Weex SDK (needs its native JS engine and renderer, not served here).
package com.taobao.weex.adapter;

import android.graphics.drawable.Drawable;

public interface IDrawableLoader {
    interface DrawableTarget {
        void setDrawable(Drawable drawable, boolean resetBounds);
    }

    void setDrawable(String url, DrawableTarget target, DrawableStrategy strategy);
}
