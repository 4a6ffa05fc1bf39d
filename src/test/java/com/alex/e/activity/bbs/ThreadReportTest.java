package com.alex.e.activity.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A thread is reported from its share sheet; a user is reported with a reason picked from the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThreadReportTest {
    @Test
    public void threadReportIsSent() throws Exception {
        State st = StartHelper.server().state();
        // The author needs no phone; only the reporter is signed in.
        State.User author = st.addUser("reportedAuthor", null, "secret1");
        State.User me = StartHelper.signIn("reporter");
        State.Topic t = st.addTopic(BbsTestSupport.firstForum().fid, author.uid, "低价转让", "加微信");

        Activity a = BbsTestSupport.openThread("低价转让");
        // The report entry sits in the share sheet, so the sheet is opened first and given time to
        // show.
        assertTrue(StartHelper.tap(a, "分享"));
        StartHelper.settle(a, 3);
        assertTrue(StartHelper.tap(a, "举报"));
        // From here on, `a` is the report screen that settle returns.
        a = StartHelper.settle(a, 5);
        ((EditText) a.findViewById(R.id.mEtDesc)).setText("广告");
        // right2 sends the report; the count below shows whether it reached the server.
        a.findViewById(R.id.right2).performClick();
        StartHelper.settle(a, 5);

        assertEquals(1, t.reports.size());
        // A thread report is kept as the reporter's uid, "::", then the typed text.
        assertEquals(me.uid + "::广告", t.reports.get(0));
    }

    /** From the thread, the author's home page: 更多 → 举报 reports the user with the reason picked from the list. */
    @Test
    public void userReportFromTheAuthorsHomePage() throws Exception {
        State st = StartHelper.server().state();
        State.User other = st.addUser("rudeUser", null, "secret1");
        State.User me = StartHelper.signIn("userReporter");
        st.addTopic(BbsTestSupport.firstForum().fid, other.uid, "骂人的帖", "内容");

        Activity a = BbsTestSupport.openThread("骂人的帖");
        assertTrue(StartHelper.tap(a, "rudeUser"));
        Activity home = StartHelper.settle(a, 10);
        StartHelper.waitFor(home, "骂人的帖", 10);
        home.findViewById(R.id.personal_center_more).performClick();
        // The more-menu opens in a popup window outside the activity's views, so 举报 is looked up
        // in the latest popup's content view.
        StartHelper.settle(home, 2, false);
        assertTrue(StartHelper.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "举报"));
        Activity report = StartHelper.settle(home, 5);
        assertTrue(StartHelper.tap(report, "辱骂"));
        StartHelper.settle(report, 2);
        StartHelper.png(report, 1080, 1920, "target/user-report.png");
        assertTrue(StartHelper.tap(report, "提交"));
        StartHelper.settle(report, 5);
        // User reports land in the state's shared list as "user:" then reported uid, reporter uid
        // and reason.
        assertTrue(st.reports.toString(), st.reports.contains("user:" + other.uid + ":" + me.uid + ":辱骂"));
    }

    /** From the 随拍 tab, a weibo's page: its menu's 举报 sends the reason picked from the list and added to in the screen's box. */
    @Test
    public void weiboReportTakesAPickedReason() throws Exception {
        State st = StartHelper.server().state();
        State.User other = st.addUser("rudeWeiboUser", null, "secret1");
        State.User me = StartHelper.signIn("weiboReporter");
        State.Weibo w = st.addWeibo(other.uid, "骂人的随拍");
        w.tagid = "2"; // the tab opens on this tag

        Activity main = StartHelper.openTab(2);
        StartHelper.waitFor(main, "骂人的随拍", 10);
        assertTrue(StartHelper.tapRow(main, "骂人的随拍"));
        Activity detail = StartHelper.settle(main, 10);
        detail.findViewById(R.id.ibManage).performClick();
        StartHelper.settle(detail, 2, false);
        // On failure the message lists the texts on screen.
        assertTrue(StartHelper.texts(detail).toString(), StartHelper.tap(detail, "举报"));
        Activity report = StartHelper.settle(detail, 5);
        assertTrue(StartHelper.texts(report).toString(), StartHelper.tap(report, "广告信息"));
        StartHelper.settle(report, 2);
        ((EditText) report.findViewById(R.id.mEtDesc)).append("，加微信");
        StartHelper.png(report, 1080, 1920, "target/weibo-report.png");
        report.findViewById(R.id.right2).performClick();
        StartHelper.settle(report, 5);
        // Weibo reports are kept as "weibo:" then the weibo's mid, the reporter's uid and the
        // box's full text.
        assertTrue(st.reports.toString(), st.reports.contains("weibo:" + w.mid + ":" + me.uid + ":广告信息，加微信"));
    }
}
