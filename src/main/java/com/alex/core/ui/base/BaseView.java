/*
 * View contract adding loading state, a context, refresh and starting activities for results to a
 * lifecycle host.
 */
package com.alex.core.ui.base;

import android.content.Context;
import android.content.Intent;

public interface BaseView extends LifecycleHost {
    void setLoading(boolean loading);

    Context getContext();

    void refresh();

    void startActivityForResult(Intent intent, int requestCode);
}
