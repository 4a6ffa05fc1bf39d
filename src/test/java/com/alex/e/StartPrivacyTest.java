package com.alex.e;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.alex.app.util.PrefUtil;
import com.alex.e.fragment.misc.StartLoginFragment;
import com.alex.e.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** First run: the privacy dialog shows; agreeing goes on to the start, declining closes the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartPrivacyTest {
    private Application app;
    private StubServer server;

    @Before
    public void firstRun() throws Exception {
        server = StartHelper.server();
        app = RuntimeEnvironment.getApplication();
        // "Yisi" false makes this a first run, so the privacy dialog shows. AUTO_LOGIN false means
        // agreeing should land on the login page rather than main.
        PrefUtil.putBoolean(app, "Yisi", false);
        PrefUtil.putBoolean(app, "AUTO_LOGIN", false);
    }

    @Test
    public void agreeingGoesOnToTheStart() throws Exception {
        // The server log may already hold calls from earlier steps, so only calls made after this
        // size are checked.
        int calls = server.log.size();
        Activity start = StartHelper.settle(StartHelper.launch(app), 10);
        assertTrue(StartHelper.texts(start).contains(app.getString(R.string.start_privacy_agree)));
        assertTrue(StartHelper.tap(start, app.getString(R.string.start_privacy_agree)));
        start = StartHelper.settle(start, 20);
        assertTrue(PrefUtil.getBoolean(app, "Yisi", false));
        // The global setting is fetched only after consent. The declining test asserts that it is
        // never fetched.
        assertTrue(StartHelper.callsSince(calls).contains("other.globalSetting"));
        assertTrue(((FragmentActivity) start).getSupportFragmentManager().findFragmentById(R.id.fg_container) instanceof StartLoginFragment);
    }

    @Test
    public void decliningAsksOnceMoreAndStartsNothing() throws Exception {
        int calls = server.log.size();
        Activity start = StartHelper.settle(StartHelper.launch(app), 10);
        assertTrue(StartHelper.tap(start, app.getString(R.string.start_privacy_disagree)));
        start = StartHelper.settle(start, 5);
        assertTrue(StartHelper.texts(start).contains("若不同意协议则无法继续哦"));
        // the confirm's second button finishes the activities the app's ActivityStack holds
        assertTrue(StartHelper.tap(start, "取消"));
        StartHelper.settle(start, 5, false);
        assertTrue(start.isFinishing());
        // Declining stores no consent, so the next launch asks again.
        assertFalse(PrefUtil.getBoolean(app, "Yisi", false));
        assertFalse(StartHelper.callsSince(calls).contains("other.globalSetting"));
    }
}
