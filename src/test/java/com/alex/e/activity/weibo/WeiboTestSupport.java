package com.alex.e.activity.weibo;

import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** The weibo tests' shared step: a user on the stand-in server, signed in in the app. */
final class WeiboTestSupport {
    private WeiboTestSupport() {
    }

    static State.User signIn(String name) throws Exception {
        State st = StartHelper.server().state();
        State.User u = st.addUser(name, null, "secret1");
        StartHelper.logIn(u);
        return u;
    }

    /** Runs the main looper (HTTP answers arrive on other threads) until the condition holds, at most seconds. */
    static boolean waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.call()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
