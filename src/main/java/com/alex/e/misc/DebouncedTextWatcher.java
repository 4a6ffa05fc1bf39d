package com.alex.e.misc;

import android.text.Editable;
import android.text.TextWatcher;

public class DebouncedTextWatcher implements TextWatcher {

    private long lastChangeTime = 0L;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        long now = System.currentTimeMillis();
        long interval = now - lastChangeTime;
        /* changes arriving within 300 ms of the last handled one are ignored */
        if (interval > 300) {
            lastChangeTime = now;
            // Only the first change in a burst is delivered; the final text of a burst may never
            // arrive.
            onDebouncedTextChanged(s, start, before, count);
        }
    }

    public void onDebouncedTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
