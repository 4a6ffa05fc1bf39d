/*
 * Static start-up helpers that bring up crash reporting, the Weex runtime, Umeng and vendor push,
 * the X5 web engine, location and activity lifecycle logging, plus crash-loop recovery. The
 * grouped entry points at the bottom (initOnActivity, initCoreSdks, initThirdPartySdks,
 * initMediaSdks, initDeferred) call the individual init methods. Crash handling shares one
 * preference, "handleCrash". It holds one digit counting recent crashes, followed by a millisecond
 * timestamp. The Bugly crash callback writes it through recordCrashAttempt. recoverAfterCrash
 * reads it on the next start and, at a count of 3, clears the login and cache. The activity
 * callbacks share a static started-activity counter to spot the app returning to the foreground.
 */
package com.alex.app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.BuildConfig;
import com.alex.e.bean.misc.Result;
import com.alex.e.component.UmengNotificationService;
import com.alex.app.base.BaseCompatFragment;
import com.alex.progress.ResultCallback;
import com.alex.e.thirdparty.cache.FastCache;
import com.alex.e.util.LocationHelper;
import com.alex.e.weex.component.WXClickTextView;
import com.alex.e.weex.module.BarModule;
import com.alex.e.weex.module.EditorModule;
import com.alex.e.weex.module.KeyboardModule;
import com.alex.e.weex.module.LogModule;
import com.alex.e.weex.module.MapModule;
import com.alex.e.weex.module.PayModule;
import com.alex.e.weex.module.PreviewModule;
import com.alex.e.weex.module.PromptModule;
import com.alex.e.weex.module.ShareModule;
import com.alex.e.weex.module.UploadImageModule;
import com.alex.e.weex.module.UserModule;
import com.alex.e.weex.module.WXEventModule;
import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.adapter.DefaultWXHttpAdapter;
import com.taobao.weex.adapter.DrawableStrategy;
import com.taobao.weex.adapter.IDrawableLoader;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.common.WXJSExceptionInfo;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.dom.WXImageQuality;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class SdkInitializer {


    /**
     * Umeng key and secret, read by both preInitUmeng and initUmengPush, so the two calls always
     * agree.
     */
    private static String umengAppKey = "YOUR_UMENG_APP_KEY";
    private static String umengAppSecret = "YOUR_UMENG_MESSAGE_SECRET";

    /**
     * Reads the crash counter written by recordCrashAttempt; only an exact count of 3 triggers
     * recovery. With no stored value the default "1…" gives count 1, so a first start does
     * nothing.
     */
    public static void recoverAfterCrash(final Context context) {
        try {
            String prefValue = PrefUtil.getString(context, "handleCrash", "1" + System.currentTimeMillis());
            // Only the first character is the count; it stays a single digit because
            // recordCrashAttempt wraps any count of 3 or more back to 1.
            int attemptCount = prefValue.charAt(0) - '0';
            if (attemptCount == 3) {
                // The counter is reset to 0 before the cleanup starts, so a crash during cleanup
                // begins a fresh count instead of retriggering recovery.
                PrefUtil.putString(context, "handleCrash", "0" + System.currentTimeMillis());
                // Logout and cache clearing run on a background thread so start-up is not blocked;
                // their failures are only printed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppSession.setLoggedIn(false);
                            UserManager.logout();
                            AppHelper.clearCache(context, true);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Called from the Bugly crash callback to count a crash. Example: no value gives default
     * "0"+now, so it stores "1"+now; crashes within 10 minutes of each other store "2"+now and
     * then "3"+now. A fourth crash, or one after a gap of 10 minutes or more, stores "1"+now
     * again.
     */
    public static void recordCrashAttempt(Context context) {
        try {
            String prefValue = PrefUtil.getString(context, "handleCrash", "0" + System.currentTimeMillis());
            int attemptCount = Integer.parseInt(String.valueOf(prefValue.charAt(0)));
            // Every write stores the current time, so this is the time of the previous crash and
            // the 10-minute window is measured between consecutive crashes.
            long firstAttemptTime = Long.parseLong(prefValue.substring(1));
            if (attemptCount >= 3 || System.currentTimeMillis() - firstAttemptTime >= 10 * 60 * 1000) {
                PrefUtil.putString(context, "handleCrash", "1" + System.currentTimeMillis());
            } else {
                PrefUtil.putString(context, "handleCrash", "" + (attemptCount + 1) + System.currentTimeMillis());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Configures Bugly crash reporting. Order matters: the crash callback is attached and
     * recoverAfterCrash runs before initCrashReport, so a crash loop is dealt with before
     * reporting starts.
     */
    public static void initBugly(final Application application) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel("e0575");
        strategy.setAppPackageName(BuildConfig.APPLICATION_ID);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                LogUtil.logError("crashType:" + crashType + " errorType:" + errorType + " errorMessage:" + errorMessage + " errorStack:" + errorStack);
                FastCache.appendLog("crashType:" + crashType + " errorType:" + errorType + " errorMessage:" + errorMessage + " errorStack:" + errorStack);
                recordCrashAttempt(application);
                return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
            }
        });
        recoverAfterCrash(application);
        // Debug builds report under a ".dev" version so their crashes stay apart from release
        // ones.
        if (BuildConfig.DEBUG) {
            strategy.setAppVersion(BuildConfig.VERSION_NAME + ".dev");
        } else {
            strategy.setAppVersion(BuildConfig.VERSION_NAME);
        }
        CrashReport.initCrashReport(application, AppConfig.buglyAppId, false, strategy);
    }

    /**
     * Initializes Weex with app-specific adapters for images, drawables, HTTP and JS errors, then
     * registers the native modules and components that Weex pages call by name.
     */
    public static void initWeex(final Application application) {
        LogUtil.logDebug("inWXSDK ");
        WXSDKEngine.initialize(application, new InitConfig.Builder()
                .setImgAdapter(new IWXImgLoaderAdapter() {
                    @Override
                    public void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
                        // Skips loading when the hosting activity is finishing or destroyed, since
                        // Glide should not start a request for a dead activity; the view's context
                        // is treated as an Activity.
                        if (view.getContext() != null && !((Activity) view.getContext()).isFinishing() &&
                                !((Activity) view.getContext()).isDestroyed()) {
                            if (ImageUtil.isBase64Image(url)) {
                                // For a data URI such as "data:image/png;base64,AAAA", the text
                                // after the first comma is the Base64 payload, decoded to bytes
                                // and handed to Glide directly.
                                byte[] decode = Base64.decode(url.split(",")[1], Base64.DEFAULT);
                                Glide.with(view.getContext()).load(decode).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(view);
                            } else {
                                ImageUtil.loadImage(url, view);
                            }
                        }
                    }
                })
                .setDrawableLoader(new IDrawableLoader() {
                    @Override
                    public void setDrawable(String url, final DrawableTarget target, DrawableStrategy strategy) {
                        // Loads at the image's original size using the application context, so the
                        // request is not tied to any activity's lifecycle.
                        Glide.with(application)
                                .load(url)
                                .dontAnimate()
                                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .listener(new RequestListener<String, GlideDrawable>() {
                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target1, boolean isFromMemoryCache, boolean isFirstResource) {
                                        // The drawable goes straight to the Weex target; returning
                                        // true tells Glide the result was handled, so its own
                                        // target receives nothing.
                                        target.setDrawable(resource, true);
                                        return true;
                                    }

                                    @Override
                                    public boolean onException(Exception e, String model, Target<GlideDrawable> target1, boolean isFirstResource) {
                                        // Returning false leaves failure handling to Glide; the
                                        // Weex target is never told about the error.
                                        return false;
                                    }
                                }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    }
                }).setHttpAdapter(new DefaultWXHttpAdapter(){
                    @Override
                    public void sendRequest(WXRequest request, OnHttpListener listener) {
                        // Adds the device user agent under the "user-agent" key of the request's
                        // parameter map before the default adapter sends it.
                        request.paramMap.put("user-agent", DeviceUtils.getUserAgent());
                        super.sendRequest(request, listener);
                    }
                })
                .setJSExceptionAdapter(new IWXJSExceptionAdapter() {
                    @Override
                    public void onJSException(WXJSExceptionInfo exception) {
                        // JavaScript errors from Weex pages are only logged, never rethrown.
                        LogUtil.logWeex("WXSDK onJSException " + exception.toString());
                    }
                })
                .build());
        // All registrations share one try, so a WXException on any of them skips the rest,
        // including BindingX.
        try {
            // The string is the name a Weex page uses to require the module; renaming one breaks
            // every page that uses the old name.
            WXSDKEngine.registerModule("event", WXEventModule.class);
            WXSDKEngine.registerModule("log", LogModule.class);
            WXSDKEngine.registerModule("navBar", BarModule.class);
            WXSDKEngine.registerModule("loginUser", UserModule.class);
            WXSDKEngine.registerModule("keyboard", KeyboardModule.class);
            WXSDKEngine.registerModule("uploadImage", UploadImageModule.class);
            WXSDKEngine.registerModule("prompt", PromptModule.class);
            WXSDKEngine.registerModule("map", MapModule.class);
            WXSDKEngine.registerModule("share", ShareModule.class);
            WXSDKEngine.registerModule("pay", PayModule.class);
            WXSDKEngine.registerModule("preview", PreviewModule.class);
            WXSDKEngine.registerModule("editor", EditorModule.class);
            WXSDKEngine.registerComponent("clicktextview", WXClickTextView.class);
            BindingX.register();
        } catch (WXException e) {
            LogUtil.logWeex("WXSDK WXException " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Initializes Umeng with key and secret, routes push messages to UmengNotificationService, and
     * registers the device. Vendor channels are added only in the main process.
     */
    public static void initUmengPush(final Context context) {
        UMConfigure.init(context,umengAppKey,"Umeng", UMConfigure.DEVICE_TYPE_PHONE, umengAppSecret);
        UMConfigure.setLogEnabled(true);
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setPushIntentServiceClass(UmengNotificationService.class);
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess( final String deviceToken) {
                LogUtil.logDebug("UM 注册成功：deviceToken： " + " " + deviceToken);
                // On a successful registration the push alias is synced first, then the push
                // status is posted with the new device token.
                UserManager.syncPushAlias(false);
                // If a pending flag is set, the status is posted only after that request succeeds;
                // on failure it is not posted at all.
                if (PushRequestHelper.pendingBigAccess) {
                    PushRequestHelper.handleBigAccess(AppSettings.getBigAccessRule().getOther_apppushstatusinsert(), new ResultCallback() {
                        @Override
                        public void onSuccess(Result result) {
                            PostLogger.logPushStatus(deviceToken);
                        }

                        @Override
                        public void onFailure(Result error) {

                        }
                    });
                } else {
                    PostLogger.logPushStatus(deviceToken);
                }
            }
            @Override
            public void onFailure(String s, String s1) {
                LogUtil.logDebug("UM onFailure 注册失败：s " + s + " s1 " + s1);
            }
        });
        if (isMainProcess(context)) {
            registerVendorPush(context);
        }
    }

    /**
     * Only on Oppo ROMs, reflects into the runtime's FinalizerWatchdogDaemon, the watchdog that
     * ends the process when a finalizer runs too long. Every failure is only printed.
     */
    public static void stopFinalizerWatchdog() {
        if (RomUtil.isOppo()) {
            try {
                Class Daemons = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Field field3 = Daemons.getDeclaredField("INSTANCE");
                field3.setAccessible(true);
                Object instance = field3.get(null);
                try {
                    // First tries clearing the daemon's thread field; only if that throws does it
                    // fall back to calling the daemon's stop method.
                    Field field = Daemons.getSuperclass().getDeclaredField("thread");
                    field.setAccessible(true);
                    field.set(instance, null);
                } catch (Throwable e) {
                    e.printStackTrace();
                    try {
                        Method method1 = Daemons.getSuperclass().getDeclaredMethod("stop");
                        method1.setAccessible(true);
                        method1.invoke(instance);
                    } catch (Throwable e2) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The TBS settings map must be applied before initX5Environment, which reads it during set-up;
     * both callbacks ignore the result.
     */
    public static void initX5Web(final Application application) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        //预先初始化X5环境

        QbSdk.initX5Environment(application,  new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }

    public static boolean isMainProcess(Context context) {
        return UMUtils.isMainProgress(context);
    }

    public static void preInitUmeng(Context context) {
        UMConfigure.preInit(context,umengAppKey,"Umeng");
    }

    /**
     * Started activities minus stopped ones. It is changed only by the lifecycle callbacks below,
     * so 0 means nothing of the app is visible.
     */
    private static int startedActivityCount = 0;
    /**
     * Logs the app's cache size, then logs each activity lifecycle event to FastCache. It also
     * uses the started count to detect a return to the foreground.
     */
    public static void registerActivityCallbacks(Application application) {
        FastCache.appendLog("缓存 " + ApkIntentUtil.formatSize(FastCache.getCacheSize()));
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                FastCache.appendLog(activity.getLocalClassName() + " Created ");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                FastCache.appendLog(activity.getLocalClassName() + " Started ");
                // activity 个数由0变成1时，恢复。
                if (startedActivityCount == 0) {
                    // A change of the count from 0 to 1 means the app came back to the foreground,
                    // so the clipboard check is queued again.
                    DialogManager.setClipboardCheckPending(true);
                }
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                FastCache.appendLog(activity.getLocalClassName() + " Resumed ");
                if (activity instanceof SimpleActivity) {
                    // For a SimpleActivity the fragment it currently shows is logged too, since
                    // the activity name alone does not tell which screen resumed.
                    BaseCompatFragment fragment = ((SimpleActivity) activity).getCurrentFragment();
                    if (fragment != null) {
                        FastCache.appendLog(fragment.getClass().getName() + " Resumed ");
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                FastCache.appendLog(activity.getLocalClassName() + " Paused ");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                FastCache.appendLog(activity.getLocalClassName() + " Stopped ");
                // Balances the increment in onActivityStarted; if the two callbacks are not
                // paired, the foreground detection drifts.
                startedActivityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                FastCache.appendLog(activity.getLocalClassName() + " Destroyed ");
            }
        });
    }

    /**
     * 注册小米、华为等android推送
     */
    private static void registerVendorPush(Context context) {
        // Adds Xiaomi, Huawei, Meizu, Oppo and Vivo push channels next to Umeng; it is called only
        // from the main process.
        MiPushRegistar.register(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        HuaWeiRegister.register((Application) context.getApplicationContext());
        MeizuRegister.register(context, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        VivoRegister.register(context);
    }

    // Start-up steps, run once the user has agreed to the privacy policy (StartActivity).

    /**
     * Umeng: pre-init, then push registration off the main thread in the main process. A failure
     * is logged and swallowed, so the start goes on.
     */
    public static void initOnActivity(Activity activity) {
        // The application context is captured so the background thread does not keep the activity
        // alive.
        final Context context = activity.getApplicationContext();
        try {
            // The pre-init runs on the calling thread; the full push set-up, which does more work,
            // runs on a new thread in the main process only.
            preInitUmeng(context);
            if (isMainProcess(context)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initUmengPush(context);
                    }
                }).start();
            }
        } catch (Exception e) {
            LogUtil.logDebug("initUMSDK Exception " + e.toString());
        }
    }

    /** Crash reporting, with the crash-loop recovery it runs first; then the session's location. */
    public static void initCoreSdks(Application application) {
        initBugly(application);
        initLocation(application);
    }

    /** Asks the location client for one fix and keeps it in the session, as the older version's MainActivity.doLocation did. */
    public static void initLocation(Application application) {
        // Each location the client reports replaces the one stored in AppSession.
        LocationHelper.createLocationClient(application, new LocationHelper.LocationCallback() {
            @Override
            public void onLocationChanged(BDLocation location) {
                AppSession.setLocation(location);
            }
        }, false, true).start();
    }

    /** The X5 web engine. */
    public static void initThirdPartySdks(Application application) {
        // Kept as a separate step so callers can order the web engine apart from the other SDK
        // groups.
        initX5Web(application);
    }

    /** Weex with its modules and components. */
    public static void initMediaSdks(Application application) {
        // Weex must be initialized before any Weex page is rendered, so this step has to come
        // before such pages open.
        initWeex(application);
    }

    /** Runs on every start of the process, after the one-time steps. */
    public static void initDeferred() {
        // Stopping the finalizer watchdog is the only step in this group.
        stopFinalizerWatchdog();
    }
}
