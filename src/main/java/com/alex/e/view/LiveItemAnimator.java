package com.alex.e.view;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator for lists refreshed in place: an item whose content changes is rebound without
 * the cross-fade, so it does not flash.
 */
public class LiveItemAnimator extends DefaultItemAnimator {
    public LiveItemAnimator() {
        // Add, remove and move animations keep DefaultItemAnimator's settings.
        setSupportsChangeAnimations(false);
    }
}
