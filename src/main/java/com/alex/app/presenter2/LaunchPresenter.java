/*
 * Runs the startup dialogs of the launch screen one after another, in this order: the opening
 * advert, the app-update prompt, the push-notification reminder, the global announcement, the
 * retry prompt for an unsent weibo, and the clipboard copy-password dialog. The chain ends in
 * finishStartup. As a rule, a step starts the next one when its dialog is dismissed, or at once
 * when it has nothing to show. Steps read the shared global setting from AppSettings and values
 * stored in preferences, and show their dialogs through DialogManager. loadIndexAdvert is the
 * entry point, and setViewPager must be called before an advert can arrive.
 */
package com.alex.app.presenter2;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.global.UpdateInfo;
import com.alex.e.bean.misc.Copy;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.bean.weibo.WeiboPublish;
import com.alex.e.component.DownloadIntentService;
import com.alex.e.misc.NextObserver;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.weibo.presenter.ListStateView;
import com.alex.app.util.ApkIntentUtil;
import com.alex.app.util.AppSession;
import com.alex.app.util.AppSettings;
import com.alex.app.util.BusPoster;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.DialogManager;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.NetworkUtil;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.PushRequestHelper;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.SettingsPrefs;
import com.alex.app.util.WeiboPublishQueue;
import com.alex.e.view.AdDialog;
import com.alex.e.view.CustomViewPager;
import com.alex.e.view.popup.PopupDismissCallback;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class LaunchPresenter extends BasePresenter<ListStateView> {
    /**
     * Read when the advert is ready; the advert is shown only while the pager is on page 0.
     */
    private CustomViewPager viewPager;

    public LaunchPresenter(ListStateView view) {
        super(view);
    }


    /**
     * Asks the server for the opening advert, keyed by the device's MD5 id. A "display_success"
     * action shows the advert; any other action, or a request error, goes on to checkUpdate so the
     * chain continues without it.
     */
    public void loadIndexAdvert() {
        ApiClient.getApiService()
                .queryResult("adv", "indexOpen", RequestParams.buildParams("deviceId", DeviceUtils.getDeviceMd5(AppSession.getApplication())))
                .compose(getObservable())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // ResultHandler sees the result first, whatever its action.
                        ResultHandler.handleResult(getContext(), result);
                        if (TextUtils.equals("display_success", result.action)) {
                            TopLine line = JsonUtil.parseObject(result.value, TopLine.class);
                            showTopLineAdvert(line);
                        } else {
                            checkUpdate();
                        }
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        checkUpdate();
                    }
                });
    }

    /**
     * Waits one second inside map before next runs, then shows the advert only if the pager is
     * still on its first page. The update check follows the advert's dismissal, or runs at once if
     * the user has moved to another page.
     */
    private void showTopLineAdvert(TopLine line) {
        Observable.just(line)
                .map(new Function<TopLine, TopLine>() {
                    @Override
                    public TopLine apply(TopLine topLine) throws Exception {
                        Thread.sleep(1000);
                        return topLine;
                    }
                })
                .compose(RxSchedulers.ioMainObservableTransformer())
                .subscribe(new NextObserver<TopLine>() {
                    @Override
                    public void next(TopLine line) {
                        if (viewPager.getCurrentItem() == 0) {
                            DialogManager.showAdv(getContext(), line);
                            DialogManager.getAdvView().setListener(new AdDialog.AdDialogListener() {
                                @Override
                                public void onDismissed() {
                                    LogUtil.logDebug("onDismissListener");
                                    checkUpdate();
                                }
                            });
                        } else checkUpdate();
                    }
                });
    }


    /**
     * updateStatus 1 always prompts; status 0 prompts unless this version equals the one the user
     * chose to ignore. Any other status goes straight to the push reminder. A null setting or
     * update info also goes straight to the push reminder.
     */
    public void checkUpdate() {
        //check if has newer version;
        AppGlobalSetting setting = AppSettings.getGlobalSetting();
        if (setting == null) {
            showPushReminder();
            return;
        }
        final UpdateInfo updateInfo = setting.version_update;
        if (updateInfo == null) {
            showPushReminder();
            return;
        }
        // E.g. status 0 with internalVersionNumber "120" and a stored ignored version "120" skips
        // the prompt; with an ignored version of "118" it prompts.
        if (updateInfo.updateStatus == 1 || (updateInfo.updateStatus == 0 && !updateInfo.internalVersionNumber.equals(SettingsPrefs.getIgnoreVersion(getContext())))) {
            // On Wi-Fi the APK is handled locally first; off Wi-Fi the update dialog is shown
            // directly.
            if (NetworkUtil.isWifi()) {

                // A file already on disk for this version is only offered after its MD5 matches
                // the server's apkFileMd5.
                if (ApkIntentUtil.apkExists(updateInfo.internalVersionNumber)) {
                    Observable.just(updateInfo.internalVersionNumber)
                            .map(new Function<String, String>() {
                                @Override
                                public String apply(String version) throws Exception {
                                    // Computes the MD5 of the stored APK for the given version
                                    // string.
                                    return ApkIntentUtil.getApkFileMd5(version);
                                }
                            })
                            .compose(RxSchedulers.ioMainObservableTransformer())
                            .subscribe(new NextObserver<String>() {
                                @Override
                                public void next(String md5) {
                                    // A match means the stored file is the expected build, so the
                                    // update dialog is offered and the push reminder waits for its
                                    // dismissal.
                                    if (TextUtils.equals(updateInfo.apkFileMd5, md5)) {
                                        DialogManager.showUpdate(getActivity(), updateInfo);
                                        DialogManager.getUpdateDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialogInterface) {
                                                showPushReminder();
                                            }
                                        });
                                    } else {
                                        // A mismatch starts the download again under the same file
                                        // name and continues the chain without a dialog.
                                        DownloadIntentService.start(getContext(), ApkIntentUtil.getDownloadDir(), updateInfo.appDownloadUrl, ApkIntentUtil.buildApkFileName(updateInfo.internalVersionNumber), false);
                                        showPushReminder();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    // A hashing error does not block startup; it goes straight to
                                    // the push reminder.
                                    showPushReminder();
                                }
                            });

                } else {
                    // No file yet: start the download and continue without showing a dialog this
                    // time.
                    DownloadIntentService.start(getActivity(), ApkIntentUtil.getDownloadDir(), updateInfo.appDownloadUrl, ApkIntentUtil.buildApkFileName(updateInfo.internalVersionNumber), false);
                    showPushReminder();
                }
            } else {
                // Off Wi-Fi the dialog is shown without any check of a local file.
                DialogManager.showUpdate(getActivity(), updateInfo);
                DialogManager.getUpdateDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        showPushReminder();
                    }
                });
            }
        } else {
            showPushReminder();
        }
    }

    /**
     * Shows the push-notification reminder at most once per open_remind_interval_time seconds, and
     * only when the app's feature setting or system notifications are off; otherwise it goes
     * straight to showAnnouncement. Without a context it returns and the chain stops here.
     */
    private void showPushReminder() {
        if (getContext() == null) return;
        long time = System.currentTimeMillis();
        // Stays 0 when the global setting or app_push is missing, so the elapsed check below is
        // met whenever the stored time is not in the future.
        long interval = 0;
        AppGlobalSetting setting = AppSettings.getGlobalSetting();
        if (setting != null && setting.app_push != null) {
            interval = setting.app_push.open_remind_interval_time;
        }
        // interval is reused as a due flag by comparing the seconds elapsed since the stored
        // "pushtime" with the configured seconds. E.g. interval 86400 and a reminder 3600 s ago
        // gives 3600 < 86400, so the flag is 0 and no reminder is shown.
        if ((time - PrefUtil.getLong("pushtime", 0L)) / 1000 >= interval) {
            interval = 1;
        } else interval = 0;
        if (!SettingsPrefs.isFeatureEnabled(AppSession.getApplication()) || !PushRequestHelper.notificationsEnabled(getContext())) {
            if (interval != 0) {
                DialogManager.showPush(getContext());
                DialogManager.getPushView().setDismissCallback(new PopupDismissCallback() {
                    @Override
                    public void onDismiss() {
                        showAnnouncement();
                    }
                });
                // The time is stored when the reminder is shown, not when it is dismissed, so the
                // interval counts from display.
                PrefUtil.putLong("pushtime", System.currentTimeMillis());
                return;
            }
        }
        showAnnouncement();
    }

    /**
     * Shows the global announcement only when its show_status is 1 and moves on to
     * checkPendingWeibo when it is dismissed; otherwise it moves on at once. Without a context it
     * returns and nothing further runs.
     */
    public void showAnnouncement() {
        if (getContext() == null) return;
        final AppGlobalSetting setting = AppSettings.getGlobalSetting();
        if (getContext() != null && setting != null && setting.global_announcement != null && setting.global_announcement.getShow_status() == 1) {

            DialogManager.showAnnouncement(getContext(), setting.global_announcement);
            DialogManager.getAnnouncementDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    checkPendingWeibo();
                }
            });
        } else {
            checkPendingWeibo();
        }
    }

    /**
     * Offers to re-send a weibo left in the publish queue, then continues to checkClipboardCopy.
     * Without an activity it returns with no further step.
     */
    public void checkPendingWeibo() {
        WeiboPublish lastPublish;
        if (getActivity() == null) return;
        boolean showWeiboPublishDialog = false;
        lastPublish = WeiboPublishQueue.getCurrentPublish();
        // A current publish of type 1 skips the prompt entirely.
        if (lastPublish != null && lastPublish.type == 1) {
            checkClipboardCopy();
            return;
        }
        // Prompting needs both the stored flag and a non-empty queue.
        if (PrefUtil.getBoolean(AppSession.getApplication(), "WeiboPublish_List_ID", false)
                && WeiboPublishQueue.getCount() != 0) {
            showWeiboPublishDialog = true;
        }
        if (showWeiboPublishDialog) {
            DialogUtils.showStyledDialog(
                    getActivity(),
                    "提示",
                    "上次动态没有发布成功，重新发布吗？",
                    "重新发布",
                    "放弃发布",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (WeiboPublishQueue.getCount() != 0) {
                                // Only the first queued item is re-posted, serialized to JSON; the
                                // count is checked again at click time because get(0) would throw
                                // on an empty list.
                                BusPoster.postWeiboPublish(0, JsonUtil.toJsonString(WeiboPublishQueue.getPublishList().get(0)));
                            }
                            checkClipboardCopy();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            WeiboPublishQueue.saveList();
                            checkClipboardCopy();
                        }
                    });
            // The flag is cleared as soon as the dialog is shown, before the user answers, so
            // later calls do not prompt again until the flag is set once more.
            PrefUtil.putBoolean(AppSession.getApplication(), "WeiboPublish_List_ID", false);
        } else {
            checkClipboardCopy();
        }
    }

    /**
     * Sends the first clipboard item to the copypassword parse endpoint when DialogManager reports
     * a copy keyword, and shows the parsed copy dialog if its window_show_status is 1. Every path
     * reaches finishStartup; when the dialog is shown, that waits for its dismissal.
     */
    public void checkClipboardCopy() {
        LogUtil.logDebug("showCopy");
        if (getActivity() == null) {
            finishStartup();
            return;
        }
        boolean hasKeyword = DialogManager.hasCopyKeyword(getActivity());
        ClipboardManager cbm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (hasKeyword && cbm != null && cbm.getPrimaryClip() != null) {
            final String sourceCopy = cbm.getPrimaryClip().getItemAt(0).getText().toString();
            // A one-element array lets the anonymous callbacks set the flag, which a captured
            // local boolean would not allow.
            final boolean[] copyShown = {false};
            ApiClient.getApiService()
                    .queryResult("copypassword", "parse", RequestParams.buildParams("copy_password", sourceCopy))
                    .compose(RxSchedulers.ioMainObservableTransformer())
                    .doOnNext(new ResultConsumer<Result>() {
                        @Override
                        public void next(Result result) throws Exception {
                            if (TextUtils.equals("operate_parse_success", result.action)) {
                                Copy copy = JsonUtil.parseObject(result.value, Copy.class);
                                // Any other window status, or any other action, finishes at once.
                                if (copy.getWindow_show_status() == 1) {
                                    copyShown[0] = true;
                                    DialogManager.showCopyDialog(getActivity(), copy);
                                    DialogManager.getCopyDialogView().setDismissCallback(new PopupDismissCallback() {
                                        @Override
                                        public void onDismiss() {
                                            finishStartup();
                                        }
                                    });
                                } else finishStartup();
                            } else finishStartup();
                        }
                    })
                    .subscribe(new NoopSubscriber<Result>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            finishStartup();
                        }

                        // onTerminate also calls finishStartup unless the copy dialog is shown,
                        // so on most paths it runs twice.
                        // Its steps must therefore tolerate being repeated.
                        @Override
                        public void onTerminate() {
                            super.onTerminate();
                            if (!copyShown[0]) finishStartup();

                        }
                    });
        } else {
            finishStartup();
        }

    }

    /**
     * Re-enables clipboard handling and marks dialogs as ready, then asks DialogManager to show
     * its pending dialog and clears its stored views.
     */
    public void finishStartup() {
        DialogManager.setClipboardEnabled(true);
        DialogManager.setDialogReady(true);
        DialogManager.showPendingDialog(getActivity());
        DialogManager.clearViews();
    }

    /**
     * Must be called before an advert arrives, since showTopLineAdvert reads the pager's current
     * item.
     */
    public void setViewPager(CustomViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
