package com.alex.e.activity.weibo;

import android.view.View;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.thirdparty.bottombar.BottomBar;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** The weibo tests' shared steps: the app started to its 随拍 (or another) tab, the tab's view, waiting for a condition. */
final class WeiboTestSupport {
    private WeiboTestSupport() {
    }

    /** Launches the app to the main screen (the signed-in user kept) and taps the bottom bar's 随拍 tab. */
    static MainActivity openTab() throws Exception {
        return openTab(2);
    }

    /** As {@link #openTab()}, tapping the bottom bar's tab at {@code index}. */
    static MainActivity openTab(int index) throws Exception {
        MainActivity main = (MainActivity) StartHelper.launchPastStart();
        ((BottomBar) main.findViewById(R.id.bottomBar)).getTab(index).performClick();
        StartHelper.settle(main, 15, false);
        return main;
    }

    /** The 随拍 tab's own view: the page of the main pager that holds the publish bar's label. */
    static View tabView(MainActivity main) {
        View v = StartHelper.find(main.getWindow().getDecorView(), "发主题");
        while (v != null && !(v.getParent() instanceof android.support.v4.view.ViewPager)) v = (View) v.getParent();
        return v;
    }

    /** Runs the main looper (HTTP answers arrive on other threads) until the condition holds, at most seconds. */
    static boolean waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.call()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
