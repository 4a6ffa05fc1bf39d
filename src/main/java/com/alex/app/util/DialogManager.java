/*
 * Holds app-wide references to the dialogs it shows (ad, push, announcement, update, copy prompt
 * and one generic alert) in static fields, so other code can look them up through the getters and
 * release them with clearViews. The clipboard flow runs only when both clipboardEnabled and
 * clipboardCheckPending are set: checkClipboardCopy matches the clip against server keywords, asks
 * the server to parse it, then opens the copy dialog. Alerts requested before setDialogReady(true)
 * are parked in pendingDialogParams and replayed by showPendingDialog.
 */
package com.alex.app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alex.e.R;
import com.alex.e.bean.global.Announcement;
import com.alex.e.bean.global.CopyBean;
import com.alex.e.bean.global.UpdateInfo;
import com.alex.e.bean.misc.Copy;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.misc.ActivityStack;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.e.view.AdDialog;
import com.alex.e.view.AnnouncementDialog;
import com.alex.e.view.CopyDialogFragment;
import com.alex.e.view.PushDialog;
import com.alex.e.view.UpdateDialog;

import java.util.Timer;
import java.util.TimerTask;

public class DialogManager {
    static class ClipboardCheckTask extends TimerTask {

        @Override
        public void run() {
        }
    }
    /**
     * Cancelled and released by cancelTimers, which the alert's dismiss listener calls.
     */
    private static Timer timer;
    private static ClipboardCheckTask timerTask;
    private static AlertDialog updateDialog;
    private static AlertDialog announcementDialog;
    private static AdDialog advView;
    private static PushDialog pushView;
    private static CopyDialogFragment copyDialogView;
    /**
     * The single generic alert; a new showAlertDialog call cancels a visible one first.
     */
    private static AlertDialog alertDialog;
    /**
     * Gate for showAlertDialog: until it is true, requests are stored instead of shown.
     */
    private static boolean dialogReady;
    /**
     * Only the latest deferred request is kept; each new one overwrites the last.
     */
    private static DialogParams pendingDialogParams;
    private static boolean clipboardEnabled;
    /**
     * One-shot trigger consumed by checkClipboardCopy whether or not the check goes ahead.
     */
    private static boolean clipboardCheckPending;

    public static void cancelTimers(){
        if (timer!=null) {
            timer.cancel();
            timer = null;
        }
        if(timerTask!=null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public static CopyDialogFragment getCopyDialogView() {
        return copyDialogView;
    }

    public static PushDialog getPushView() {
        return pushView;
    }

    public static AdDialog getAdvView() {
        return advView;
    }

    public static AlertDialog getAnnouncementDialog() {
        return announcementDialog;
    }

    public static AlertDialog getUpdateDialog() {
        return updateDialog;
    }

    public static boolean hasCopyKeyword(Context context) {
        boolean flag = false;

        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        CopyBean copyPasswordBean = AppSettings.getCopyPassword();
        // All must hold: check_status is 1, at least one keyword exists, and there is a primary
        // clip whose description includes plain text.
        if (copyPasswordBean != null && copyPasswordBean.check_status == 1
                && copyPasswordBean.keywords != null && copyPasswordBean.keywords.size() != 0
                && cmb != null && cmb.getPrimaryClip() != null && cmb.getPrimaryClipDescription() != null
                && cmb.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            // Only the first clip item is examined.
            ClipData.Item item = cmb.getPrimaryClip().getItemAt(0);
            if (item != null && !TextUtils.isEmpty(item.getText())) {
                // 获取剪贴板数据
                String text1 = item.getText().toString();
                LogUtil.logDebug("text1 " + text1);

                if (TextUtils.isEmpty(text1)) {
                    return false;
                }

                // Prefix match, case-sensitive: with keyword "#k", the clip "#k123" matches but
                // "x#k" does not.
                for (int i = 0 ; i < copyPasswordBean.keywords.size(); i++) {
                    if (text1.startsWith(copyPasswordBean.keywords.get(i))) {
                        flag = true;
                        break;
                    }
                }
            }
        }

        return flag;
    }

    /**
     * Only drops the references; the dialogs are not dismissed here, and alertDialog is left as it
     * is.
     */
    public static void clearViews(){
        advView = null;
        updateDialog = null;
        pushView = null;
        announcementDialog = null;
        copyDialogView = null;
    }

    public static void setClipboardEnabled(boolean flag) {
        clipboardEnabled = flag;
    }

    public static void setClipboardCheckPending(boolean flag) {
        clipboardCheckPending = flag;
    }

    public static void setDialogReady(boolean isReady) {
        DialogManager.dialogReady = isReady;
    }

    public static void showAdv(Context mContext, TopLine top) {
        LogUtil.logDebug("showAdv");
        advView = AdDialog.show(mContext, top);
    }

    public static void showAnnouncement(Context context, Announcement ann) {
        LogUtil.logDebug("showAnnouncement");
        AnnouncementDialog dialog = new AnnouncementDialog(context);
        dialog.build();
        dialog.bind(ann);
        dialog.show4();
        // Kept so getAnnouncementDialog can return the dialog created by this wrapper.
        announcementDialog = dialog.getDialog();
    }

    public static void checkClipboardCopy(final Context context) {
        // The pending flag is cleared on both paths, so another check needs
        // setClipboardCheckPending(true) again.
        if(!clipboardEnabled || !clipboardCheckPending || context == null){
            clipboardCheckPending = false;
            return;
        }
        clipboardCheckPending = false;
        boolean hase = hasCopyKeyword(context);
        final ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (hase && cmb != null && cmb.getPrimaryClip() != null) {
            ClipData.Item itemAt = cmb.getPrimaryClip().getItemAt(0);
            // The clip is read again after hasCopyKeyword, and its first item's text is sent as
            // copy_password to the copypassword/parse query.
            String text = itemAt.getText().toString();
            ApiClient.getApiService().queryResult("copypassword", "parse", RequestParams.buildParams("copy_password", text))
                    .compose(RxSchedulers.<Result>ioMainObservableTransformer())
                    .doOnNext(new ResultConsumer<Result>() {
                        @Override
                        public void next(Result result) throws Exception {

                            // Only the action "operate_parse_success" leads to the dialog, and
                            // only when the parsed Copy has window_show_status 1.
                            if (TextUtils.equals("operate_parse_success", result.action)) {
                                final Copy copy = JsonUtil.parseObject(result.value, Copy.class);
                                if (copy.getWindow_show_status() == 1 && context != null) {
                                    showCopyDialog(context, copy);
                                }
                            }
                        }
                    }).subscribe(new NoopSubscriber<Result>() {

                @Override
                public void onError(Throwable error) {
                    super.onError(error);
                }

                @Override
                public void onTerminate() {
                    super.onTerminate();
                }
            });

        }
    }

    public static void showCopyDialog(Context context, Copy copy) {
        LogUtil.logDebug("showcopyDialog");
        // The clipboard is cleared before the copy dialog is created.
        AppHelper.clearClipboard();
        copyDialogView= CopyDialogFragment.showIn(context, copy);
    }

    /**
     * Replays the stored request; if dialogReady is still false, showAlertDialog simply stores it
     * again.
     */
    public static void showPendingDialog(Context context) {
        if(pendingDialogParams!=null) {
            showAlertDialog(context, pendingDialogParams.title, pendingDialogParams.message,
                    pendingDialogParams.positiveText, pendingDialogParams.negativeText,
                    pendingDialogParams.positiveListener, pendingDialogParams.negativeListener);
        }
    }

    public static void showAlertDialog(Context context, String title, String message,
                                       String positiveText, String negativeText,
                                       DialogInterface.OnClickListener positiveListener,
                                       DialogInterface.OnClickListener negativeListener) {
        LogUtil.logDebug("showJpsh");
        if(context == null) return;
        if(!dialogReady){
            // 尚未就绪时先保存参数，稍后由showPendingDialog显示
            pendingDialogParams = new DialogParams(context, title, message, positiveText, negativeText, positiveListener, negativeListener);
            return;
        }

        pendingDialogParams = null;

        // Keeps at most one alert: a visible earlier one is cancelled before the new one is built.
        if(alertDialog!=null && alertDialog.isShowing()) {
            alertDialog.cancel();
            alertDialog = null;
        }

        alertDialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .create();

        pendingDialogParams = null;
        // The alert is shown only for an Activity that ActivityStack still holds; otherwise it is
        // created and kept in alertDialog but not shown, and no dismiss listener is attached.
        if (context instanceof Activity && ActivityStack.getInstance().getStack().contains((Activity) context)) {
            AlertUtil.playNotificationSound(context);
            alertDialog.show();
            // Button colors are set after show() because AlertDialog.getButton returns null until
            // the dialog has been shown.
            int color = ContextCompat.getColor(AppSession.getApplication(), R.color.theme_blue);
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    // Clearing the field means the next alert has nothing to cancel, and the
                    // timers are stopped at the same time.
                    DialogManager.alertDialog = null;
                    DialogManager.cancelTimers();
                }
            });
        }
    }

    public static void showPush(Context context) {
        LogUtil.logDebug("showPush");
        pushView = PushDialog.show(context);
    }

    public static void showUpdate(Context context, UpdateInfo updateInfo) {
        LogUtil.logDebug("showUpdata");
        UpdateDialog dialog2 = new UpdateDialog(context);
        dialog2.build();
        dialog2.setUpdateInfo(updateInfo);
        dialog2.show();
        updateDialog = dialog2.getDialog();
    }

    /**
     * Snapshot of a deferred showAlertDialog call; the Context argument is not stored, so
     * showPendingDialog supplies the current one.
     */
    public static class DialogParams {
        String title, message, positiveText, negativeText;
        DialogInterface.OnClickListener positiveListener, negativeListener;

        public DialogParams(Context context, String title, String message,
                             String positiveText, String negativeText,
                             DialogInterface.OnClickListener positiveListener,
                             DialogInterface.OnClickListener negativeListener) {

            this.title = title;
            this.message = message;
            this.positiveText = positiveText;
            this.negativeText = negativeText;
            this.positiveListener = positiveListener;
            this.negativeListener = negativeListener;
        }
    }
}
