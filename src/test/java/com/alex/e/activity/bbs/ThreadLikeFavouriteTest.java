package com.alex.e.activity.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alex.app.adapter.home.ThreadPostAdapter;
import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.bean.bbs.ThreadTypeWrapper;
import com.alex.e.stubserver.State;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the thread page likes and favourites a thread on the server and shows the server's prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ThreadLikeFavouriteTest {
    @Test
    public void likeAndFavourite() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("likedAuthor", null, "secret1");
        State.User me = BbsTestSupport.signIn("liker");
        State.Topic t = st.addTopic(BbsTestSupport.firstForum().fid, author.uid, "春天的花", "开得正好");

        Activity a = StartHelper.settle(StartHelper.start(ThreadActivity.newIntent(RuntimeEnvironment.getApplication(), t.tid, null)), 15);
        a.findViewById(R.id.bottom_collect).performClick();
        StartHelper.settle(a, 5);
        assertTrue(t.collectedBy.contains(me.uid));
        // the server's prompt shows (its show_time says for how long)
        assertEquals("收藏成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_message)).getText().toString());

        // The like button closes the thread (the row after the starter's text).
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        List<ThreadTypeWrapper> rows = ((ThreadPostAdapter) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).type == 2) list.scrollToPosition(i);
        StartHelper.settle(a, 3);
        a.findViewById(R.id.thread_praise_landlord).performClick();
        StartHelper.settle(a, 5);
        assertTrue(t.praisedBy.contains(me.uid));
    }
}
