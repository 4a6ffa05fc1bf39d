package com.alex.e.transition;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;

/**
 * Transition.TransitionListener with empty methods, so a caller overrides only what it needs.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public abstract class TransitionListener implements Transition.TransitionListener {
    /**
     * Every callback does nothing by default. android.transition needs KitKat or later.
     */
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
