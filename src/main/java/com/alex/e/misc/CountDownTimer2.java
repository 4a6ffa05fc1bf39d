/*
 * Counts down a fixed duration on a Handler bound to the constructing thread, calling onTick about
 * every tickInterval ms and onFinish when time runs out. start fixes an elapsed-realtime deadline
 * and posts message 1, and each handled message measures the time left and reschedules itself.
 * pause stores the remaining time and makes messages be ignored; resume moves the deadline forward
 * by that amount and restarts the loop.
 */
package com.alex.e.misc;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer2 {

    private final long countdownInterval;
    private final long tickInterval;
    // Elapsed-realtime millis when the countdown should stop.
    private long stopTimeInMillis;
    private boolean cancelled = false;
    private boolean paused = false;
    private long millisRemaining;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer2.this) {
                if (paused) {
                    return;
                }
                final long millisLeft = stopTimeInMillis - SystemClock.elapsedRealtime();
                // With no time left, the timer finishes.
                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < tickInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    // The next delay subtracts the time onTick took, and whole intervals are added
                    // while it is negative: interval 1000 and a 2300 ms onTick give -1300, -300,
                    // then 700.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    long delay = lastTickStart + tickInterval
                            - SystemClock.elapsedRealtime();
                    while (delay < 0) delay += tickInterval;
                    // onTick may call cancel itself, and this flag keeps the loop from reposting
                    // after that.
                    if (!cancelled) {
                        sendMessageDelayed(obtainMessage(1), delay);
                    }
                }
            }
        }
    };

    public CountDownTimer2(long countdownInterval, long tickInterval) {
        this.countdownInterval = countdownInterval;
        this.tickInterval = tickInterval;
    }

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(1);
    }

    public long pause() {
        millisRemaining = stopTimeInMillis - SystemClock.elapsedRealtime();
        paused = true;
        return millisRemaining;
    }

    public long resume() {
        if (!paused) {
            return millisRemaining;
        }
        stopTimeInMillis = SystemClock.elapsedRealtime() + millisRemaining;
        paused = false;
        handler.removeMessages(1);
        handler.sendMessage(handler.obtainMessage(1));
        return millisRemaining;
    }

    public final synchronized CountDownTimer2 start() {
        cancelled = false;
        paused = false;
        // A zero or negative duration finishes at once without ticking.
        if (countdownInterval <= 0) {
            onFinish();
            return this;
        }
        stopTimeInMillis = SystemClock.elapsedRealtime() + countdownInterval;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }
}
