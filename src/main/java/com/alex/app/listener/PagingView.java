/*
 * ActivityHost contract that shows or hides a retry affordance.
 */
package com.alex.app.listener;

import com.alex.core.ui.base.ActivityHost;

public interface PagingView extends ActivityHost {
    void showRetry();

    void hideRetry();
}
