package com.alex.e.activity.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A thread opened from the forum tab is favourited, liked and shared to WeChat from its share sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ThreadLikeFavouriteTest {
    @Test
    public void likeFavouriteAndShare() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("likedAuthor", null, "secret1");
        // The thread's author is another user; this user is the one who collects and likes it.
        State.User me = StartHelper.signIn("liker");
        State.Topic t = st.addTopic(BbsTestSupport.firstForum().fid, author.uid, "春天的花", "开得正好");

        Activity a = BbsTestSupport.openThread("春天的花");
        a.findViewById(R.id.bottom_collect).performClick();
        StartHelper.settle(a, 5);
        assertTrue(t.collectedBy.contains(me.uid));
        // the server's prompt shows (its show_time says for how long)
        assertEquals("收藏成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_message)).getText().toString());

        // The like button under the starter's text.
        StartHelper.waitFor(a, "支持", 10);
        assertTrue(StartHelper.tap(a, "支持"));
        StartHelper.settle(a, 5);
        assertTrue(t.praisedBy.contains(me.uid));
        // tv_succes shows the like count: 1 after this single like.
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_succes)).getText().toString());
        // Tapped again, the like button lists who liked.
        a.findViewById(R.id.thread_praise_landlord).performClick();
        Activity likers = StartHelper.settle(a, 5);
        StartHelper.waitFor(likers, "liker", 10);
        assertTrue(StartHelper.texts(likers).toString(), StartHelper.texts(likers).contains("liker"));
        // Closes the likers page so the taps below reach the thread again.
        likers.finish();

        assertTrue(StartHelper.tap(a, "分享"));
        StartHelper.settle(a, 3);
        assertTrue(StartHelper.tap(a, "微信"));
        StartHelper.settle(a, 5);
        // The share count arrives after the sheet closes. The assertion below then proves it was
        // counted exactly once.
        StartHelper.waitFor(() -> t.shares != 0, 10);
        assertEquals(1, t.shares);
    }
}
