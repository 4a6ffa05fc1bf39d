/*
 * Drives the main screen. On view creation it may restore a saved login; once login info arrives
 * it records the user and starts red-packet, push and unread-message checks through a
 * SchemePresenter it owns. It also handles press-twice-to-exit, copies preferences and server
 * global settings into static config fields, and loads the sidebar image from a local theme cache.
 * On resume, autoRefresh checks the time since markRefreshTime and resets the refresh timestamps
 * once the server interval has passed. Results from SchemePresenter come back through the
 * overridden view callbacks and are forwarded to the PushMessageView.
 */
package com.alex.app.presenter2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.alex.e.R;
import com.alex.e.bean.community.EditPersonalInfo;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.global.Hongbao;
import com.alex.e.bean.global.ImageUploadConfig;
import com.alex.e.bean.misc.PushMessage;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.HongBaoActData;
import com.alex.e.bean.user.UserData;
import com.alex.progress.ResultCallback;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.e.lab.LabConfig;
import com.alex.e.misc.ActivityStack;
import com.alex.app.presenter.SchemePresenter;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.weibo.presenter.RedPackView;
import com.alex.app.listener.PushMessageView;
import com.alex.app.util.ActivityTransitionUtil;
import com.alex.app.util.ApkIntentUtil;
import com.alex.app.util.AppConfig;
import com.alex.app.util.AppSession;
import com.alex.app.util.AppSettings;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.PushRequestHelper;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.UserManager;

public class MainPresenter extends BasePresenter<PushMessageView> implements RedPackView {

    /**
     * Time of the last back press that showed the exit prompt. It starts at 0, so the first press
     * always prompts.
     */
    private long lastBackPressTime;
    /**
     * Receives this presenter as its RedPackView and is released in detach.
     */
    private SchemePresenter msgManager = new SchemePresenter(this);

    public MainPresenter(PushMessageView view) {
        super(view);
    }

    private void tryAutoLogin() {
        if (TextUtils.isEmpty(UserManager.getLoginKey())) {
            return;
        }

        // While a big-access step is pending, the login-info rule goes first. Its first callback
        // either loads login info locally or falls back to the network request. Its second
        // callback applies the session's user data.
        if (PushRequestHelper.pendingBigAccess) {
            PushRequestHelper.handleBigAccessWithCallback(AppSettings.getBigAccessRule().getUser_logininfo(), new ResultCallback() {
                        @Override
                        public void onSuccess(Result response) {
                            UserManager.loadLoginInfo();
                        }
                        @Override
                        public void onFailure(Result response) {
                            loadUserInfo();
                        }
                    },
                    new ResultCallback() {
                        @Override
                        public void onSuccess(Result response) {
                            applyUserData(AppSession.getUserData());
                        }

                        @Override
                        public void onFailure(Result response) {
                        }
                    });
        } else {
            loadUserInfo();
        }
    }

    private void checkAutoLogin(Context context) {
        // Does nothing if the user logged in manually or if the AUTO_LOGIN preference is unset,
        // which defaults to false.
        if (AppSession.isManualLogin()) {
            return;
        }

        if (!PrefUtil.getBoolean(context, "AUTO_LOGIN", false)) {
            return;
        }

        tryAutoLogin();
    }

    @Override
    public void showPush(PushMessage message, boolean display) {
        view.showPush(message, display);
    }

    @Override
    public void onViewCreated() {
        checkAutoLogin(getActivity());
    }

    @Override
    public void detach() {
        if (msgManager != null) {
            msgManager.detachView();
        }

        super.detach();
    }

    private void clearCaches() {
    }

    public void exitApp() {
        // Two presses within 2000 ms exit. A press at t=10000 prompts and records 10000. A press
        // at t=11500 is 1500 ms later and exits, while one at t=12500 would prompt again.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastUtil.show("再按一次 退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // 退出程序
            AppSession.setLoggedIn(false);
            try {
                // A failure while deleting the share cache is swallowed, so the activity stack is
                // still finished.
                ShareSDK.deleteCache();
            } catch (Exception e) {
                // ignore
            }

            ActivityStack.getInstance().finishAll();
            clearCaches();
        }
    }

    /**
     * Copies stored lab preferences into static LabConfig fields, each with its own default when
     * unset. It then applies image upload limits and the hongbao status from the global setting.
     */
    public void applyLabSettings() {
        LabConfig.enableSound = PrefUtil.getBoolean(getActivity(), "LAB_WEIBO_IMAGES", true);
        LabConfig.enableVibrate = PrefUtil.getBoolean(getActivity(), "LAB_WEIBO_COMMENT", true);
        LabConfig.enableVideos = PrefUtil.getBoolean(getActivity(), "LAB_WEIBO_LIKE", true);
        LabConfig.enableImages = PrefUtil.getBoolean(getActivity(), "LAB_WEIBO_LONG_CLICK", true);
        LabConfig.retryCount = PrefUtil.getInt(getActivity(), "LAB_WEIBO_SINGLE_IMAGE", 80);
        LabConfig.ratio = PrefUtil.getFloat(getActivity(), "LAB_THREAD_WIDTH_RATIO", 2f);

        final AppGlobalSetting setting = AppSettings.getGlobalSetting();
        final ImageUploadConfig config = setting.image_upload;

        if (config != null) {
            ImageUtil.maxWidth = config.max_width;
            ImageUtil.maxHeight = config.max_height;
            ImageUtil.jpegQuality = config.compression_quality;

            // Set to 1 whenever an upload config exists, whatever its values are.
            LabConfig.pageSize = 1;
            LabConfig.timeoutSeconds = 1;
            LabConfig.maxCount = 1;
            ActivityTransitionUtil.transitionFlag = config.disable_animation;
        }

        final Hongbao hongbao = setting.hongbao;

        // forceUpdate is set only when status is 1; any other status leaves the previous value in
        // place.
        if (hongbao != null && hongbao.status == 1) {
            LabConfig.forceUpdate = true;
        }
    }

    public void loadSidebarBackground(ImageView view) {
        String theme = null;
        final AppGlobalSetting setting = AppSettings.getGlobalSetting();

        if (setting != null && setting.theme != null) {
            theme = setting.theme.sidebar_background_image_url;

            if (!TextUtils.isEmpty(theme)) {
                String name = ApkIntentUtil.getCacheFileName(theme, true);
                theme = "file://" + getContext().getFilesDir() + "/ThemeCache/" + name;
            }
        }

        ImageUtil.loadBitmapWithError(theme, view, R.drawable.ic_icon);

        if (setting != null && setting.image_watermark != null) {
            ImageUtil.downloadImageFile(setting.image_watermark.image_url);
        }
    }

    public void resetInputState() {
        if (getActivity() == null) {
            return;
        }
    }

    public void refreshMessages() {
        msgManager.onResume();
    }

    @Override
    public void onRefresh() {
        view.onHongBaoEmpty();
    }

    public void loadUserInfo() {
        ApiClient.getApiService().getResult("user", "loginInfo")
                .compose(getObservable())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result response) throws Exception {
                        // Only the display_success action carries user info; any other action is
                        // dropped without feedback.
                        if (!TextUtils.equals(response.action, "display_success")) {
                            return;
                        }

                        view.showSignIn();

                        final EditPersonalInfo result = JsonUtil.parseObject(response.value, EditPersonalInfo.class);
                        applyUserData(UserManager.toUserData(result));
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    /**
     * Reached from both the network login path and the big-access path. It records the user first,
     * then starts red-packet and push handling. The unread-message check runs directly, or only
     * after the pending big-access step succeeds.
     */
    public void applyUserData(UserData model) {
        UserManager.onLoginSuccess(model, 3);

        msgManager.requestHongBaoActivity();

        msgManager.handlePushMessage();

        if (PushRequestHelper.pendingBigAccess) {
            PushRequestHelper.handleBigAccess(AppSettings.getBigAccessRule().getMsg_unreadmsgprompt(), new ResultCallback() {
                @Override
                public void onSuccess(Result response) {
                    msgManager.checkUnreadMessages();
                }

                @Override
                public void onFailure(Result response) {
                }
            });
        } else {
            msgManager.checkUnreadMessages();
        }
    }

    @Override
    public void showRedPack(HongBaoActData result) {
        view.showHongBao(result);
    }

    /**
     * autoRefresh measures elapsed time from this timestamp.
     */
    public void markRefreshTime() {
        AppConfig.startTime = System.currentTimeMillis();
    }

    public void autoRefresh() {
        msgManager.handlePendingUri();
        msgManager.handlePushMessage();

        final AppGlobalSetting setting = AppSettings.getGlobalSetting();

        // The interval is in seconds. With an interval of 300 and startTime 600000 ms ago, 600000
        // >= 300*1000, so the notice is hidden and the four timestamps are zeroed. A startTime of
        // 0, meaning never marked, or an interval of 0 skips the check.
        if (AppConfig.startTime != 0 && setting != null && setting.other != null && setting.other.page_auto_refresh_interval_time != 0) {
            long pauseTime = System.currentTimeMillis() - AppConfig.startTime;
            if (pauseTime >= setting.other.page_auto_refresh_interval_time * 1000) {
                view.hideNotice();

                AppConfig.endTime = 0;
                AppConfig.lastUpdateTime = 0;
                AppConfig.lastCheckTime = 0;
                AppConfig.lastRequestTime = 0;
            }
        }
    }
}
