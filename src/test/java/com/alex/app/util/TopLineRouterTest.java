package com.alex.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.alex.e.StartHelper;
import com.alex.e.activity.bbs.ForumActivity;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Rules: which screen a headline / ad entry opens by its viewtype, and that its click is always counted. */
@RunWith(RobolectricTestRunner.class)
public class TopLineRouterTest {

    private static TopLine entry(String viewtype) {
        TopLine t = new TopLine();
        t.viewtype = viewtype;
        return t;
    }

    /**
     * Returns the intent the entry started, or null if none; reading it removes it from the queue,
     * so the next open starts clean.
     */
    private static Intent open(Activity host, TopLine t) {
        TopLineRouter.open(host, t);
        return Shadows.shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void eachViewTypeOpensItsScreenWithItsId() throws Exception {
        StartHelper.server();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        TopLine forum = entry("forum");
        forum.fid = "12";
        Intent i = open(host, forum);
        assertEquals(ForumActivity.class.getName(), i.getComponent().getClassName());
        // The screens' ids go under the extra keys "1", "tid" and "0"; a changed key fails here.
        assertEquals("12", i.getStringExtra("1"));

        TopLine thread = entry("thread");
        thread.tid = "345";
        i = open(host, thread);
        assertEquals(ThreadActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("345", i.getStringExtra("tid"));

        // a live entry may carry its id in either field
        TopLine live = entry("zhibo_info");
        live.zhiboid = "67";
        i = open(host, live);
        assertEquals(LiveActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("67", i.getStringExtra("0"));
    }

    @Test
    public void anEntryWithoutATargetOpensNothingButItsClickIsCounted() throws Exception {
        State.Ad ad = StartHelper.server().state().addAd(false, "活动", "");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        TopLine web = entry("url");
        web.id = ad.id;
        assertNull(open(host, web));
        // Neither id field is set, so this live entry opens nothing.
        assertNull(open(host, entry("zhibo_info")));
        assertNull(open(host, entry("no_such_type")));

        // The click is reported asynchronously, so the test polls for up to 5 s; only the url
        // entry carries ad.id, so exactly one click is expected.
        StartHelper.waitFor(() -> ad.clicks != 0, 5);
        assertEquals(1, ad.clicks);
    }
}
