package com.alex.e.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

/** Bind an e-mail (type 68 as the profile page opens it): a code is mailed, a wrong one refused. */
@RunWith(RobolectricTestRunner.class)
public class BindEmailTest {

    @After
    public void logOut() {
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void wrongCodeRefusedRightCodeBindsTheEmail() throws Exception {
        StubServer server = StartHelper.server();
        State.User u = PeopleTestSupport.user("mail_user", "13700000051", "mailpass5");
        Activity page = PeopleTestSupport.fromMenu(u, "mail_user", 10);
        PeopleTestSupport.click(page, R.id.rl_email);
        page = StartHelper.settle(page, 5);

        String email = "mail_user@mail.example";
        PeopleTestSupport.type(page, R.id.phone_edit_edit_form, email);
        PeopleTestSupport.click(page, R.id.submit_button);
        // The stub server keeps each mailed code by address, so the test reads it there instead of
        // from an inbox.
        String code = server.state().emailCodes.get(email);
        assertNotNull("a code was mailed", code);
        assertTrue(PeopleTestSupport.shown(page), PeopleTestSupport.shown(page).contains("完成绑定"));

        // The wrong code only has to differ from the mailed one: "000000", or "111111" when the
        // server happened to mail "000000".
        PeopleTestSupport.type(page, R.id.input_edit_text_verify, code.equals("000000") ? "111111" : "000000");
        PeopleTestSupport.click(page, R.id.round_text_view);
        assertTrue(PeopleTestSupport.shown(page), PeopleTestSupport.shown(page).contains("验证码错误"));
        // A refused code must leave the profile with no e-mail at all.
        assertNull(u.profile.get("email"));

        PeopleTestSupport.type(page, R.id.input_edit_text_verify, code);
        PeopleTestSupport.click(page, R.id.round_text_view);
        // Only the matching code stores the address on the user.
        assertEquals(email, u.profile.get("email"));
        assertTrue(PeopleTestSupport.shown(page), PeopleTestSupport.shown(page).contains("邮箱绑定成功"));
    }
}
