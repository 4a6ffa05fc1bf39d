/*
 * Contract for a screen host: its activity, a child fragment manager, starting activities for
 * results, and finishing.
 */
package com.alex.core.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

public interface ActivityHost {
    Activity getActivity();

    FragmentManager getChildFragmentManager();

    void startActivityForResult(Intent i, int requestCode);

    void finish();
}
