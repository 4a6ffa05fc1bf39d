/*
 * ActivityHost contract exposing one no-argument refresh call, shaped like ListRefreshView.
 */
package com.alex.app.listener;

import com.alex.core.ui.base.ActivityHost;

public interface ForumRefreshView extends ActivityHost {
    void refresh();
}
