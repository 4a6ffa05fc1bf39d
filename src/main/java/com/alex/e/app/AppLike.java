/*
 * Sets up the application process through Tinker's application-like delegate, where
 * onBaseContextAttached installs MultiDex and Tinker before onCreate runs. onCreate calls
 * initUMSDK in every process that reaches it. Only when the package name equals j.g's result does
 * it go on to Baidu map and statistics, lifecycle tracking and toasts. The heavier SDK setup
 * (Bugly hotfix and crash strategy, X5 and Weex) is handed to one RxJava pass on the io scheduler,
 * guarded by g.a(). Crash callbacks and startup share a record string under HANDLE_CRASH:
 * handleCrash raises its count for crashes close together, and crashToClear acts when the count
 * reaches 3.
 */
package com.alex.e.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Base64;
import android.view.Gravity;
import android.widget.ImageView;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.h.i;
import com.alex.e.h.m;
import com.alex.e.thirdparty.b.c_2;
import com.alex.e.util.af;
import com.alex.e.util.aq;
import com.alex.e.util.at;
import com.alex.e.util.ay;
import com.alex.e.util.bf;
import com.alex.e.util.bi;
import com.alex.e.util.g;
import com.alex.e.util.h;
import com.alex.e.util.j;
import com.alex.e.util.q;
import com.alex.e.util.t;
import com.alex.e.util.x;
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
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hjq.toast.ToastUtils;
import com.mob.MobSDK;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.adapter.DefaultWXHttpAdapter;
import com.taobao.weex.adapter.DrawableStrategy;
import com.taobao.weex.adapter.IDrawableLoader;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.common.WXJSExceptionInfo;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.dom.WXImageQuality;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tinker.entry.DefaultApplicationLike;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AppLike extends DefaultApplicationLike {

    /**
     * The record holds one count digit followed by the millisecond time of the last recorded
     * crash, for example "2" followed by the millis value.
     */
    private static final String HANDLE_CRASH="handleCrash";
    /**
     * 10 * 60 * 1000 = 600000 ms, or ten minutes; a crash extends the count only if it comes less
     * than this after the previous recorded one.
     */
    private static final int CRASH_INTERVAL=10*60*1000;

    /**
     * Counts activities that are started but not yet stopped; it changes only in the lifecycle
     * callbacks, which Android delivers on the main thread.
     */
    private int activityAount=0;

    public AppLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //自定义初始化
        initUMSDK();

        // Read once here and captured by the io-thread function below, so a change made after
        // startup is not seen by that pass.
        final boolean agreed=at.a(g.c(),"Yisi",false);

        // Everything below runs only when the package name equals j.g's result; any other process
        // gets only initUMSDK.
        if(getApplication().getApplicationInfo().packageName.equals(j.g(getApplication()))) {
            SDKInitializer.initialize(getApplication());
            SDKInitializer.setCoordType(CoordType.GCJ02);//百度地图初始化
            //统计设置授权状态
            StatService.setAuthorizedState(getApplication(), agreed);
            //统计
            StatService.autoTrace(getApplication());

            c_2.a(getApplication());
            // Application.registerActivityLifecycleCallbacks exists only from API 14.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                registerActivityLifecycleCallbacks();
            }
            ToastUtils.init(getApplication());
            // Toasts appear bottom-centred, raised by the offset that bf.a(120.0F) returns.
            ToastUtils.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, bf.a(120.0F));
            com.alex.e.view.a.a_2.a(getApplication());

            // 仅在尚未初始化时执行
            Flowable.just(g.a()).filter(new io.reactivex.functions.Predicate() {
                @Override
                public boolean test(Object o) throws Exception {
                    return !(Boolean) o;
                }
            }).map(new Function() {
                @Override
                public Object apply(Object o) throws Exception {
                    // The steps run in this order on an io thread, so hotfix's Bugly.init takes
                    // place before the X5 and Weex setup.
                    h.a();
                    t.a();
                    hotfix();//Bugly 热修复
                    // The policy grant is submitted only with consent; without it nothing is
                    // submitted at all.
                    if(agreed) {//获得隐私政策授权
                        MobSDK.submitPolicyGrantResult(true, null);
                    }
                    initX5();//腾讯X5初始化
                    x.b();
                    inWXSDK();//Weex SDK
                    return true;
                }
            }).doOnNext(new i() {
                @Override
                public void accept(Object o) throws Exception {
                    super.accept(o);
                    g.a(true);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new m());
            // Runs right away on the calling thread, without waiting for the io pass.
            initOppo();
        }
    }

    /**
     * The TBS settings map must be passed before initX5Environment; both callbacks are empty, so
     * the outcome of X5 init is not acted on here.
     */
    private void initX5(){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        };

        QbSdk.initX5Environment(getApplication(),cb);
    }

    /**
     * Called before the package check in onCreate, and any exception is logged through af.a and
     * swallowed so onCreate carries on. ay.b runs on its own thread only when at.a gives true for
     * "Yisi" and ay.c also returns true.
     */
    private void initUMSDK() {
        af.a("initUMSDK");
        try {
            ay.a(getApplication());
            if (at.a(g.c(), "Yisi", false) && ay.c(getApplication())) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ay.b(getApplication());
                    }
                }).start();
            }
        }catch (Exception e){
            af.a("initUMSDK Exception "+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Builds the Weex config with image, drawable, HTTP and JS-exception adapters, then
     * initializes the engine and registers the custom modules and component under the names that
     * Weex pages use.
     */
    public void inWXSDK(){
        af.a("inWXSDK ");
        InitConfig config = new InitConfig.Builder()
                .setImgAdapter(new IWXImgLoaderAdapter() {
                    @Override
                    public void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
                        // Skips loading when the view's context is null or its activity is
                        // finishing.
                        if (view.getContext() != null && !((Activity)view.getContext()).isFinishing()) {
                            if(x.c(url)){
                                // When x.c accepts the url, the segment after the first comma is
                                // Base64-decoded and handed to Glide as bytes; for example,
                                // "head,QUJD" splits into "head" and "QUJD", and "QUJD" is
                                // decoded.
                                byte[] buffer= Base64.decode(url.split(",")[1],Base64.DEFAULT);
                                Glide.with(view.getContext())
                                        .load(buffer)
                                        .dontAnimate()
                                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                        .into(view);
                            } else {
                                x.a(url,view);
                            }
                        }
                    }
                })
                .setDrawableLoader(new IDrawableLoader() {
                    @Override
                    public void setDrawable(String url, DrawableTarget drawableTarget, DrawableStrategy drawableStrategy) {
                        // Integer.MIN_VALUE is Glide's original-size marker, so the drawable loads
                        // at full size and reaches drawableTarget only through the listener.
                        Glide.with(getApplication())
                                .load(url)
                                .dontAnimate()
                                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .listener(new RequestListener<String, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                        // Returning false leaves the failure to Glide's default
                                        // handling, and drawableTarget is never told.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        drawableTarget.setDrawable(resource, true);
                                        // Returning true tells Glide that the resource was
                                        // consumed here.
                                        return true;
                                    }
                                })
                                .into(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    }
                })
                .setHttpAdapter(new DefaultWXHttpAdapter(){
                    @Override
                    public void sendRequest(WXRequest request, IWXHttpAdapter.OnHttpListener listener) {
                        // Adds a user-agent entry taken from j.a to paramMap before the default
                        // adapter sends the request.
                        request.paramMap.put("user-agent",j.a(getApplication()));
                        super.sendRequest(request, listener);
                    }
                })
                .setJSExceptionAdapter(new IWXJSExceptionAdapter() {
                    @Override
                    public void onJSException(WXJSExceptionInfo wxjsExceptionInfo) {
                        af.c("WXSDK onJSException "+wxjsExceptionInfo.toString());
                    }
                })
                .build();
        WXSDKEngine.initialize(getApplication(),config);
        // A WXException from any single registration skips all the ones after it, including
        // BindingX.register.
        try {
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
            af.c("WXSDK WXException "+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Passes a start line built with q.a(c_2.a()) to c_2.a, then reports each activity transition
     * to c_2.a by local class name.
     */
    public void registerActivityLifecycleCallbacks(){
        c_2.a("缓存 "+q.a(c_2.a()));

        getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                c_2.a(activity.getLocalClassName()+" Created ");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                c_2.a(activity.getLocalClassName()+" Started ");
                // Only the step from zero started activities to one calls k.c(true), for example
                // when an activity starts again after all of them had stopped.
                if(activityAount==0){
                    com.alex.e.util.k.c(true);
                }
                activityAount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                c_2.a(activity.getLocalClassName()+" Resumed ");
                // For a SimpleActivity, the page returned by l() is also reported when it is
                // non-null.
                if(activity instanceof SimpleActivity){
                    com.alex.e.base.e_2 basePage=((SimpleActivity)activity).l();
                    if(basePage!=null){
                        c_2.a(basePage.getClass().getName()+" Resumed ");
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                c_2.a(activity.getLocalClassName()+" Paused ");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                c_2.a(activity.getLocalClassName()+" Stopped ");
                // Balances the increment in onActivityStarted, so the counter returns to zero once
                // every started activity has stopped.
                activityAount--;
                if(activityAount==0){
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                c_2.a(activity.getLocalClassName()+" Destroyed ");
            }
        });
    }

    /**
     * When aq.b() is true, this reaches the FinalizerWatchdogDaemon singleton by reflection. It
     * first sets its superclass's thread field to null and, if that throws, calls the superclass's
     * stop method instead. Every Throwable is caught, so a runtime without these members only
     * prints a trace.
     */
    private void initOppo() {
        if (aq.b()) {
            try {
                Class<?> daemonsClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Field field = daemonsClass.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                Object watchDog = field.get(null);
                try {
                    // 将 Daemon.thread 置为null
                    Field threadField = daemonsClass.getSuperclass().getDeclaredField("thread");
                    threadField.setAccessible(true);
                    threadField.set(watchDog, null);
                } catch (Throwable t) {
                    t.printStackTrace();
                    try {
                        // Daemon.stop
                        Method stop = daemonsClass.getSuperclass().getDeclaredMethod("stop");
                        stop.setAccessible(true);
                        stop.invoke(watchDog);
                    } catch (Throwable ta) {
                        t.printStackTrace();
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }


    private void hotfix(){
        //bugly 热修复
        Beta.enableHotfix = true;
        Beta.canAutoDownloadPatch = true;//自动下载补丁
        Beta.canAutoPatch = true;//自动打补丁
        Beta.canNotifyUserRestart = false;//不提示用户重启
        //Bugly初始化
        CrashReport.UserStrategy strategy=new CrashReport.UserStrategy(getApplication());
        // Passes the channel string to the Bugly strategy.
        strategy.setAppChannel("e0575"); //设置渠道
        strategy.setAppPackageName(a_2.e);
        // The callback is synchronized, so concurrent crashes update the record one at a time;
        // handleCrash runs before the default map is returned.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback(){
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                af.b("crashType:" + crashType + " errorType:" + errorType + " errorMessage:" + errorMessage + " errorStack:" + errorStack);
                c_2.a("crashType:" + crashType + " errorType:" + errorType + " errorMessage:" + errorMessage + " errorStack:" + errorStack);
                handleCrash(getApplication());
                return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
            }
        });
        // Runs at startup, before Bugly.init, and acts on the count left behind by earlier
        // crashes.
        crashToClear(getApplication());
        // When a_2.a is true, the version gets a ".dev" suffix, for example "3.1" becomes
        // "3.1.dev". The same flag also goes to Bugly.init and marks the device as a development
        // device.
        if(a_2.a){
            strategy.setAppVersion(a_2.c+".dev");
        }else{
            strategy.setAppVersion(a_2.c);
        }
        Bugly.init(getApplication(), h.o, a_2.a,strategy);
        Bugly.setIsDevelopmentDevice(getApplication(),a_2.a);
    }

    /**
     * A missing record defaults to "1" plus the current time, which gives count 1 and no action.
     * charAt(0) - 48 turns the digit character into its value, so '3' gives 3. At 3, the record is
     * reset to "0" plus the current time, and g.b(false), a_2.b() and bi.a(context, true) run on a
     * new thread, where errors are only printed.
     */
    private void crashToClear(final Context context){
        try{
            String value=at.a(context,HANDLE_CRASH,"1"+ System.currentTimeMillis());
            int count=value.charAt(0)-48;
            if(count==3){
                at.b(context,HANDLE_CRASH,"0"+ System.currentTimeMillis());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            g.b(false);
                            com.alex.e.util.a_2.b();
                            bi.a(context, true);
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * With no record, the default "0" plus the current time gives count 0 with no time elapsed, so
     * "1" plus the current time is stored. Each further crash under ten minutes after the previous
     * one moves the count up: 1, then 2, then 3. At 3, or after a gap of ten minutes or more, the
     * record is reset to "1" plus the current time. Because the stored time is always the latest
     * crash, the interval is measured between consecutive crashes. A parse failure is caught, and
     * the record stays unchanged.
     */
    private void handleCrash(Context context){
        try{
            String value=at.a(context,HANDLE_CRASH,"0"+ System.currentTimeMillis());
            int count=Integer.parseInt(String.valueOf(value.charAt(0)));
            long time=Long.parseLong(value.substring(1));
            if (count<3 && (System.currentTimeMillis()-time)<CRASH_INTERVAL){
                count++;
                at.b(context,HANDLE_CRASH,String.valueOf(count)+ System.currentTimeMillis());
            }else{
                at.b(context,HANDLE_CRASH,"1"+ System.currentTimeMillis());
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Runs before onCreate. MultiDex.install comes first so that classes in secondary dex files
     * can load, then g.a(getApplication()) runs, and then Tinker is installed.
     */
    @TargetApi(14)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        g.a(getApplication());
        //安装tinker
        Beta.installTinker(this);
    }
}
