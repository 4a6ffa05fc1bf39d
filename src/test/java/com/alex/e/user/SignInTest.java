package com.alex.e.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.e.StartHelper;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: the daily check-in (type 9) signs today once and earns the points. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @After
    public void logOut() {
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void checkInOnceToday() throws Exception {
        StubServer server = PeopleTestSupport.server();
        State.User u = PeopleTestSupport.user("sign_user", "13700000101", "secret10");
        PeopleTestSupport.logIn(u);
        server.state().signDaysOf(u.uid).clear();
        server.state().coins.remove(u.uid);

        Activity page = PeopleTestSupport.start(SimpleActivity.createIntent(RuntimeEnvironment.getApplication(), 9), 10);
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("签到"));
        assertTrue(StartHelper.tap(page, "签到"));
        StartHelper.settle(page, 5, false);
        assertTrue(server.state().signDaysOf(u.uid).contains(State.today()));
        assertEquals(Integer.valueOf(5), server.state().coins.get(u.uid));
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("已签到"));
    }
}
