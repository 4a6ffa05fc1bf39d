package com.alex.e.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alex.app.util.UserManager;
import com.alex.e.StartHelper;

/** The home area's tests: the program started the way a user starts it, up to the main screen. */
final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** Launches the app as a user does (on a first run agreeing in the privacy dialog), goes on without logging in. */
    static Activity openMain() throws Exception {
        // Clears any session an earlier test left in statics, so the main screen opens logged out.
        UserManager.logout();
        return StartHelper.launchPastStart();
    }

    /** Scrolls every shown list of the activity to its end, as a user paging down does. */
    static void scrollListsToEnd(View v) {
        // An invisible view is skipped together with its whole subtree, so lists on hidden tabs
        // stay where they are.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView list = (RecyclerView) v;
            // The last item's position. An adapter with no items gives -1.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scrollListsToEnd(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The first shown view of the given class under v, or null. */
    static <T extends View> T shown(View v, Class<T> type) {
        // Same visibility rule as above. The search is depth-first in child order, so the first
        // match in that order wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = shown(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
