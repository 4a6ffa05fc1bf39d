/*
 * Robolectric tests that store the privacy consent, launch the start screen against the stub
 * server and check where it routes. A closed site shows StartSiteFragment and starts nothing; an
 * open site shows StartLoginFragment without AUTO_LOGIN, or starts MainActivity and finishes with
 * it. A returning user's fresh process reaches the publish sheet, and the start fetches the root
 * config over HTTPS. Each test changes only the prefs and server state it needs, and @After
 * reopens the site.
 */
package com.alex.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alex.app.util.PrefUtil;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.fragment.misc.StartLoginFragment;
import com.alex.e.fragment.misc.StartSiteFragment;
import com.alex.e.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** After consent the server's global setting routes the start: site closed, login, or main. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartRoutingTest {
    private Application app;
    private StubServer server;

    @Before
    public void agreed() throws Exception {
        server = StartHelper.server();
        app = RuntimeEnvironment.getApplication();
        // The stored "Yisi" flag stands for consent already given, so each launch goes straight to
        // routing.
        PrefUtil.putBoolean(app, "Yisi", true);
    }

    @After
    public void reopen() {
        // Reopens the site closed by the closed-site test, so whatever runs next against this
        // server state starts from an open site.
        server.state().config.siteStatus = 1;
    }

    private Fragment shown(Activity start) {
        // The start screen puts the routed page into fg_container, so the fragment there names the
        // route taken.
        return ((FragmentActivity) start).getSupportFragmentManager().findFragmentById(R.id.fg_container);
    }

    @Test
    public void aClosedSiteShowsTheSiteClosedPage() throws Exception {
        server.state().config.siteStatus = 0;
        PrefUtil.putBoolean(app, "AUTO_LOGIN", true);
        Activity start = StartHelper.settle(StartHelper.launch(app), 20, false);
        assertTrue(shown(start) instanceof StartSiteFragment);
        assertTrue(StartHelper.texts(start).contains(server.state().config.closeTitle));
        // Even with a stored session, a closed site starts no further screen.
        assertEquals(null, Shadows.shadowOf(start).peekNextStartedActivity());
    }

    @Test
    public void anOpenSiteGoesToLoginWithoutAStoredSessionAndToMainWithOne() throws Exception {
        PrefUtil.putBoolean(app, "AUTO_LOGIN", false);
        Activity start = StartHelper.settle(StartHelper.launch(app), 20, false);
        assertTrue(shown(start) instanceof StartLoginFragment);

        // The same launch, now with a stored session, skips the login page and starts the main
        // screen.
        PrefUtil.putBoolean(app, "AUTO_LOGIN", true);
        start = StartHelper.settle(StartHelper.launch(app), 20, false);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void aReturningUsersStartRunsWhatTheConsentStarts() throws Exception {
        StartHelper.logIn(server.state().addUser("returning", "13800000002", "secret1"));
        // Re-running onCreate redoes the application's setup as a new process would, while the
        // stored prefs stay.
        app.onCreate(); // a new process, with the consent stored by an earlier start
        MainActivity main = (MainActivity) StartHelper.settle(StartHelper.launch(app), 30);
        StartHelper.openTab(main, 2);
        main.findViewById(R.id.editor_view).performClick(); // the publish bar reads the publish queue
        StartHelper.idle(500);
        assertTrue(StartHelper.texts(main).contains("从相册选择"));
    }

    @Test
    public void theStartAsksForTheRootConfigOverHttps() throws Exception {
        // The log size taken before launch lets callsSince report only the requests this start
        // made.
        int calls = server.log.size();
        PrefUtil.putBoolean(app, "AUTO_LOGIN", false);
        StartHelper.settle(StartHelper.launch(app), 20, false);
        assertTrue(StartHelper.callsSince(calls), StartHelper.waitFor(() -> StartHelper.callsSince(calls).contains("root_config.json"), 10));
        // The call list is the failure message, so a miss shows which requests went out.
        assertTrue(StartHelper.callsSince(calls), StartHelper.callsSince(calls).contains("GET https /app/root_config.json -> 200"));
    }
}
