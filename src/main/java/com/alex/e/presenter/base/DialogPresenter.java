/*
 * Shows a confirm dialog from a data-bound layout, with the message placed in its title view. The
 * image view only dismisses the dialog. The action button dismisses it, sets the activity result
 * to 1002 and finishes the activity.
 */
package com.alex.e.presenter.base;

import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alex.e.R;
import com.alex.databinding.BaseActionBinding;
import com.alex.core.ui.base.BaseView;
import com.alex.app.util.DialogUtils;

public abstract class DialogPresenter<T extends BaseView> extends BasePresenter<T> {

    public DialogPresenter(T view) {
        super(view);
    }

    public void showConfirmDialog(String msg) {
        AlertDialog.Builder builder = DialogUtils.newBuilder(getContext());
        // getActivity must be non-null here, so this must not be called after detach.
        final BaseActionBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.dialog_registered, null, false);
        builder.setView(binding.getRoot());
        final AlertDialog dialog = builder.create();
        binding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        binding.titleView.setText(msg);
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The result is set before finish, so the caller receives code 1002.
                getActivity().setResult(1002);
                getActivity().finish();
            }
        });
        dialog.show();
    }
}
