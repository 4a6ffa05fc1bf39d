package com.alex.e.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recover a password by SMS (type 52, then the code and the new password). */
@RunWith(RobolectricTestRunner.class)
public class RecoverPasswordTest {

    @After
    public void logOut() {
        // Every test ends logged out, so the next one starts again from the login page.
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void badCodeRefusedRightCodeSetsTheNewPassword() throws Exception {
        StubServer server = StartHelper.server();
        State.User u = PeopleTestSupport.user("forgetful_user", "13700000031", "oldpass1");
        // The sent code is compared to 000000 so that the wrong code typed here can never equal
        // it: 111111 when the server sent 000000, otherwise 000000.
        Activity page = PeopleTestSupport.fromMenu(null, "我的帖子", 10); // the login page
        assertTrue(StartHelper.tap(page, "忘记密码"));
        page = StartHelper.settle(page, 5);

        PeopleTestSupport.type(page, R.id.phone_edit_edit_form, u.phone);
        PeopleTestSupport.click(page, R.id.submit_button);
        String code = server.state().smsCodes.get(u.phone);
        assertNotNull("an SMS code was sent", code);

        // The test reads the code the stub server stored for this phone, so a null here means the
        // phone submit never reached the SMS request.
        PeopleTestSupport.type(page, R.id.input_edit_text_verify, code.equals("000000") ? "111111" : "000000");
        PeopleTestSupport.click(page, R.id.round_text_view);
        assertTrue(PeopleTestSupport.shown(page), PeopleTestSupport.shown(page).contains("验证码错误"));

        PeopleTestSupport.type(page, R.id.input_edit_text_verify, code);
        PeopleTestSupport.click(page, R.id.round_text_view);
        PeopleTestSupport.type(page, R.id.password_input, "newpass1");
        PeopleTestSupport.click(page, R.id.submit_button);
        // This reads the object PeopleTestSupport.user returned, so it passes only if the server
        // updates that same record in place.
        assertEquals("newpass1", u.password);
    }
}
