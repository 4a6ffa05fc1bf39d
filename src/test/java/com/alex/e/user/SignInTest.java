package com.alex.e.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The daily check-in card (type 9) signs today and shows it signed; a 7-day streak is exchanged for coins; the side menu shows my coins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {

    @After
    public void logOut() {
        // Every test ends logged out, so the next one starts again from the login page.
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void checkInOnceToday() throws Exception {
        StubServer server = StartHelper.server();
        State.User u = PeopleTestSupport.user("sign_user", "13700000101", "secret10");
        PeopleTestSupport.logIn(u);
        // Logging in may already have signed today. Clearing it here leaves the tap below to do
        // today's signing.
        server.state().signDaysOf(u.uid).clear();
        // six days signed before today: today's check-in reaches the 7-day reward
        for (int i = 1; i <= 6; i++) {
            // The long literal keeps i * 86400000 from overflowing int. The days are formatted in
            // the JVM's default time zone, e.g. i = 1 gives yesterday.
            server.state().signDaysOf(u.uid).add(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - i * 86400000L)));
        }

        // nothing in the app opens SimpleActivity 9 (its caller UserTaskFragment is an orphan): opened by intent
        Activity page = PeopleTestSupport.start(SimpleActivity.createIntent(RuntimeEnvironment.getApplication(), 9), 10);
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("签到"));
        // Only requests logged after this index count, so sign.register must come from the tap
        // itself.
        int from = server.log.size();
        assertTrue(StartHelper.tap(page, "签到"));
        StartHelper.settle(page, 5, false);
        assertTrue(StartHelper.callsSince(from).contains("sign.register"));
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("已签到"));
        // The six earlier days plus today make the total of 7.
        assertTrue(PeopleTestSupport.shown(page), PeopleTestSupport.shown(page).contains("已累计签到:7"));
        StartHelper.png(page, 1080, 1920, "target/sign.png");
        assertTrue(StartHelper.tap(page, "兑换"));
        StartHelper.settle(page, 5, false);
        assertTrue(PeopleTestSupport.shown(page), PeopleTestSupport.shown(page).contains("已成功兑换 :   35金币"));
    }

    @Test
    public void sideMenuShowsMyCoins() throws Exception {
        State st = StartHelper.server().state();
        State.User u = PeopleTestSupport.user("coin_user", "13700000102", "secret10");
        st.coins.put(u.uid, 120);
        // With today already signed, logging in adds no coins, so the side menu shows exactly the
        // 120 set above.
        st.signDaysOf(u.uid).add(State.today()); // signed already: the login's check-in adds none
        Activity main = PeopleTestSupport.fromMenu(u, null, 10);
        assertEquals("120", ((TextView) main.findViewById(R.id.tv_moneys)).getText().toString());
    }
}
