package com.alex.e.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.app.util.AppSession;
import com.alex.app.util.UserManager;
import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Log in with account and password; a wrong password is refused; a third-party icon first asks for the agreement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

    @After
    public void logOut() {
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void wrongPasswordRefusedRightOneLogsInThirdPartyAsksAgreement() throws Exception {
        State.User u = PeopleTestSupport.user("login_user", "13700000001", "secret1");
        Activity login = PeopleTestSupport.fromMenu(null, "我的帖子", 10); // a guest's row opens the login page

        com.alex.e.StartHelper.png(login, 1080, 1920, "target/login.png");
        // a third-party icon before the agreement is ticked: the app asks for it first
        PeopleTestSupport.click(login, R.id.qqIcon);
        assertTrue(PeopleTestSupport.shown(login), PeopleTestSupport.shown(login).contains("请先阅读并同意相关协议"));
        PeopleTestSupport.click(login, R.id.password_icon);

        PeopleTestSupport.type(login, R.id.phone_edit_login, "typo");
        PeopleTestSupport.click(login, R.id.clear_icon_edit_form); // the X beside the phone field clears it
        assertEquals("", ((android.widget.TextView) PeopleTestSupport.view(login, R.id.phone_edit_login)).getText().toString());
        // The phone number serves as the account name.
        PeopleTestSupport.type(login, R.id.phone_edit_login, u.phone);
        PeopleTestSupport.type(login, R.id.password_edit, "wrong-pass");
        PeopleTestSupport.click(login, R.id.login_button);
        assertTrue(PeopleTestSupport.shown(login), PeopleTestSupport.shown(login).contains("账号或密码错误"));
        // A refused login keeps the page open and stores no session.
        assertFalse(login.isFinishing());
        assertFalse(AppSession.isLoggedIn());

        PeopleTestSupport.type(login, R.id.password_edit, "secret1");
        PeopleTestSupport.click(login, R.id.login_button);
        // Success closes the page and stores this user's uid as current.
        assertTrue(login.isFinishing());
        assertTrue(AppSession.isLoggedIn());
        assertEquals(u.uid, UserManager.getCurrentUid());
    }
}
