package com.alex.e.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.alex.app.util.PushRequestHelper;
import com.alex.e.view.popup.PopupDismissCallback;

/**
 * Reminds the user that notifications are off; the affirm button opens the app's settings page.
 * Like AdDialog, a dialog already registered under TAG is reused.
 */
public class PushDialog extends DialogFragment {

    public static String TAG = "PushDialog";

    private PopupDismissCallback dismissCallback;

    /**
     * Reuses the fragment already registered under TAG, and adds it only while the activity is not
     * finishing and the dialog is not yet added, so repeated calls never stack two dialogs. The
     * context must be a FragmentActivity or the cast throws. commitAllowingStateLoss lets this run
     * after onSaveInstanceState.
     */
    public static PushDialog show(Context context) {
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager fm = activity.getSupportFragmentManager();
        PushDialog dialog = (PushDialog) fm.findFragmentByTag(TAG);
        if (dialog == null) {
            dialog = new PushDialog();
        }
        if (!activity.isFinishing() && !dialog.isAdded()) {
            fm.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
        }
        return dialog;
    }

    public void setDismissCallback(PopupDismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("打开通知")
                .setMessage("开启消息通知，及时收到回复和重要消息")
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PushRequestHelper.openAppSettings(getActivity());
                    }
                })
                .setNegativeButton("以后再说", null)
                .create();
        // An outside tap cancels the dialog, which also dismisses it, so the dismiss callback runs
        // for that case too.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void dismiss() {
        // Routed through dismissAllowingStateLoss so that dismissing after onSaveInstanceState
        // does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback runs before the fragment's own dismiss handling.
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
        super.onDismiss(dialog);
    }
}
