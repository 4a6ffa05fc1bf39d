// Replaces FlashView's FlashViewListener (com.gc.flashview): a page click.
package com.gc.flashview.listener;

public interface FlashViewListener {
    void onClick(int position);
}
