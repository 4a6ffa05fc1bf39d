package com.alex.e.misc;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

public class DebouncedTextWatcher implements TextWatcher {

    private long lastChangeTime = 0L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        long now = System.currentTimeMillis();
        long interval = now - lastChangeTime;
        handler.removeCallbacks(pending);
        /* changes arriving within 300 ms of the last handled one wait until those 300 ms are over */
        if (interval > 300) {
            lastChangeTime = now;
            // The first change in a burst is delivered at once; a later one waits out the 300 ms,
            // and a newer change takes its place, so the final text still arrives.
            onDebouncedTextChanged(s, start, before, count);
        } else {
            pending = new Runnable() {
                @Override
                public void run() {
                    lastChangeTime = System.currentTimeMillis();
                    onDebouncedTextChanged(s, start, before, count);
                }
            };
            handler.postDelayed(pending, 300 - interval + 1);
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
