/*
 * Base for bottom sheet dialogs: a subclass gives a layout and sets up its views, and this class
 * builds the dialog around that view and opens it fully expanded on each start. onCreateDialog
 * captures the sheet's BottomSheetBehavior and onStart then relies on it, so onStart must follow
 * dialog creation, as the fragment lifecycle already ensures.
 */
package com.alex.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.alex.e.bean.misc.FragCallback;

public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment {
    protected BottomSheetBehavior behavior;
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * The activity this sheet is attached to, null once detached.
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public interface StringResultListener {
        void onStringResult(String msg);
    }

    public interface FragCallbackListener {
        void onDialogResult(FragCallback result);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getActivity(), getLayoutId(), null);
        initView(contentView);
        dialog.setContentView(contentView);
        // The behavior comes from the content view's parent, which exists only after
        // setContentView has placed the view in the sheet container.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();//设置dialog始终为展开状态
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing is caught and dropped, so the caller gets no error and the
        // sheet stays hidden.
        try {
            super.show(manager, tag);
        } catch (Exception e) {

        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);
}
