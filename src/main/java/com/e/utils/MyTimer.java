package com.e.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 倒计时: 每秒 tick(剩余秒数)，到时执行 runnable；都在主线程
 */
public class MyTimer {

    public interface TickListener {
        void tick(int lastSec);
    }

    /**
     * Posts go to the main looper, so ticks after the first and onEnd run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable onEnd;
    private TickListener tickListener;
    private int delayTime;
    private int left;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // A delay of 3 gives tick(3) at once, tick(2) after 1 s, tick(1) after 2 s, then onEnd
            // at 3 s.
            if (left <= 0) {
                running = false;
                onEnd.run();
                return;
            }
            if (tickListener != null) {
                tickListener.tick(left);
            }
            left--;
            // Posts itself again; the running flag and removeCallbacks are the only ways to stop
            // it.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * onEnd is called without a null check, so it must not be null.
     */
    public MyTimer(int delayTime, Runnable onEnd) {
        this.delayTime = delayTime;
        this.onEnd = onEnd;
    }

    public void setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    public void setDelayTime(int delayTime) {
        // Takes effect only on the next start().
        this.delayTime = delayTime;
    }

    public void start() {
        // Drops a pending step so two chains never run at once.
        handler.removeCallbacks(step);
        left = delayTime;
        running = true;
        // The first tick, or onEnd when the delay is 0 or less, runs right here on the caller's
        // thread.
        step.run();
    }

    public void pause() {
        // Keeps running true and left unchanged, so doContinue can resume.
        handler.removeCallbacks(step);
    }

    public void doContinue() {
        if (running) {
            handler.removeCallbacks(step);
            // Resumes at once, not a full second later; left was already counted down before the
            // pause.
            handler.post(step);
        }
    }

    /** 立即结束并执行 */
    public void doRightNow() {
        handler.removeCallbacks(step);
        running = false;
        onEnd.run();
    }

    public void destory() {
        handler.removeCallbacks(step);
        // With running false, a later doContinue does nothing; only start() restarts.
        running = false;
    }
}
