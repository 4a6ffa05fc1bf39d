package com.alex.e.activity.bbs;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;
import com.alex.e.thirdparty.bottombar.BottomBar;

/** The forum tests' shared steps: a user signed in, the app started up to the forum tab, taps by text. */
final class BbsTestSupport {
    private BbsTestSupport() {
    }

    static State.Forum firstForum() throws Exception {
        return StartHelper.server().state().forums.values().iterator().next();
    }

    /** Launches the app (privacy already agreed), goes past the start page and taps the forum tab. */
    static Activity openForumTab() throws Exception {
        Activity a = StartHelper.launchPastStart();
        ((BottomBar) a.findViewById(R.id.bottomBar)).getTab(3).performClick();
        a = StartHelper.settle(a, 15);
        // the tab loads when first shown; a cold load may answer after the screen looked settled
        return waitFor(a, "发帖提问");
    }

    /** From the start: the forum tab, then the thread with this title. */
    static Activity openThread(String subject) throws Exception {
        Activity a = openForumTab();
        if (!tap(a, subject)) throw new AssertionError("no thread " + subject + " in " + StartHelper.texts(a));
        a = StartHelper.settle(a, 15);
        // a first (cold) load may answer after the screen has looked settled
        return waitFor(a, subject);
    }

    /** Runs the screen until it shows {@code text} (a page may load after it looked settled), at most ten seconds. */
    static Activity waitFor(Activity a, String text) throws Exception {
        for (int i = 0; i < 10 && !StartHelper.texts(a).contains(text); i++) a = StartHelper.settle(a, 1);
        return a;
    }

    /**
     * Taps what shows {@code text} the way a finger does: the view itself or, when only its row or
     * container listens, the nearest parent with a click listener, or the list that holds the row
     * (dialogs first).
     */
    static boolean tap(Activity a, String text) {
        java.util.List<View> roots = StartHelper.windows(a);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = StartHelper.find(roots.get(i), text);
            while (v != null && !v.hasOnClickListeners()) {
                if (v.getParent() instanceof AdapterView) {
                    // a list dialog's row: the list hands the tap to its item listener
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int at = list.getPositionForView(v);
                    return list.performItemClick(v, at, list.getItemIdAtPosition(at));
                }
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            if (v != null) return v.performClick();
        }
        return false;
    }

}
