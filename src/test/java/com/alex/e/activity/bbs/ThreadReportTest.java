package com.alex.e.activity.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 14: a thread is reported from its share sheet; a user is reported with a reason picked from the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThreadReportTest {
    @Test
    public void threadReportIsSent() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("reportedAuthor", null, "secret1");
        State.User me = StartHelper.signIn("reporter");
        State.Topic t = st.addTopic(BbsTestSupport.firstForum().fid, author.uid, "低价转让", "加微信");

        Activity a = BbsTestSupport.openThread("低价转让");
        assertTrue(StartHelper.tap(a, "分享"));
        StartHelper.settle(a, 3);
        assertTrue(StartHelper.tap(a, "举报"));
        a = StartHelper.settle(a, 5);
        ((EditText) a.findViewById(R.id.et_desc_thread_report)).setText("广告");
        a.findViewById(R.id.right2).performClick();
        StartHelper.settle(a, 5);

        assertEquals(1, t.reports.size());
        assertEquals(me.uid + "::广告", t.reports.get(0));
    }

    /** The user report page (type 46, as a letter's menu opens it): its reason rows mark the picked one. */
    @Test
    public void userReportTakesAPickedReason() throws Exception {
        State st = StartHelper.server().state();
        State.User other = st.addUser("rudeUser", null, "secret1");
        State.User me = StartHelper.signIn("userReporter");

        Activity a = StartHelper.settle(StartHelper.start(SimpleActivity.createIntentWithListAndIndex(
                RuntimeEnvironment.getApplication(), 46, other.uid, null, null, 0)), 5);
        assertTrue(StartHelper.tap(a, "辱骂"));
        StartHelper.settle(a, 2);
        StartHelper.png(a, 1080, 1920, "target/user-report.png");
        assertTrue(StartHelper.tap(a, "提交"));
        StartHelper.settle(a, 5);
        assertTrue(st.reports.toString(), st.reports.contains("user:" + other.uid + ":" + me.uid + ":辱骂"));
    }
}
