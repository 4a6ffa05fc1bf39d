package com.alex.e.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Another user's home page with its timeline (thread and weibo); follow, then unfollow; 我的主页 as a guest asks to log in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePageTest {

    @After
    public void logOut() {
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void pageShowsTheUserAndTheirThreadAndFollowToggles() throws Exception {
        StubServer server = StartHelper.server();
        State st = server.state();
        State.User me = PeopleTestSupport.user("visitor_user", "13700000071", "secret7");
        State.User other = PeopleTestSupport.user("host_user", "13700000072", "secret7");
        // Any forum will do; the first key is taken.
        st.addTopic(st.forums.keySet().iterator().next(), other.uid, "主页里的帖子", "帖子内容");
        st.addWeibo(other.uid, "主页里的随拍");
        // A friendship is what puts host_user in the 我的社交 list, the way to reach their page.
        st.addFriend(me.uid, other.uid);
        Activity friends = PeopleTestSupport.fromMenu(me, "我的社交", 10);
        assertTrue(StartHelper.tap(friends.getWindow().getDecorView(), "host_user"));
        Activity page = StartHelper.settle(friends, 10);
        String shown = PeopleTestSupport.shown(page);
        assertTrue(shown, StartHelper.texts(page).contains("host_user"));
        assertTrue(shown, shown.contains("主页里的帖子"));
        assertTrue(shown, shown.contains("主页里的随拍"));
        // times as the server formats them, not epoch seconds
        assertTrue(shown, shown.matches("(?s).*\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\|.*"));
        StartHelper.png(page, 1080, 1920, "target/homepage.png");

        // The same button follows on the first tap and unfollows on the second.
        PeopleTestSupport.click(page, R.id.focus_layout);
        assertTrue(st.isFollowing(me.uid, other.uid));
        PeopleTestSupport.click(page, R.id.focus_layout);
        assertFalse(st.isFollowing(me.uid, other.uid));
    }

    @Test
    public void myHomePageAsGuestOpensLogin() throws Exception {
        // A null item returns the launcher with the side menu open.
        Activity main = PeopleTestSupport.fromMenu(null, null, 0);
        assertTrue(StartHelper.texts(main).toString(), StartHelper.texts(main).contains("登录")); // the guest header
        StartHelper.png(main, 1080, 1920, "target/menu.png");
        assertTrue(StartHelper.texts(main).toString(), StartHelper.tap(main.getWindow().getDecorView(), "我的主页"));
        // getNextStartedActivity also removes the intent it returns.
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
