/*
 * Minimal sink with one method that receives a message string to display.
 */
package com.alex.weibo.presenter;

public interface MessageSink {
    void showMessage(String message);
}
