/*
 * Shared base for the registration form fragments, with helpers to set the host's title and show
 * an info message.
 */
package com.alex.e.fragment.user.register.base;

import android.databinding.ViewDataBinding;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.core.ui.base.BaseBindingFragment;
import com.alex.app.util.DialogUtils;

public abstract class FormBaseFragment<T extends BasePresenter, Binding extends ViewDataBinding> extends BaseBindingFragment<T, Binding> {
    protected void setToolbarTitle(String title) {
        // The host must be a SimpleActivity, or this cast throws ClassCastException.
        SimpleActivity activity = (SimpleActivity) getHostActivity();
        activity.setTitleText(title);
    }

    protected void showMessage(String msg) {
        DialogUtils.showInfo(getContext(), msg);
    }

}
