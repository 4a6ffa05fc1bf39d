/*
 * Variant of the dialog base that inflates its layout through data binding instead of ButterKnife,
 * keeps the binding for subclasses and unbinds it when the fragment is destroyed.
 */
package com.alex.app.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseDataBindingFragment<Binding extends ViewDataBinding> extends BaseDialogFragment {
    protected Binding binding;

    @NonNull
    @Override
    protected View createView(LayoutInflater inflater) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), null, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (binding != null) binding.unbind();
    }
}
