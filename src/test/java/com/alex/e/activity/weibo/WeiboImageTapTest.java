package com.alex.e.activity.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.im.SomeImage;
import com.alex.e.stubserver.State;
import com.alex.e.view.NineGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 4: a picture on a weibo's page (type 37), tapped, opens the image viewer on that picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeiboImageTapTest {
    @Test
    public void tappedPictureOpensTheViewer() throws Exception {
        State st = StartHelper.server().state();
        State.Weibo w = st.addWeibo(st.addUser("摄影", null, "secret1").uid, "两张街景");
        w.images.add(st.config.apiRoot + "static/upload/street1.png");
        w.images.add(st.config.apiRoot + "static/upload/street2.png");

        Activity feed = StartHelper.settle(StartHelper.start(SimpleActivity.createIntentWithTexts(
                RuntimeEnvironment.getApplication(), 37, w.mid, null)), 10);
        ((NineGridView) feed.findViewById(R.id.miv_images).findViewById(R.id.nineGridView)).findItemView(1).performClick();
        Intent viewer = shadowOf(feed).getNextStartedActivity();
        assertEquals(ImageViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(w.images.get(1), viewer.<SomeImage>getParcelableArrayListExtra("1").get(1).url);
        Activity shown = StartHelper.settle(StartHelper.start(viewer), 5);
        assertTrue(StartHelper.texts(shown).toString(), StartHelper.texts(shown).contains("2/2"));
    }
}
