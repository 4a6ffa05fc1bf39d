package com.alex.e.chat;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alex.app.util.PrefUtil;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;

import org.robolectric.RuntimeEnvironment;

/** The live, chat and notice tests: the app started by the launcher with a user logged in, and taps by text. */
final class ChatTestSupport {
    private ChatTestSupport() {
    }

    /** Logs the user in as a login answer leaves it, launches the app and settles on the main screen. */
    static Activity openMain(State.User me) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHelper.server();
        PrefUtil.putBoolean(app, "Yisi", true);
        PrefUtil.putBoolean(app, "AUTO_LOGIN", true);
        StartHelper.logIn(me);
        return StartHelper.settle(StartHelper.launch(app), 30);
    }

    /** Taps what shows {@code text}: the view or, when only its container listens, the nearest listening container. */
    static boolean tapText(Activity activity, String text) {
        View v = null;
        for (View root : StartHelper.windows(activity)) {
            View hit = StartHelper.find(root, text);
            if (hit != null) v = hit;
        }
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v != null && v.performClick();
    }

    /** The list row (of a RecyclerView or a ListView, in the screen or its dialogs) that shows the text. */
    static View row(Activity activity, String text) {
        View v = null;
        for (View root : StartHelper.windows(activity)) {
            View hit = StartHelper.find(root, text);
            if (hit != null) v = hit;
        }
        while (v != null && !(v.getParent() instanceof RecyclerView || v.getParent() instanceof android.widget.AbsListView)) v = (View) v.getParent();
        return v;
    }

    /** Settles until the screen shows the text (at most {@code seconds}); whether it does. */
    static boolean waitFor(Activity activity, String text, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!StartHelper.texts(activity).contains(text) && System.currentTimeMillis() < end) StartHelper.settle(activity, 1, false);
        return StartHelper.texts(activity).contains(text);
    }

}
