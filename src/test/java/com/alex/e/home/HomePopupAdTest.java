package com.alex.e.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.stubserver.State;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The home tab's popup ad (adv.indexOpen, AdDialog): a tap on its picture opens the ad's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePopupAdTest {

    @Test
    public void thePopupAdOpensItsPageAndCountsTheTap() throws Exception {
        State st = StartHelper.server().state();
        // The intent's URL extra is compared with this exact string below.
        State.Ad ad = st.addAd(false, "周末市集", st.config.apiRoot + "news/show.html?id=1");

        Activity main = HomeTestSupport.openMain();
        // The dialog opens after the start's own requests, so wait for its text rather than
        // reading the screen at once.
        StartHelper.waitFor(main, "周末市集", 10);
        assertTrue(StartHelper.texts(main).toString(), StartHelper.texts(main).contains("周末市集"));
        // the ad dialog is the last window
        List<View> windows = StartHelper.windows(main);
        View picture = windows.get(windows.size() - 1).findViewById(R.id.iv_icon);
        StartHelper.png(main, 1080, 1920, "target/home-popup-ad.png");
        assertTrue(picture.performClick());
        // The tap's web screen is the next started activity. Nothing is started between the click
        // and this read.
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ad.url, opened.getStringExtra("URL"));
        // The click count reaches the stub server asynchronously. Asserting exactly one also
        // catches a doubled count.
        StartHelper.waitFor(() -> ad.clicks != 0, 5);
        assertEquals(1, ad.clicks);
    }
}
