/*
 * Base for activities whose layout is inflated through data binding: the subclass names the
 * layout, and onCreate sets it as the content view and keeps the binding, which stays null until
 * then.
 */
package com.alex.core.ui.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

public abstract class BaseActivityV3<T extends ViewDataBinding> extends BaseActivityV2 {
    protected T binding;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayoutId());
    }
}
