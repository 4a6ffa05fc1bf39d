package com.alex.e.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: another user's home page with its timeline; follow, then unfollow. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @After
    public void logOut() {
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void pageShowsTheUserAndTheirThreadAndFollowToggles() throws Exception {
        StubServer server = PeopleTestSupport.server();
        State st = server.state();
        State.User me = PeopleTestSupport.user("visitor_user", "13700000071", "secret7");
        State.User other = PeopleTestSupport.user("host_user", "13700000072", "secret7");
        st.addTopic(st.forums.keySet().iterator().next(), other.uid, "主页里的帖子", "帖子内容");
        PeopleTestSupport.logIn(me);

        Activity page = PeopleTestSupport.start(PersonalCenterActivity.newUserIntent(RuntimeEnvironment.getApplication(), other.uid), 10);
        String shown = PeopleTestSupport.shown(page);
        assertTrue(shown, StartHelper.texts(page).contains("host_user"));
        assertTrue(shown, shown.contains("主页里的帖子"));

        PeopleTestSupport.click(page, R.id.focus_layout);
        assertTrue(st.isFollowing(me.uid, other.uid));
        PeopleTestSupport.click(page, R.id.focus_layout);
        assertFalse(st.isFollowing(me.uid, other.uid));
    }
}
