package com.alex.e.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alex.e.StartHelper;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job: browse the local-life services of tab 1 (LifeFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LifeServicesTest {

    @Test
    public void lifeTabShowsTheServicesAndTheLifeForumThreads() throws Exception {
        StubServer server = StartHelper.server();
        State st = server.state();
        State.User author = st.addUser("生活达人", "13800000041", "secret41");
        String lifeFid = null;
        for (State.Forum f : st.forums.values()) if (lifeFid == null && "生活".equals(f.group)) lifeFid = f.fid;
        st.addTopic(lifeFid, author.uid, "周末哪里好玩", "求推荐");

        Activity main = HomeTestSupport.openMain();
        assertTrue(StartHelper.tap(main, st.config.tabNames.get("left")));
        main = StartHelper.settle(main, 10);
        List<String> texts = StartHelper.texts(main);
        // the named services (the top and bottom ones are pictures) and the life forum's threads
        assertTrue(texts.toString(), texts.contains("查快递"));
        assertTrue(texts.toString(), texts.contains("周末哪里好玩"));
        StartHelper.png(main, 1080, 1920, "target/life-tab.png");

        // a service opens its page and the tap is counted
        State.LifeService express = null;
        for (State.LifeService l : st.lifeServices) if ("查快递".equals(l.name)) express = l;
        assertTrue(StartHelper.tap(main, "查快递"));
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(express.jumpUrl, opened.getStringExtra("URL"));
        for (int i = 0; i < 50 && express.clicks == 0; i++) {
            StartHelper.idle(100);
            Thread.sleep(20);
        }
        assertEquals(1, express.clicks);
    }
}
