package com.alex.e.user;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My threads (type 34) lists the threads I posted, with the time each was posted; my favourites list the thread collected last first. */
@RunWith(RobolectricTestRunner.class)
public class MyThreadsTest {

    @After
    public void logOut() {
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void myThreadsListsWhatIPosted() throws Exception {
        State st = StartHelper.server().state();
        State.User me = PeopleTestSupport.user("poster_user", "13700000091", "secret9");
        String fid = st.forums.keySet().iterator().next();
        State.Topic t = st.addTopic(fid, me.uid, "我发的第一个帖子", "内容");
        State.Topic older = st.addTopic(fid, me.uid, "先发后收的帖子", "内容");
        // The older thread is dated an hour (3600 s) earlier, so its post order runs against its
        // collect order.
        older.postdate -= 3600;
        State.Topic newer = st.addTopic(fid, me.uid, "后发先收的帖子", "内容");
        newer.collectedBy.add(me.uid);
        // Collect times are keyed "uid|tid". The newer thread was collected 60 s ago and the older
        // one just now.
        st.collectTimes.put(me.uid + "|" + newer.tid, State.now() - 60);
        older.collectedBy.add(me.uid);
        st.collectTimes.put(me.uid + "|" + older.tid, State.now());
        Activity main = PeopleTestSupport.fromMenu(me, null, 0);
        assertTrue(StartHelper.tap(main.getWindow().getDecorView(), "我的帖子"));
        Activity page = StartHelper.settle(main, 10);
        assertTrue(PeopleTestSupport.shown(page), PeopleTestSupport.shown(page).contains("我发的第一个帖子"));
        // postdate is in seconds, so it is multiplied by 1000. The default zone and locale format
        // it as the page does.
        String posted = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t.postdate * 1000));
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains(posted));
        // The page is finished so the next tap lands on the menu again.
        page.finish();

        assertTrue(StartHelper.tap(main.getWindow().getDecorView(), "我的收藏"));
        List<String> favourites = StartHelper.texts(StartHelper.settle(main, 10));
        int last = favourites.indexOf("先发后收的帖子");
        // The thread collected last must come first; -1 (not shown) fails the check.
        assertTrue(favourites.toString(), last >= 0 && last < favourites.indexOf("后发先收的帖子"));
    }
}
