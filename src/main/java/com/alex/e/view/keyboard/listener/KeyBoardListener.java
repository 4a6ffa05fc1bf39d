package com.alex.e.view.keyboard.listener;

/**
 * Actions of the chat keyboard: send the typed text, pick images or take a photo, send a location,
 * and the panel being hidden.
 */
public interface KeyBoardListener {
    void onSendText(String text);

    void onPickImage();

    void onPickCamera();

    void onPickLocation();

    /**
     * Called every time the panel area closes.
     */
    void onHide();
}
