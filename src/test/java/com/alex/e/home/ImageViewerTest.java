package com.alex.e.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.e.activity.common.NoTopBarActivity;
import com.alex.e.fragment.bbs.LongImageFragment;
import com.alex.e.stubserver.StubServer;
import com.google.common.collect.Lists;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job: view images (ImageViewPagerActivity, AlbumFragment) and a long image (NoTopBarActivity 3). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerTest {

    @Test
    public void theViewerPagesThroughTheImagesAndALongImageOpens() throws Exception {
        StubServer server = StartHelper.server();
        Context ctx = RuntimeEnvironment.getApplication();
        String root = server.state().config.apiRoot;
        ArrayList<String> urls = Lists.newArrayList(root + "static/upload/a.png", root + "static/upload/b.png");

        Activity viewer = StartHelper.settle(StartHelper.start(
                ImageViewPagerActivity.createIntentForUrls(ctx, 1, urls, false, true)), 5);
        assertTrue(StartHelper.texts(viewer).toString(), StartHelper.texts(viewer).contains("2/2"));
        StartHelper.png(viewer, 1080, 1920, "target/image-viewer.png");
        ((ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(0);
        viewer = StartHelper.settle(viewer, 3);
        assertTrue(StartHelper.texts(viewer).toString(), StartHelper.texts(viewer).contains("1/2"));

        // 长图 opens the shown image as a long image
        assertTrue(StartHelper.tap(viewer, "长图"));
        NoTopBarActivity longImage = (NoTopBarActivity) StartHelper.settle(
                StartHelper.start(Shadows.shadowOf(viewer).getNextStartedActivity()), 5);
        assertFalse(longImage.isFinishing());
        assertTrue(longImage.getCurrentFragment() instanceof LongImageFragment);
    }
}
