/*
 * Shows a privacy agreement that the user cannot cancel. The HTML welcome text from AppSettings is
 * shown with clickable links. Agreeing stores a "Yisi" flag through PrefUtil, tells the
 * AgreeListener and closes the dialog. Disagreeing asks for confirmation and can finish every
 * activity held by ActivityStack. show() adds at most one instance under TAG.
 */
package com.alex.e.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.misc.ActivityStack;
import com.alex.app.util.AppSession;
import com.alex.app.util.AppSettings;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.PrefUtil;

public class PrivacyDialog extends DialogFragment implements View.OnClickListener {

    public static String TAG = "YinsiDialog";

    public static PrivacyDialog newInstance() {
        PrivacyDialog adDialog = new PrivacyDialog();
        Bundle bundle = new Bundle();
        adDialog.setArguments(bundle);
        return adDialog;
    }

    DismissListener dismissListener;

    /**
     * The context must be a FragmentActivity. An existing fragment under TAG is reused rather than
     * adding another, and commitAllowingStateLoss avoids an exception when this is called after
     * the activity has saved its state.
     */
    public static PrivacyDialog show(Context context) {
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager manager = activity.getSupportFragmentManager();
        PrivacyDialog adDialog = (PrivacyDialog) manager.findFragmentByTag(TAG);
        if (adDialog == null) {
            adDialog = PrivacyDialog.newInstance();
        }
        if (!activity.isFinishing() && adDialog != null
                && !adDialog.isAdded()) {
            manager.beginTransaction().add(adDialog, TAG).commitAllowingStateLoss();
        }
        return adDialog;
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    AgreeListener agreeListener;

    public void setAgreeListener(AgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }


    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * The disagree path leaves this dialog open. Its confirm text says that without agreeing the
     * user cannot continue. The first listener given to the confirm dialog does nothing, so the
     * user comes back here; the second finishes all activities through ActivityStack.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_disagree:
                DialogUtils.showConfirm(getActivity(), "若不同意协议则无法继续哦", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityStack.getInstance().finishAll();
                    }
                });
                break;
            case R.id.tv_agree:
                // The flag is written before the listener runs, so code started from onAgree
                // already finds it stored.
                PrefUtil.putBoolean(AppSession.getApplication(), "Yisi", true);
                if (agreeListener != null) {
                    agreeListener.onAgree();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppAlertDialog);
        View view = View.inflate(getActivity(), R.layout.dialog_privacy, null);
        View agreeTv = view.findViewById(R.id.tv_agree);
        View disagreeTv = view.findViewById(R.id.tv_disagree);
        agreeTv.setOnClickListener(this);
        disagreeTv.setOnClickListener(this);
        TextView textView = view.findViewById(R.id.tv_yinsi);
        // The welcome text is parsed as HTML, and LinkMovementMethod lets its links react to taps
        // inside the TextView.
        textView.setText(Html.fromHtml(AppSettings.getWelcomeText()));
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        // Both outside touches and the back key are blocked, so from within this class the dialog
        // closes only through the agree button.
        alertDialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return alertDialog;
    }

    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        super.onDismiss(dialog);
    }

    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface DismissListener {
        void onDismissed();
    }

    public interface AgreeListener {
        void onAgree();
    }
}
