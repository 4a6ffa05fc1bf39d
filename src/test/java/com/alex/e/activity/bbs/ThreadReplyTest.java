package com.alex.e.activity.bbs;

import static org.junit.Assert.assertEquals;

import com.alex.e.StartHelper;
import com.alex.e.bean.community.ThreadReplyInfo;
import com.alex.e.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

/** Job 5: a reply typed in the reply screen reaches the thread on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ThreadReplyTest {
    @Test
    public void replyIsPosted() throws Exception {
        State st = StartHelper.server().state();
        State.User me = BbsTestSupport.signIn("replier");
        State.Topic t = st.addTopic(BbsTestSupport.firstForum().fid, me.uid, "求推荐理发店", "附近哪家好");
        ThreadReplyInfo info = new ThreadReplyInfo();
        info.mTid = t.tid;
        info.mFid = t.fid;

        ThreadReplyActivity a = Robolectric.buildActivity(ThreadReplyActivity.class,
                ThreadReplyActivity.newIntent(RuntimeEnvironment.getApplication(), info)).setup().get();
        a.mEtInput.setText("街口那家不错");
        a.mTvSend.performClick();
        StartHelper.settle(a, 10);

        assertEquals(1, t.replies.size());
        assertEquals("街口那家不错", t.replies.get(0).content);
        assertEquals(me.uid, t.replies.get(0).uid);
    }
}
