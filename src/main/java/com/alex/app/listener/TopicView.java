package com.alex.app.listener;

import com.alex.core.ui.base.BaseView;
import com.alex.e.bean.topic.TopLine;

/**
 * View contract for the topic page.
 */
public interface TopicView extends BaseView {
    /**
     * Updates the favourite state shown for the topic.
     */
    void setTopicFavored(boolean favored);

    /**
     * Called after topic data has loaded.
     */
    void onTopicLoaded();

    /**
     * Selects the tab by index.
     */
    void setTopicTab(int tab);

    /**
     * Pair with hideTopicLoading around one load.
     */
    void showTopicLoading();

    void hideTopicLoading();

    /**
     * tag identifies which scrolling part the offset belongs to.
     */
    void setTopicScroll(int tag, int scrollY);

    /**
     * Shows or stops the pull-to-refresh spinner.
     */
    void setRefreshing(boolean refreshing);

    /**
     * Shows the headline entry for the topic.
     */
    void showTopLine(TopLine topLine);

    /**
     * Colour is a packed int as used by Android views.
     */
    void setTopicColor(int color);

    /**
     * Called after a reply was removed: one reply less to count.
     */
    void decreaseReplyCount();

    /**
     * Sets the bottom bar's collect button icon (a drawable resource id).
     */
    void setCollectIcon(int iconRes);

    /**
     * Reloads the topic data.
     */
    void refreshTopic();

    /**
     * Pair with hideTopicMenu to open and close the menu.
     */
    void showTopicMenu();

    /**
     * Called when a dialog or popup of the topic page is dismissed.
     */
    void onDismiss();

    void hideTopicMenu();
}
