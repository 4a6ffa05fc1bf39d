/*
 * Presenter fragment whose view comes from a data-binding layout: onCreateView inflates
 * getLayoutId() into binding, runs initViews() once binding is set, and returns its root;
 * onDestroy unbinds it.
 */
package com.alex.core.ui.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alex.e.presenter.base.BasePresenter;
import com.alex.app.util.LogUtil;

public abstract class BaseBindingFragment<T extends BasePresenter, Binding extends ViewDataBinding> extends BasePresenterFragment<T> {
    protected Binding binding;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        initViews();
        LogUtil.logFragment(toString() + " onCreateView");
        return binding.getRoot();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (binding != null)
            binding.unbind();
    }
}
