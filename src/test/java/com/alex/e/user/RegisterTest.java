package com.alex.e.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.app.util.AppSession;
import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register with an SMS code (SimpleActivity type 38 and the two steps after it). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @After
    public void logOut() {
        // Every test ends logged out, so the next one starts again from the login page.
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void badCodeRefusedRightCodeCreatesTheAccount() throws Exception {
        StubServer server = StartHelper.server();
        String phone = "13700000002";
        Activity page = PeopleTestSupport.fromMenu(null, "我的帖子", 10); // the login page
        assertTrue(StartHelper.tap(page, "注册"));
        page = StartHelper.settle(page, 5);

        PeopleTestSupport.type(page, R.id.phone_edit_edit_form, phone);
        // The submit that sends the SMS follows this tap, so the terms are accepted before the
        // code is requested.
        PeopleTestSupport.click(page, R.id.root_layout_edit_form); // agree to the terms
        PeopleTestSupport.click(page, R.id.submit_button);
        String code = server.state().smsCodes.get(phone);
        assertNotNull("an SMS code was sent", code);

        // The wrong code is chosen so it can never equal the code the server sent: 111111 when the
        // server sent 000000, otherwise 000000.
        PeopleTestSupport.type(page, R.id.input_edit_text_verify, code.equals("000000") ? "111111" : "000000");
        PeopleTestSupport.click(page, R.id.round_text_view);
        assertTrue(PeopleTestSupport.shown(page), PeopleTestSupport.shown(page).contains("验证码错误"));

        PeopleTestSupport.type(page, R.id.input_edit_text_verify, code);
        PeopleTestSupport.click(page, R.id.round_text_view);
        PeopleTestSupport.type(page, R.id.password_input, "secret2");
        PeopleTestSupport.click(page, R.id.submit_button);

        // The account exists only after the last submit. The phone is the only key the test has to
        // find it, and that lookup gives the uid checked below.
        State.User u = server.state().byPhone(phone);
        assertNotNull("the account exists", u);
        assertEquals("secret2", u.password);
        // Registering also logs in: the session must hold the new account's uid, not just show a
        // logged-in state.
        assertTrue(AppSession.isLoggedIn());
        assertEquals(u.uid, AppSession.getUserData().bbsUid);
    }
}
