package com.alex.e.view.popup;

/**
 * Called once a popup or dialog has been dismissed, whatever closed it.
 */
public interface PopupDismissCallback {
    /**
     * Takes no arguments, so a listener cannot tell a button, back press or outside tap apart.
     */
    void onDismiss();
}
