package com.alex.e.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.alex.e.StartHelper;
import com.alex.e.R;
import com.alex.e.activity.bbs.HomeSpecialActivity;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Browse the local-life services of tab 1 (LifeFragment). */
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
        // Takes the first forum of the 生活 group in the map's order. If there is none, lifeFid
        // stays null and the topic has nowhere to go.
        for (State.Forum f : st.forums.values()) if (lifeFid == null && "生活".equals(f.group)) lifeFid = f.fid;
        st.addTopic(lifeFid, author.uid, "周末哪里好玩", "求推荐");
        // A topic type gives the life forum's list the chip row checked through rv_type below.
        st.forums.get(lifeFid).topicTypes.put("1", "找工作");
        // a top service of the 专题 kind after the site's two, shown as its picture
        State.LifeService special = st.addLifeService("top", "城市专题", null);
        special.viewType = "zt_info";
        special.target.put("ztid", st.addSpecial("城市专题", "").id);

        Activity main = HomeTestSupport.openMain();
        // The tab's label comes from the stub config, so renaming it there doesn't break the tap.
        assertTrue(StartHelper.tap(main, st.config.tabNames.get("left")));
        main = StartHelper.settle(main, 10);
        List<String> texts = StartHelper.texts(main);
        // the named services (the top and bottom ones are pictures) and the life forum's threads
        assertTrue(texts.toString(), texts.contains("查快递"));
        assertTrue(texts.toString(), texts.contains("周末哪里好玩"));
        StartHelper.png(main, 1080, 1920, "target/life-tab.png");
        // at the top the list's own row holds the forum's type chips, and no floating copy lies over the header
        assertTrue(main.findViewById(R.id.rv_type).isShown());
        assertTrue(!main.findViewById(R.id.rv4).isShown());

        // the third picture of the top row, the user's 城市专题, opens the topic and the tap is counted
        RecyclerView top = main.findViewById(R.id.rv_top);
        // Position 2 is the third tile: the site's two top services come first, then this one.
        ImageView tile = (ImageView) top.getLayoutManager().findViewByPosition(2);
        // its picture, not the loading frames
        assertTrue(String.valueOf(tile.getDrawable()), tile.getDrawable() instanceof GlideBitmapDrawable);
        assertTrue(tile.performClick());
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(HomeSpecialActivity.class.getName(), opened.getComponent().getClassName());
        // The topic id travels under the extra key "0".
        assertEquals(special.target.get("ztid"), opened.getStringExtra("0"));
        // The tap is counted asynchronously on the stub server, so wait for it before asserting
        // exactly one.
        StartHelper.waitFor(() -> special.clicks != 0, 5);
        assertEquals(1, special.clicks);
    }
}
