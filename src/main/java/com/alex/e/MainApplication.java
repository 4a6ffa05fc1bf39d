/*
 * Acts as the process-wide Application object. It keeps a static reference to itself and holds
 * shared session state in public fields (user, location, update notice, tokens) that other code
 * reads. It sets up the app's SDKs only when running in the main process. It also drives a
 * self-rescheduling lucky-gift loop: createLuckyGift posts a CreateLuckyGiftTask on the
 * main-thread Handler, the task calls the server, and its callback either schedules the next task
 * with the delay the server returns or lets the loop end. Activity lifecycle events are only
 * logged.
 */
package com.alex.e;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.duanqu.qupai.upload.AuthService;
import com.duanqu.qupai.upload.QupaiAuthListener;
import com.e.entity.UserData;
import com.e.entity.community.CheckNoticeResult;
import com.e.utils.ImageUtils;
import com.e.utils.Util;
import com.e0575.bean.LuckyGift;
import com.e0575.ui.main.LuckyGiftInterface;
import com.e0575.util.AppManager;
import com.e0575.util.DeviceInfoUtil;
import com.e0575.util.EmotionsDB;
import com.e0575.util.LocationUtils;
import com.e0575.util.RongIMUtil;
import com.e0575.util.UiUtil;
import com.iflytek.cloud.SpeechUtility;
import com.ju4tin.applife.ActivityLifecycleCallbacksCompat;
import com.ju4tin.applife.ApplicationHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.bugly.crashreport.CrashReport;

public class MainApplication extends MultiDexApplication implements Thread.UncaughtExceptionHandler {

    public static final int INTENT_FLAG_APP_RESUME = 0xa1;

    /**
     * Set by the auth listener in initAuth to the response message when authorization completes;
     * stays null until then.
     */
    public String accessToken;

    // 软件是否有更新信息
    public CheckNoticeResult appNotice = null;
    // 登录用户
    public UserData appUserInfo = null;
    // 当前定位数据
    public BDLocation appLocation = null;
    public String IMToken = null;

    /**
     * Changed only through setLogin, which also tags crash reports with the current user.
     */
    private boolean isLogin = false;

    public Uri jumpURI;

    // 铃声
    private Ringtone mRingtone;

    // handler
    private Handler mHandler = new Handler();

    /**
     * The task last posted on mHandler, kept so that a later createLuckyGift or stopLuckyGift can
     * cancel it while it still waits.
     */
    private Runnable lastCreateLuckyGiftTask = null;

    /**
     * Assigned at the start of onCreate, so getInstance returns null before the application is
     * created.
     */
    private static MainApplication mContext;

    public static Application getInstance() {
        return mContext;
    }
    private ActivityLifecycleCallbacksCompat mActivityLifecycleCallbacks;

    private static final String TAG = "APP_LIFE";

    /**
     * Finds this process's name by matching its pid in the running-process list, and returns null
     * when no entry matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 上下文
     * 初始化xtuils
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;

        // Lifecycle callbacks are registered in every process, before the main-process check
        // below.
        mActivityLifecycleCallbacks = new MyActivityLifecycleCallbacksCompat();
        ApplicationHelper.registerActivityLifecycleCallbacks(this,
                mActivityLifecycleCallbacks);

        // The main process is the one whose name equals the package name. Other processes of the
        // app also create this Application but skip all of this setup.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {

            // 初始化xutils框架
            Util.initHttpUtils(this);
            // 图片框架
            ImageUtils.imageLoaderInit(this);
            UiUtil.init(this);
            LocationUtils.init(this);
            // 地图引擎
            SDKInitializer.initialize(getApplicationContext());

            // 语音识别
            SpeechUtility.createUtility(MainApplication.this, "appid=YOUR_IFLYTEK_APPID");

            DeviceInfoUtil.init(this);

            // 分享 sdk
            ShareSDK.initSDK(this);

            EmotionsDB.init(this);

            // Loads the default notification ringtone that palyGiftSound plays.
            initSoundPool();

            // The location arrives asynchronously, so appLocation stays null until the first fix
            // is delivered.
            initLocationData();

            CrashReport.initCrashReport(getApplicationContext());
        }
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            // 初始化RongIm
            RongIMUtil.init(this);
        }
    }

    private void initLocationData() {

        // Only the raw fix is kept, and the reverse-geocode result is ignored.
        LocationUtils.doLocation(new LocationUtils.OnLocationListener() {

            @Override
            public void onLocSuccess(BDLocation location) {
                appLocation = location;
            }

            @Override
            public void onGenSuccess(ReverseGeoCodeResult result) {
            }
        }, false);
    }

    private void initSoundPool() {

        Uri notification = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        mRingtone = RingtoneManager.getRingtone(getApplicationContext(),
                notification);

    }

    public void palyGiftSound() {
        // mRingtone is still null outside the main process, where initSoundPool never runs.
        if (mRingtone != null)
            mRingtone.play();
    }

    /**
     * Schedules a single gift request after dealyTime seconds, replacing any task still waiting.
     * For example, 30 posts the task 30000 ms later. With no network the call does nothing, so the
     * loop stops until something calls this again.
     */
    public void createLuckyGift(int dealyTime) {
        // -1 表示无网络
        if (Util.isNetworkAvailable() == -1) {
            return;
        }

        if (lastCreateLuckyGiftTask != null) {
            mHandler.removeCallbacks(lastCreateLuckyGiftTask);
        }

        mHandler.postDelayed(
                (lastCreateLuckyGiftTask = new CreateLuckyGiftTask()),
                dealyTime * 1000);
    }

    /**
     * Cancels only the waiting task. A request that is already in flight still runs its callback,
     * and that callback can schedule a new task.
     */
    public void stopLuckyGift() {
        mHandler.removeCallbacks(lastCreateLuckyGiftTask);
        lastCreateLuckyGiftTask = null;
    }

    /**
     * Runs on the main thread through mHandler. It sends a GET whose parameters use the gb2312
     * charset plus whatever Util.injectSafeParams adds.
     */
    private class CreateLuckyGiftTask implements Runnable {

        @Override
        public void run() {

            RequestParams params = new RequestParams("gb2312");
            Util.injectSafeParams(params);
            Util.httpUtils.send(HttpRequest.HttpMethod.GET,
                    "https://client.app.example/app.php?c=hongbao&a=create",
                    params, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            // A network failure retries after 10 seconds. This happens on every
                            // failure.
                            createLuckyGift(10);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {

                            // The task has already run, so its reference is dropped before any
                            // reschedule below stores a new one.
                            lastCreateLuckyGiftTask = null;
                            try {
                                JSONObject result = JSON.parseObject(arg0.result);
                                String action = result.getString("action");
                                String vaule = result.getString("value");

                                // Only two actions reschedule: a created gift, which waits its
                                // next_create_excess_time seconds, and a "too early" reply, which
                                // waits the time the server gives. "hongbao_end", any other
                                // action, or a parse error caught below ends the loop.
                                if ("operate_parse_success".equals(action)) {
                                    LuckyGift luckGift = JSON.parseObject(vaule,
                                            LuckyGift.class);
                                    // The next gift is scheduled before this one is shown, so the
                                    // loop continues even when no screen can display the gift.
                                    createLuckyGift(luckGift
                                            .getNext_create_excess_time());
                                    showLuckyGift(luckGift);

                                } else if ("hongbao_forbid_create_too_early"
                                        .equals(action)) {

                                    JSONObject obj = JSON.parseObject(vaule);
                                    int next_create_excess_time = obj
                                            .getIntValue("next_create_excess_time");
                                    createLuckyGift(next_create_excess_time);

                                } else if ("hongbao_end".equals(action)) {

                                    // 红包已结束，不再创建

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

        }

    }

    /**
     * Hands the gift to AppManager's current activity only if that activity implements
     * LuckyGiftInterface. Otherwise the gift is dropped.
     */
    private void showLuckyGift(LuckyGift luckyGift) {

        Activity act = AppManager.getAppManager().currentActivity();

        if (act != null && act instanceof LuckyGiftInterface) {
            ((LuckyGiftInterface) act).showLuckyGift(luckyGift);
        }

    }

    /**
     * Responds to an uncaught exception by calling AppManager's exit routine with this
     * application; the thread and throwable are not used.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 将所有的Activity关闭
        AppManager.getAppManager().AppExit(this);
    }

    // 重新启动App
    @SuppressWarnings("unused")
    private void restartApplication() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(
                getPackageName());
        // CLEAR_TOP removes any activities above the launch activity if that activity is already
        // in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Logging in sets the crash-report user id to "<bbsUid>_<bbsUserName>", so appUserInfo must be
     * set before setLogin(true). Logging out leaves the last id in place.
     */
    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
        if (isLogin) {
            if (appUserInfo != null) {
                CrashReport.setUserId(appUserInfo.getBbsUid() + "_" + appUserInfo.getBbsUserName());
            }
        }
    }

    /**
     * Logs every lifecycle event with the activity under the APP_LIFE tag and does nothing else.
     */
    private class MyActivityLifecycleCallbacksCompat implements
            ActivityLifecycleCallbacksCompat {

        public void onActivityStopped(Activity activity) {
            Log.d(TAG, "onActivityStopped activity=" + activity);
        }

        public void onActivityStarted(Activity activity) {
            Log.d(TAG, "onActivityStarted activity=" + activity);
        }

        public void onActivitySaveInstanceState(Activity activity,
                                                Bundle outState) {
            Log.d(TAG, "onActivitySaveInstanceState activity=" + activity);
        }

        public void onActivityResumed(Activity activity) {
            Log.d(TAG, "onActivityResumed activity=" + activity);
        }

        public void onActivityPaused(Activity activity) {
            Log.d(TAG, "onActivityPaused activity=" + activity);
        }

        public void onActivityDestroyed(Activity activity) {
            Log.d(TAG, "onActivityDestroyed activity=" + activity);
        }

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.d(TAG, "onActivityCreated activity=" + activity);
        }
    }

    /**
     * Starts video-upload authorization with the given key, secret and space. On success the
     * listener stores the response message as accessToken; errors are only logged.
     */
    private void initAuth(Context context, String appKey, String appsecret, String space) {
        AuthService service = AuthService.getInstance();
        service.setQupaiAuthListener(new QupaiAuthListener() {

            @Override
            public void onAuthError(int errorCode, String message) {
                Log.e("QupaiAuth", "ErrorCode: " + errorCode + "message: " + message);
            }

            @Override
            public void onAuthComplte(int responseCode, String responseMessage) {
                Log.e("QupaiAuth", "========================> 趣拍鉴权成功");
                accessToken = responseMessage;
            }
        });
        service.startAuth(context, appKey, appsecret, space);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files here, before onCreate runs and before any class in them is
        // needed.
        MultiDex.install(this);
    }
}
