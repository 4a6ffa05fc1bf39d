package com.alex.e.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.app.util.AppSession;
import com.alex.app.util.UserManager;
import com.alex.e.StartHelper;
import com.alex.e.R;
import com.alex.e.stubserver.State;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Two accounts on the device; switch to the other one (type 41, or the thread share sheet's 账号切换), then log out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwitchAccountTest {

    @After
    public void logOut() {
        // Every test ends logged out, so the next one starts again from the login page.
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void switchToTheOtherAccountThenLogOut() throws Exception {
        State.User first = PeopleTestSupport.user("first_user", "13700000051", "secret5");
        State.User second = PeopleTestSupport.user("second_user", "13700000052", "secret5");
        // Both accounts must end up stored on the device; second is logged in last and becomes the
        // current one.
        PeopleTestSupport.logIn(first);
        Activity page = PeopleTestSupport.fromMenu(second, "我的设置", 5);
        assertEquals(second.uid, UserManager.getCurrentUid());
        assertTrue(StartHelper.tap(page.getWindow().getDecorView(), "我的账号"));
        page = StartHelper.settle(page, 10);
        // The account page lists the other stored account by its name.
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("first_user"));
        assertTrue(StartHelper.tap(page, "切换"));
        StartHelper.settle(page, 10, false);
        assertEquals(first.uid, UserManager.getCurrentUid());
        // Switching reloads the session's user data too, not only the current uid.
        assertEquals("first_user", AppSession.getUserData().bbsUserName);

        assertTrue(StartHelper.tap(page, "退出"));
        StartHelper.settle(page, 5, false);
        // Logging out clears the session, and the page then offers 登录 again.
        assertFalse(AppSession.isLoggedIn());
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("登录"));
    }

    @Test
    public void threadShareSheetSwitchesAccount() throws Exception {
        State st = StartHelper.server().state();
        State.User first = PeopleTestSupport.user("sheet_first", "13700000053", "secret5");
        State.User second = PeopleTestSupport.user("sheet_second", "13700000054", "secret5");
        State.Topic t = st.addTopic(st.forums.keySet().iterator().next(), first.uid, "换号看帖", "内容");
        PeopleTestSupport.logIn(first);
        // The order matters: second is current, so the sheet's 账号切换 has first to switch back to.
        PeopleTestSupport.logIn(second);

        // the forum tab of the bottom bar, then the thread's title
        Activity main = StartHelper.openTab(3);
        // The thread list loads after the tab opens, so the test waits for the subject before
        // tapping it.
        StartHelper.waitFor(main, t.subject, 15);
        assertTrue(PeopleTestSupport.shown(main), StartHelper.tap(main.getWindow().getDecorView(), t.subject));
        Activity page = StartHelper.settle(main, 15);
        page.findViewById(R.id.thread_bottom_share).performClick();
        StartHelper.settle(page, 3, false);
        // The share sheet is the window opened last, so it is the last entry of windows.
        assertTrue(PeopleTestSupport.shown(page), StartHelper.tap(StartHelper.windows(page).get(StartHelper.windows(page).size() - 1), "账号切换"));
        StartHelper.settle(page, 8, false);
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("sheet_first"));
        StartHelper.png(page, 1080, 1920, "target/account-switch.png");
        assertTrue(StartHelper.tap(page, "切换"));
        StartHelper.settle(page, 8, false);
        // Switching from the sheet leaves first as the current account, the same as switching from
        // the settings page.
        assertEquals(first.uid, UserManager.getCurrentUid());
    }
}
