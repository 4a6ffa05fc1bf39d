package com.alex.presenter.base;

/**
 * Helper presenter that keeps the view it works for until detachView.
 */
public abstract class Presenter<V> {
    public V view;

    public Presenter(V view) {
        this.view = view;
    }

    public void detachView() {
        // After this, view is null, so subclasses must check it before use.
        view = null;
    }
}
