package com.alex.e.activity.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The reply screen opened from a thread's reply bar opens the picture and the voice panel
 * from its input bar, and sends a reply to the thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThreadReplyTest {
    @Test
    public void replyIsPosted() throws Exception {
        State st = StartHelper.server().state();
        // replying needs a bound phone
        State.User me = st.addUser("replier", "13800000231", "secret1");
        StartHelper.logIn(me);
        State.Topic t = st.addTopic(BbsTestSupport.firstForum().fid, me.uid, "求推荐理发店", "附近哪家好");

        Activity thread = BbsTestSupport.openThread("求推荐理发店");
        assertTrue(StartHelper.tap(thread, "说点什么..."));
        Activity a = StartHelper.settle(thread, 5);
        assertTrue(a.getClass().getName(), a instanceof ThreadReplyActivity);
        ThreadReplyActivity reply = (ThreadReplyActivity) a;
        a.findViewById(R.id.iv_image).performClick();
        StartHelper.idle(500);
        assertTrue("picture panel", reply.presenter.getSecondPlugin().isShown());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        a.findViewById(R.id.iv_voice).performClick();
        StartHelper.idle(500);
        assertTrue("voice panel", reply.presenter.getFirstPlugin().isShown());
        StartHelper.png(a, 1080, 1920, "target/thread-reply.png");
        ((EditText) a.findViewById(R.id.iv_keyboard)).setText("街口那家不错");
        assertTrue(StartHelper.tap(a, "发送"));
        StartHelper.settle(a, 10);

        assertEquals(1, t.replies.size());
        assertEquals("街口那家不错", t.replies.get(0).content);
        assertEquals(me.uid, t.replies.get(0).uid);
    }
}
