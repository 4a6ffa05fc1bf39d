package com.alex.e.ui.callback;

/**
 * Receives a short message, such as the gender a filter popup picked ("" for all).
 */
public interface MessageCallback {
    void showMessage(String message);
}
