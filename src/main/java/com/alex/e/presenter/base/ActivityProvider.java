/*
 * Gives access to the Activity that hosts a presenter or view.
 */
package com.alex.e.presenter.base;

import android.app.Activity;

public interface ActivityProvider {
    Activity getActivity();
}
