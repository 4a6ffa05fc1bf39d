/*
 * Exposes a host Activity and a way to start activities for a result.
 */
package com.alex.e.misc;

import android.app.Activity;
import android.content.Intent;

public interface ActivityProvider {

    Activity getActivity();

    void startActivityForResult(Intent intent, int requestCode);
}
