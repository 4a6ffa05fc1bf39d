package com.alex.e.activity.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.e.activity.common.NoTopBarActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.bean.im.SomeImage;
import com.alex.e.fragment.bbs.LongImageFragment;
import com.alex.e.stubserver.State;
import com.alex.e.view.MultiImageView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the start, a weibo card's second picture on the 随拍 tab, tapped, opens the image
 * viewer on that picture (2/2); paging back shows 1/2, and 长图 shows it as a long image filling
 * the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeiboImageTapTest {
    @Test
    public void tappedPictureOpensTheViewer() throws Exception {
        State st = StartHelper.server().state();
        State.Weibo w = st.addWeibo(st.addUser("摄影", null, "secret1").uid, "两张街景");
        w.tagid = "2";
        // Both pictures live under the stub server's API root, so the viewer and the long-image
        // page download them from it.
        w.images.add(st.config.apiRoot + "static/upload/street1.png");
        w.images.add(st.config.apiRoot + "static/upload/street2.png");
        StartHelper.signIn("看客");

        MainActivity main = StartHelper.openTab(2);
        StartHelper.png(main, 1080, 1920, "target/weibo-feed-images.png");
        View card = StartHelper.row(StartHelper.find(WeiboTestSupport.tabView(main), "两张街景"));
        ((MultiImageView) card.findViewById(R.id.ll_content_multi_image)).getChildView(1).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        // Extra "1" carries the card's whole picture list; the tapped picture's URL must sit at
        // index 1 of it.
        assertEquals(w.images.get(1), viewer.<SomeImage>getParcelableArrayListExtra("1").get(1).url);
        Activity shown = StartHelper.settle(StartHelper.start(viewer), 5);
        assertTrue(StartHelper.texts(shown).toString(), StartHelper.texts(shown).contains("2/2"));
        StartHelper.png(shown, 1080, 1920, "target/image-viewer.png");
        ((ViewPager) shown.findViewById(R.id.viewPager)).setCurrentItem(0);
        shown = StartHelper.settle(shown, 3);
        assertTrue(StartHelper.texts(shown).toString(), StartHelper.texts(shown).contains("1/2"));

        assertTrue(StartHelper.tap(shown, "长图"));
        NoTopBarActivity longImage = (NoTopBarActivity) StartHelper.settle(
                StartHelper.start(shadowOf(shown).getNextStartedActivity()), 5);
        assertFalse(longImage.isFinishing());
        assertTrue(longImage.getCurrentFragment() instanceof LongImageFragment);
        // the downloaded picture, decoded, fills the screen
        SubsamplingScaleImageView large = (SubsamplingScaleImageView) longImage.findViewById(R.id.large);
        // Polled because the view decodes asynchronously; 96 is the source width the decoder must
        // report for the downloaded picture.
        assertTrue(StartHelper.waitFor(() -> large.getSWidth() == 96, 5));
        // At xxhdpi (3x) the 360dp screen is 1080 px wide; more than 1500 of the 1920 px height
        // counts as filling the screen.
        assertTrue(large.isShown() && large.getWidth() == 1080 && large.getHeight() > 1500);
        // its first draw loads the picture's tiles
        StartHelper.png(longImage, 1080, 1920, "target/weibo-long-image.png");
        assertTrue(StartHelper.waitFor(() -> large.isImageLoaded(), 3));
        // Taken again after the tiles load, overwriting the first shot of the same file.
        StartHelper.png(longImage, 1080, 1920, "target/weibo-long-image.png");
    }
}
