/*
 * Shows a single-instance ad popup built from a TopLine. show() adds the fragment to the
 * activity's support fragment manager under TAG. onCreateDialog reads the TopLine back from the
 * arguments and fills a custom layout, and onStart widens the window to full screen width. Tapping
 * the action button or the image records the click through StatUtil, starts the activity chosen by
 * the TopLine's viewtype, and dismisses the dialog; a tap on any other wired view only dismisses
 * it. Each dismissal reaches the AdDialogListener, if one is set.
 */
package com.alex.e.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.bbs.HomeSpecialActivity;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.weibo.WeiboListActivity;
import com.alex.e.bean.topic.TopLine;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.StatUtil;
import com.alex.app.util.UrlRouter;

public class AdDialog extends DialogFragment implements View.OnClickListener {

    public static String TAG = "AdvDialog";

    /**
     * The TopLine goes into the fragment arguments under the key "0" rather than into a field, so
     * it comes back when the system recreates the fragment; onCreateDialog reads the same key.
     */
    public static AdDialog newInstance(TopLine topLine) {
        AdDialog adDialog = new AdDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("0", topLine);
        adDialog.setArguments(bundle);
        return adDialog;
    }

    /**
     * Filled from the arguments in onCreateDialog; onClick returns without opening anything while
     * it is still null.
     */
    TopLine topLine;

    /**
     * The context must be a FragmentActivity or the cast throws. If a fragment with TAG already
     * exists, it is returned as it is, keeping its own arguments, and no second one is added. The
     * add is also skipped when the activity is finishing or the fragment is already added.
     * commitAllowingStateLoss lets this run after the activity has saved its state without
     * throwing.
     */
    public static AdDialog show(Context context, TopLine topLine) {
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager manager = activity.getSupportFragmentManager();
        AdDialog adDialog = (AdDialog) manager.findFragmentByTag(TAG);
        if (adDialog == null) {
            adDialog = AdDialog.newInstance(topLine);
        }
        if (!activity.isFinishing() && adDialog != null
                && !adDialog.isAdded()) {
            manager.beginTransaction().add(adDialog, TAG).commitAllowingStateLoss();
        }
        return adDialog;
    }

    AdDialogListener listener;

    public interface AdDialogListener {
        void onDismissed();
    }

    public void setListener(AdDialogListener exchangeOwnerListener) {
        this.listener = exchangeOwnerListener;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Only the action button and the image open a target. Every other click falls through the
     * switch to dismiss, and those two cases dismiss too after the break. The click is recorded
     * before the viewtype check, so it is counted even when no intent is built. For example, a
     * "url" type with an empty url is recorded and then just closes the dialog. An unknown
     * viewtype leaves intent null, so nothing starts.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_action:
            case R.id.iv_icon: {
                if (topLine == null) {
                    return;
                }
                Intent intent = null;
                String type = topLine.viewtype;
                StatUtil.recordAdClick(topLine.id);
                if ("url".equals(type)) {
                    if (!TextUtils.isEmpty(topLine.url)) {
                        intent = WebViewActivity.newIntent(getContext(), topLine.url);
                    }
                } else if (TextUtils.equals("zhibo_info", type)) {
                    String sid = topLine.getLiveId();
                    if (!TextUtils.isEmpty(sid)) {
                        intent = LiveActivity.createIntent(getContext(), sid);
                    }
                } else if ("forum".equals(type)) {
                    intent = SimpleActivity.createIntentWithTexts(getActivity(),
                            56, topLine.fid, "");
                } else if ("thread".equals(type)) {
                    intent = ThreadActivity.newIntentWithPage(getContext(), topLine.tid, null, 0);
                } else if ("suipai_list".equals(type)) {
                    intent = WeiboListActivity.createIntent(getContext(), topLine.mtopic);
                } else if ("zhuanti_info".equals(type)) {
                    intent = SimpleActivity.createIntentWithTexts(getContext(),
                            89, topLine.zhuantiid, null);
                } else if ("zt_info".equals(type)) {
                    intent = HomeSpecialActivity.newIntent(getContext(), topLine.ztid);
                } else if ("urlscheme".equals(type)) {
                    intent = UrlRouter.buildIntent(getActivity(), topLine.pageurl);
                }
                if (intent != null) {
                    startActivity(intent);
                }
                break;
            }
        }
        dismiss();
    }

    /**
     * The view is built from a custom layout so that onClick can tell views apart by id. The
     * container and the bottom layout get this listener as well, so taps on them dismiss the
     * dialog. A touch outside the dialog also cancels it.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppAlertDialog);
        View view = View.inflate(getActivity(), R.layout.dialog_ad, null);
        ImageView iconImageView = view.findViewById(R.id.iv_icon);
        ImageView closeImageView = view.findViewById(R.id.iv_clear);
        TextView customTiteTextView = view.findViewById(R.id.tv_title);
        TextView customMsgTextView = view.findViewById(R.id.tv_msg);
        TextView leftTextView = view.findViewById(R.id.btn_action);
        RelativeLayout rlayout = view.findViewById(R.id.continer);
        LinearLayout linearLayout = view.findViewById(R.id.ll_bottom);

        topLine = getArguments().getParcelable("0");
        customTiteTextView.setText(topLine.title);
        customMsgTextView.setText(topLine.title2);
        ImageUtil.loadSourceOrImage(topLine.imageurl, iconImageView);
        leftTextView.setText(topLine.buttontext);
        closeImageView.setOnClickListener(this);
        leftTextView.setOnClickListener(this);
        iconImageView.setOnClickListener(this);
        leftTextView.setOnClickListener(this);
        rlayout.setOnClickListener(this);
        linearLayout.setOnClickListener(this);

        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);

        return alertDialog;
    }

    /**
     * The listener is told before the superclass finishes its own dismiss handling.
     */
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onDismissed();
        }
        super.onDismiss(dialog);
    }

    /**
     * The window exists only after onCreateDialog has run, so its size is set here: full width,
     * with the height wrapped to the content.
     */
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
