package com.alex.e.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.misc.FeedBackActivity;
import com.alex.e.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Send feedback (FeedBackActivity) from the form; the server receives it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FeedbackTest {

    @After
    public void logOut() {
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void feedbackIsSent() throws Exception {
        StubServer server = StartHelper.server();
        // Server state outlives a test, so old feedback is cleared; otherwise the size check
        // counts earlier sends.
        server.state().feedback.clear();
        // A null user means this runs as a guest.
        Activity page = PeopleTestSupport.fromMenu(null, "我的设置", 5);
        assertTrue(StartHelper.tap(page.getWindow().getDecorView(), "意见反馈"));
        page = StartHelper.settle(page, 5);

        PeopleTestSupport.type(page, R.id.et_phone_num, "13700000131");
        PeopleTestSupport.type(page, R.id.et_content, "列表页打不开");
        PeopleTestSupport.click(page, R.id.tv_ok);
        assertEquals(1, server.state().feedback.size());
        // The server stores phone and content joined by "|".
        assertTrue(server.state().feedback.get(0).contains("13700000131|列表页打不开"));
    }
}
