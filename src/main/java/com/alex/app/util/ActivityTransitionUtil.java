package com.alex.app.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

/**
 * Starts an activity growing out of the tapped view, unless transitions are switched off
 * (transitionFlag 1, set from the server's config or the lab screen) or there is no view.
 */
public class ActivityTransitionUtil {
    public static int transitionFlag;

    public static void startActivityWithTransition(Activity activity, Intent intent, View view) {
        if (activity == null) return;
        // A scale-up needs a measured view. A view with zero width or height (not yet laid out)
        // falls back to a plain start.
        if (transitionFlag == 0 && view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            // The animation grows from the view's whole bounds: offset 0,0 and its own width and
            // height.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
            ActivityCompat.startActivity(activity, intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }
}
