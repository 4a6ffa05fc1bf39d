package com.alex.e.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change the password (type 31): the current one is checked first, a wrong one refused. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @After
    public void logOut() {
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void wrongCurrentPasswordRefusedThenChanged() throws Exception {
        State.User u = PeopleTestSupport.user("pwd_user", "13700000041", "oldpass4");
        Activity page = PeopleTestSupport.fromMenu(u, "pwd_user", 10);
        PeopleTestSupport.click(page, R.id.rl_password);
        page = StartHelper.settle(page, 5);

        PeopleTestSupport.type(page, R.id.password_input, "not-mine");
        PeopleTestSupport.click(page, R.id.submit_button);
        assertTrue(PeopleTestSupport.shown(page), PeopleTestSupport.shown(page).contains("账号或密码错误"));
        // A refused check must leave the stored password as it was.
        assertEquals("oldpass4", u.password);

        // The same field and submit button serve both steps: first the current password, then the
        // new one.
        PeopleTestSupport.type(page, R.id.password_input, "oldpass4");
        PeopleTestSupport.click(page, R.id.submit_button);
        PeopleTestSupport.type(page, R.id.password_input, "newpass4");
        PeopleTestSupport.click(page, R.id.submit_button);
        assertEquals("newpass4", u.password);
    }
}
