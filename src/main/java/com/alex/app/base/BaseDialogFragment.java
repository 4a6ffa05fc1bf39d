/*
 * Base for dialogs built as AlertDialogs: onCreateDialog inflates the subclass layout, binds its
 * views with ButterKnife, lets the subclass configure the builder, then sets the view and creates
 * the dialog. Lifecycle callbacks are logged through LogUtil, and Rx streams from createHelper end
 * when the view is destroyed.
 */
package com.alex.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alex.e.R;
import com.alex.app.net.TransformProvider;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.LogUtil;
import com.alex.e.bean.misc.FragCallback;

public abstract class BaseDialogFragment extends com.trello.rxlifecycle2.components.support.RxDialogFragment implements TransformProvider {
    private Unbinder unbinder;
    private boolean fullScreen = false;

    @NonNull
    protected View createView(LayoutInflater inflater) {
        // Inflated without a parent because the view goes to the AlertDialog builder, not into a
        // container.
        View contentView = inflater.inflate(getLayoutId(), null);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    protected abstract void initDialog(AlertDialog.Builder builder);

    protected abstract int getLayoutId();

    @Override
    public <T> com.trello.rxlifecycle2.LifecycleTransformer<T> createHelper() {
        // Streams bound here stop with the dialog's view, not with the fragment.
        return this.bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY_VIEW);
    }

    /**
     * The activity this dialog is attached to, null once detached.
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public interface FragCallbackListener {
        void onDialogResult(FragCallback result);
    }

    public interface StringResultListener {
        void onStringResult(String msg);
    }

    protected int getThemeResId() {
        // Returns 0 unless fullScreen is set; a subclass can override it to pick another theme.
        return fullScreen ? R.style.fullscreen_dialog : 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.logFragment("onActivityCreated " + this.toString());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logFragment("onCreate " + this.toString());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogUtil.logFragment("onCreateDialog " + this.toString());

        AlertDialog.Builder builder = DialogUtils.newBuilderWithTheme(getActivity(), getThemeResId());
        // The view is created and bound before initDialog, so a subclass can use its bound views
        // while it configures the builder.
        View convertView = createView(getActivity().getLayoutInflater());
        initDialog(builder);
        builder.setView(convertView);
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogUtil.logFragment("onCreateView " + this.toString());
        // The dialog's content comes from onCreateDialog; this override only logs before the
        // default behavior.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logFragment("onDestroy " + this.toString());
        // Null when a subclass replaced createView without ButterKnife binding, as
        // BaseDataBindingFragment does.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.logFragment("onStart " + this.toString());
    }
}
