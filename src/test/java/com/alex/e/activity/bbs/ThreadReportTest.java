package com.alex.e.activity.bbs;

import static org.junit.Assert.assertEquals;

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

/** Job 8: a report written on the report page (type 6) reaches the server with its reason. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ThreadReportTest {
    @Test
    public void reportIsSent() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("reportedAuthor", null, "secret1");
        State.User me = BbsTestSupport.signIn("reporter");
        State.Topic t = st.addTopic(BbsTestSupport.firstForum().fid, author.uid, "低价转让", "加微信");

        Activity a = StartHelper.settle(StartHelper.start(SimpleActivity.createIntentWithTexts(RuntimeEnvironment.getApplication(), 6, t.tid, null)), 5);
        ((EditText) a.findViewById(R.id.et_desc_thread_report)).setText("广告");
        a.findViewById(R.id.right2).performClick();
        StartHelper.settle(a, 5);

        assertEquals(1, t.reports.size());
        assertEquals(me.uid + "::广告", t.reports.get(0));
    }
}
