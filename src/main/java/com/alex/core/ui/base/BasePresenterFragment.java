/*
 * Fragment base that owns a presenter: it is created in onCreate, receives the fragment's activity
 * results, and is detached in onDestroy.
 */
package com.alex.core.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alex.app.base.BaseCompatFragment;
import com.alex.e.presenter.base.BasePresenter;

public abstract class BasePresenterFragment<T extends BasePresenter> extends BaseCompatFragment {
    protected T presenter;

    protected abstract T createPresenter();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate so the presenter already exists during the superclass's
        // onCreate; an existing presenter is kept, not replaced.
        if (presenter == null) {
            presenter = createPresenter();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.detach();
    }
}
