package com.alex.e.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alex.app.util.UserManager;
import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.fragment.misc.MainFragment;
import com.alex.e.stubserver.State;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The people area's tests: a registered user, logging in as the app does, and the shown page. */
public final class PeopleTestSupport {
    private PeopleTestSupport() {
    }

    /** No account logged in on this device (the session is kept in statics across tests). */
    static void loggedOut() {
        UserManager.logout();
    }

    /** A user the server knows, with a name, phone and password unique to the caller. */
    static State.User user(String name, String phone, String password) throws Exception {
        State st = StartHelper.server().state();
        State.User u = st.findUser(phone);
        // State outlives a test, so a known phone returns its user and ignores the name and
        // password given.
        return u != null ? u : st.addUser(name, phone, password);
    }

    /** Stores the user as logged in on this device, as a login answer does. */
    static void logIn(State.User u) throws Exception {
        // Counted before logging in, so the wait looks for a new sign-in request and not an
        // earlier one.
        int signs = count("sign.register");
        StartHelper.logIn(u);
        // a login checks the user in for today: wait for that request to be answered
        StartHelper.waitFor(() -> count("sign.register") != signs, 5, 0);
        // This runs main-thread work the answer posted.
        ShadowLooper.idleMainLooper();
    }

    private static int count(String call) throws Exception {
        int n = 0;
        // The log is read under its own lock.
        synchronized (StartHelper.server().log) {
            // Spaces on both sides make "sign.register" match only that call, not a longer name
            // that starts with it.
            for (String line : StartHelper.server().log) if (line.contains(" " + call + " ")) n++;
        }
        return n;
    }

    /**
     * From the launcher (as {@code u}, a guest when null; look around past the login page), opens the
     * side menu by the home page's user icon and taps {@code item} (a row or header text): the page it opens.
     */
    public static Activity fromMenu(State.User u, String item, int seconds) throws Exception {
        if (u == null) loggedOut(); else logIn(u);
        Activity main = StartHelper.launchPastStart();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            // Every MainFragment's icon is clicked; that opens the side menu.
            if (f instanceof MainFragment) f.getView().findViewById(R.id.iv_icon).performClick();
        }
        // This gives the menu time to open before its rows are looked for.
        StartHelper.idle(1000);
        if (item == null) return main;
        // The failure lists what the screen shows, so a renamed row is easy to spot.
        if (!StartHelper.tap(main.getWindow().getDecorView(), item)) throw new AssertionError(item + " not in " + StartHelper.texts(main));
        return StartHelper.settle(main, seconds);
    }

    static Activity start(Intent intent, int seconds) throws Exception {
        return StartHelper.settle(StartHelper.start(intent), seconds, false);
    }

    /** The view with this id in the fragment shown last (the page a user sees). */
    @SuppressWarnings("unchecked")
    static <T extends View> T view(Activity activity, int id) {
        View found = null;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // A later visible, added fragment overrides an earlier one, so the last match wins.
            if (f.getView() != null && f.isAdded() && !f.isHidden() && f.getView().findViewById(id) != null) {
                found = f.getView().findViewById(id);
            }
        }
        // else in the windows a user sees: the activity, then its dialogs
        for (View root : StartHelper.windows(activity)) {
            // The activity's own window is used only while nothing is found; a dialog holding the
            // id always wins. The result stays null when no window has the id.
            if (found == null || root != activity.getWindow().getDecorView() && root.findViewById(id) != null) found = root.findViewById(id);
        }
        return (T) found;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    static void click(Activity activity, int id) throws Exception {
        view(activity, id).performClick();
        // This lets the click's requests and page changes finish before the caller checks.
        StartHelper.settle(activity, 5, false);
    }

    /** What the screen says: its texts and the last toast. */
    static String shown(Activity activity) {
        // A missing toast shows as "null" at the end.
        return String.join("|", StartHelper.texts(activity)) + "|" + ShadowToast.getTextOfLatestToast();
    }
}
