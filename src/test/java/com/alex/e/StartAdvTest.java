package com.alex.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.app.util.PrefUtil;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.fragment.misc.StartAdvFragment;
import com.alex.e.stubserver.StubServer;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** A start that cached today's open-screen ad shows it on the next start, then goes on to main. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartAdvTest {
    private StubServer server;

    /**
     * Ads live in the JVM-wide server's state; clearing them keeps later tests from starting with
     * an open-screen ad.
     */
    @After
    public void noAds() {
        server.state().openAds.clear();
    }

    private static Fragment shown(Activity start) {
        return ((FragmentActivity) start).getSupportFragmentManager().findFragmentById(R.id.fg_container);
    }

    @Test
    public void todaysCachedAdShowsWithItsCountdownAndGoesToMain() throws Exception {
        server = StartHelper.server();
        Application app = RuntimeEnvironment.getApplication();
        PrefUtil.putBoolean(app, "Yisi", true);
        PrefUtil.putBoolean(app, "AUTO_LOGIN", true);
        server.state().addAd(true, "开屏广告", "http://client.portal.example/adv");
        // the first start fetches the global setting, saves today's ad image, and goes on to main
        Activity first = StartHelper.settle(StartHelper.launch(app), 20, false);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(StartHelper.callsSince(0).contains("GET /static/adv/"));
        // Marks the log position before the second start, so only that start's requests are
        // inspected.
        int calls = server.log.size();

        // the next start shows it: the countdown runs, so wait for the page, not for still texts
        Activity start = StartHelper.launch(app);
        StartHelper.waitFor(() -> shown(start) instanceof StartAdvFragment, 10);
        assertTrue(shown(start) instanceof StartAdvFragment);
        assertEquals(View.VISIBLE, start.findViewById(R.id.layout_step).getVisibility());
        assertTrue(((TextView) start.findViewById(R.id.tv_step)).getText().toString().matches("[1-4]s"));
        String again = StartHelper.callsSince(calls);
        // The second start still fetches the global setting but does not download the image again.
        assertTrue(again.contains("other.globalSetting") && !again.contains("/static/adv/"));
        // Nothing has started yet, so the ad page is still holding the start while its countdown
        // runs.
        assertEquals(null, Shadows.shadowOf(start).peekNextStartedActivity());
        // the page shows the saved image (not its placeholder), without letting the clock run
        ImageView ad = start.findViewById(R.id.iv_ad);
        // A step of 0 keeps the clock still, so the countdown cannot end and leave the page before
        // the image loads.
        StartHelper.waitFor(() -> ad.getDrawable() instanceof GlideBitmapDrawable, 5, 0);
        assertTrue(ad.getDrawable() instanceof GlideBitmapDrawable);

        // Tapping the countdown skips the rest of the wait and goes straight to main.
        assertTrue(start.findViewById(R.id.layout_step).performClick());
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
