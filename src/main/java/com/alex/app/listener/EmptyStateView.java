/*
 * ActivityHost contract with one hideContent call; it extends ActivityHost rather than BaseView.
 */
package com.alex.app.listener;

import com.alex.core.ui.base.ActivityHost;

public interface EmptyStateView extends ActivityHost {
    void hideContent();
}
