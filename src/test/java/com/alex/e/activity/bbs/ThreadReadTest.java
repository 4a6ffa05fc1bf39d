package com.alex.e.activity.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.alex.app.adapter.home.ThreadPostAdapter;
import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.bean.bbs.ThreadTypeWrapper;
import com.alex.e.stubserver.State;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 3: a thread shows its text and replies, and its poll is voted through the thread page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ThreadReadTest {
    @Test
    public void threadShowsRepliesAndTakesAVote() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("threadAuthor", null, "secret1");
        State.User me = BbsTestSupport.signIn("threadReader");
        State.Topic t = st.addTopic(BbsTestSupport.firstForum().fid, author.uid, "投票选吃的", "大家来投票");
        t.pollOptions.addAll(Arrays.asList("火锅", "烧烤"));
        st.addReply(t.tid, author.uid, "我选火锅");

        Activity a = StartHelper.settle(StartHelper.start(ThreadActivity.newIntent(RuntimeEnvironment.getApplication(), t.tid, null)), 15);
        String shown = StartHelper.texts(a).toString();
        assertTrue(shown, shown.contains("大家来投票"));
        assertTrue(shown, shown.contains("我选火锅"));

        // The poll row, scrolled into view: tick the second option, then send the vote.
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        List<ThreadTypeWrapper> rows = ((ThreadPostAdapter) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).poll != null) list.scrollToPosition(i);
        StartHelper.settle(a, 3);
        RecyclerView options = (RecyclerView) a.findViewById(R.id.poll_options);
        options.getChildAt(1).performClick();
        a.findViewById(R.id.thread_poll_submit).performClick();
        StartHelper.settle(a, 10);
        assertEquals(Collections.singletonList(1), t.pollVotes.get(me.uid));
    }
}
