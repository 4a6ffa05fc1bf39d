package com.alex.e.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/**
 * Bind a new phone (type 32): a wrong SMS code is refused and said so, the right one binds,
 * and 确定 on the success prompt closes the page without asking whether to give up.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @After
    public void logOut() {
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void wrongCodeShownRightCodeBinds() throws Exception {
        StubServer server = StartHelper.server();
        State.User u = PeopleTestSupport.user("phone_user", "13700000121", "secret12");
        Activity page = PeopleTestSupport.fromMenu(u, "phone_user", 10);
        PeopleTestSupport.click(page, R.id.rl_phone);
        page = StartHelper.settle(page, 5);

        PeopleTestSupport.type(page, R.id.phone_edit_edit_form, "13700000122");
        PeopleTestSupport.click(page, R.id.submit_button);
        // The server keeps sent codes by the number they went to, here the new one.
        String code = server.state().smsCodes.get("13700000122");
        assertNotNull("an SMS code was sent", code);

        // This is any code but the one sent: "000000", or "111111" if that was the sent code.
        PeopleTestSupport.type(page, R.id.input_edit_text_verify, code.equals("000000") ? "111111" : "000000");
        PeopleTestSupport.click(page, R.id.round_text_view);
        assertTrue(PeopleTestSupport.shown(page), PeopleTestSupport.shown(page).contains("验证码错误或已失效"));
        // A refused code keeps the old number bound.
        assertEquals("13700000121", u.phone);

        PeopleTestSupport.type(page, R.id.input_edit_text_verify, code);
        PeopleTestSupport.click(page, R.id.round_text_view);
        assertEquals("13700000122", u.phone);

        // 确定 is on the success prompt; the tap fails if no such button is shown.
        assertTrue(PeopleTestSupport.shown(page), StartHelper.tap(page, "确定"));
        StartHelper.settle(page, 3, false);
        // Closing after a bind must not raise the give-up prompt that leaving half-way does.
        assertFalse(PeopleTestSupport.shown(page), PeopleTestSupport.shown(page).contains("要放弃吗"));
    }
}
