/*
 * A dialog fragment built around a Copy object. Its affirm button opens the page named by the
 * Copy's view_page type and passes along the copy password token. newInstance stores the Copy in
 * the arguments under key "0" and onCreate reads it back, so the Copy survives fragment
 * re-creation. showIn either reuses a fragment already registered under TAG or creates a new one.
 * Every click on close or affirm ends in dismiss, and onDismiss notifies the optional
 * PopupDismissCallback.
 */
package com.alex.e.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.bbs.HomeSpecialActivity;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.bean.misc.Copy;
import com.alex.e.view.popup.PopupDismissCallback;

public class CopyDialogFragment extends DialogFragment implements View.OnClickListener {
    public static String TAG = "CopyDialog";
    Copy copy;
    PopupDismissCallback dismissCallback;

    public static CopyDialogFragment newInstance(Copy copy) {
        CopyDialogFragment fragment = new CopyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("0", copy);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The context must be a FragmentActivity. An existing fragment found under TAG is returned as
     * is, and the copy passed here is not applied to it. The add is skipped when the activity is
     * finishing or the fragment is already added. commitAllowingStateLoss lets the add run after
     * the host has saved its state.
     */
    public static CopyDialogFragment showIn(Context context, Copy copy) {
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager fm = activity.getSupportFragmentManager();
        CopyDialogFragment dialog = (CopyDialogFragment) fm.findFragmentByTag(CopyDialogFragment.TAG);
        if (dialog == null) {
            dialog = CopyDialogFragment.newInstance(copy);
        }
        if (!activity.isFinishing() && dialog != null && !dialog.isAdded()) {
            fm.beginTransaction().add(dialog, CopyDialogFragment.TAG).commitAllowingStateLoss();
        }
        return dialog;
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    public void setDismissCallback(PopupDismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Only tv_affirm navigates; tv_close and any other view go straight to dismiss. A null
        // copy or an unmatched type also just dismisses. The switch needs a non-null type.
        if (v.getId() == R.id.tv_affirm) {
            if (copy != null) {
                Copy.ViewPageBean viewPageBean = copy.getView_page();
                String type = viewPageBean.getType();
                // thread-info uses the tid; the next three types use the id, and each of these
                // four passes the copy password token; web-view opens only the url.
                switch (type) {
                    case "thread-info":
                        startActivity(ThreadActivity.newIntent(getContext(),
                                viewPageBean.getTid(), copy.getCopy_password_token()));
                        break;
                    case "zhuanti-info":
                        startActivity(SimpleActivity.createIntentWithTexts(getContext(), 89,
                                viewPageBean.getId(), copy.getCopy_password_token()));
                        break;
                    case "zt-info":
                        startActivity(HomeSpecialActivity.newIntentWithPair(getContext(),
                                viewPageBean.getId(), copy.getCopy_password_token()));
                        break;
                    case "zhibo-info":
                        startActivity(LiveActivity.createIntentWithPassword(getContext(),
                                viewPageBean.getId(), copy.getCopy_password_token()));
                        break;
                    case "web-view":// web view;
                        startActivity(WebViewActivity.createIntent(getContext(), viewPageBean.getUrl()));
                        break;
                    default:
                        break;
                }
            }
        }
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance, or getArguments has nothing under "0"
        // to restore.
        copy = getArguments().getParcelable("0");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CopyAlertDialog);
        View view = View.inflate(getActivity(), R.layout.dialog_copy, null);
        ImageView iconView = view.findViewById(R.id.iv_icon);
        TextView tvClose = view.findViewById(R.id.tv_close_copy_dialog);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvAffirm = view.findViewById(R.id.tv_affirm);
        tvClose.setOnClickListener(this);
        tvAffirm.setOnClickListener(this);
        builder.setView(view);
        Dialog dialog = builder.create();
        // Touching outside the dialog closes it, which also reaches onDismiss and the callback.
        dialog.setCanceledOnTouchOutside(true);//设置点击外围消失
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback runs before the framework's own dismiss handling.
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // onStart runs once the dialog window exists, so this replaces the AlertDialog's
            // default width with full width and content height.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }
}
