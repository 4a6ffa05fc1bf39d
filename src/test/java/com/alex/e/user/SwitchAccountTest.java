package com.alex.e.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.app.util.AppSession;
import com.alex.app.util.UserManager;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.stubserver.State;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: two accounts on the device; switch to the other one (type 41), then log out. */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {

    @After
    public void logOut() {
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void switchToTheOtherAccountThenLogOut() throws Exception {
        State.User first = PeopleTestSupport.user("first_user", "13700000051", "secret5");
        State.User second = PeopleTestSupport.user("second_user", "13700000052", "secret5");
        PeopleTestSupport.logIn(first);
        PeopleTestSupport.logIn(second);
        assertEquals(second.uid, UserManager.getCurrentUid());

        Activity page = PeopleTestSupport.start(SimpleActivity.createIntent(RuntimeEnvironment.getApplication(), 41), 10);
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("first_user"));
        assertTrue(StartHelper.tap(page, "切换"));
        StartHelper.settle(page, 10, false);
        assertEquals(first.uid, UserManager.getCurrentUid());
        assertEquals("first_user", AppSession.getUserData().bbsUserName);

        assertTrue(StartHelper.tap(page, "退出"));
        StartHelper.settle(page, 5, false);
        assertFalse(AppSession.isLoggedIn());
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("登录"));
    }
}
