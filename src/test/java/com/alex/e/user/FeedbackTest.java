package com.alex.e.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.e.R;
import com.alex.e.activity.misc.FeedBackActivity;
import com.alex.e.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 13: send feedback (FeedBackActivity); the server keeps it and the screen thanks the user. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackIsSent() throws Exception {
        StubServer server = PeopleTestSupport.server();
        server.state().feedback.clear();
        Activity page = PeopleTestSupport.start(FeedBackActivity.createIntent(RuntimeEnvironment.getApplication(), null), 5);

        PeopleTestSupport.type(page, R.id.et_phone_num, "13700000131");
        PeopleTestSupport.type(page, R.id.et_content, "列表页打不开");
        PeopleTestSupport.click(page, R.id.tv_ok);
        assertEquals(1, server.state().feedback.size());
        assertTrue(server.state().feedback.get(0).contains("13700000131|列表页打不开"));
        assertTrue(PeopleTestSupport.shown(page), PeopleTestSupport.shown(page).contains("感谢您的反馈"));
    }
}
