package com.alex.e.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.e.activity.common.NoTopBarActivity;
import com.alex.e.fragment.bbs.LongImageFragment;
import com.alex.e.stubserver.State;
import com.alex.e.view.MultiImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job: view images (ImageViewPagerActivity, AlbumFragment) from a post's pictures, and one as a long image. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerTest {

    @Test
    public void aPostsPicturesOpenInTheViewerAndOneAsALongImage() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("拍照的人", "13800000071", "secret71");
        State.Weibo post = st.addWeibo(author.uid, "三张湖景");
        for (String name : new String[]{"a", "b", "c"}) post.images.add(st.config.apiRoot + "static/upload/" + name + ".png");

        Activity main = HomeTestSupport.openMain();
        assertTrue(HomeTestSupport.tapText(main, st.config.tabNames.get("quanzi")));
        main = StartHelper.settle(main, 10);
        MultiImageView pictures = find(main.getWindow().getDecorView());
        assertNotNull(StartHelper.texts(main).toString(), pictures);
        assertTrue(pictures.getChildAt(1).performClick());
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        Activity viewer = StartHelper.settle(StartHelper.start(open), 5, false);
        assertTrue(viewer instanceof ImageViewPagerActivity);
        assertTrue(StartHelper.texts(viewer).toString(), StartHelper.texts(viewer).contains("2/3"));
        StartHelper.png(viewer, 1080, 1920, "target/image-viewer.png");
        ((ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(2);
        StartHelper.settle(viewer, 3, false);
        assertTrue(StartHelper.texts(viewer).toString(), StartHelper.texts(viewer).contains("3/3"));

        assertTrue(StartHelper.tap(viewer, "长图"));
        Activity longImage = StartHelper.settle(StartHelper.start(Shadows.shadowOf(viewer).getNextStartedActivity()), 5, false);
        assertTrue(((NoTopBarActivity) longImage).getCurrentFragment() instanceof LongImageFragment);
    }

    private static MultiImageView find(View v) {
        if (v instanceof MultiImageView && v.getVisibility() == View.VISIBLE) return (MultiImageView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                MultiImageView hit = find(((ViewGroup) v).getChildAt(i));
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
