/*
 * ActivityHost contract exposing one no-argument refresh call.
 */
package com.alex.app.listener;

import com.alex.core.ui.base.ActivityHost;

public interface RefreshListView extends ActivityHost {
    void refresh();
}
