/*
 * Drops clicks arriving within 1000 ms of the last accepted one; taps at 0, 600 and 1200 ms run
 * onSafeClick at 0 and 1200 only.
 */
package com.alex.e.misc;

import android.view.View;

/**
 * 防止View被连续点击
 */
public abstract class SafeClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        long timeInterval = now - lastClickTime;
        if (timeInterval > 1000) {
            lastClickTime = now;
            onSafeClick(v);
        }
    }

    public abstract void onSafeClick(View v);
}
