package com.alex.e.view;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator for chat and place lists: no change cross-fade and short add/remove animations,
 * so rows replaced while typing do not blink.
 */
public class ChatItemAnimator extends DefaultItemAnimator {
    public ChatItemAnimator() {
        // No cross-fade on change; the row is simply rebound.
        setSupportsChangeAnimations(false);
        setAddDuration(100);
        setRemoveDuration(100);
    }
}
