/*
 * A CountDownTimer2 whose onFinish does nothing by default; cancelAndFinish drops pending ticks,
 * then runs onFinish once directly.
 */
package com.alex.e.misc;

public abstract class QuietCountDownTimer extends CountDownTimer2 {

    public QuietCountDownTimer(long countdownInterval, long tickInterval) {
        super(countdownInterval, tickInterval);
    }

    public void cancelAndFinish() {
        this.cancel();
        this.onFinish();
    }

    @Override
    public void onFinish() {
    }
}
