package com.alex.e.user;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My threads (type 34) lists the threads I posted, with the time each was posted. */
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
        State.Topic t = st.addTopic(st.forums.keySet().iterator().next(), me.uid, "我发的第一个帖子", "内容");
        Activity page = PeopleTestSupport.fromMenu(me, "我的帖子", 10);
        assertTrue(PeopleTestSupport.shown(page), PeopleTestSupport.shown(page).contains("我发的第一个帖子"));
        String posted = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t.postdate * 1000));
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains(posted));
    }
}
