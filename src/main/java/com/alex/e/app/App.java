package com.alex.e.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.view.Gravity;

import com.alex.app.util.AppConfig;
import com.alex.app.util.AppSession;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.HomeCache;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.SdkInitializer;
import com.alex.e.thirdparty.cache.FastCache;
import com.alex.e.view.toast.ToastUtils;
import com.baidu.mobstat.StatService;
import com.mob.MobSDK;
import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.ugc.TXUGCBase;

/**
 * The current version's Application: sets the session's application, then the start-up steps
 * that may run before the privacy consent. StartActivity starts the SDKs once it is given; on a
 * later start, when it was given before, StartActivity goes straight on and the same steps run here.
 */
public class App extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // before any start-up code needs them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, before any other start-up step.
        AppSession.setApplication(this);
        SdkInitializer.stopFinalizerWatchdog();
        // These two steps run whatever the consent state; everything inside the if waits for it.
        SdkInitializer.preInitUmeng(this);
        // "Yisi" defaults to false, so on a first install nothing below runs until consent has
        // been stored.
        if (PrefUtil.getBoolean(this, "Yisi", false)) {
            StatService.setAuthorizedState(this, true);
            StatService.autoTrace(this);
            FastCache.init(this);
            SdkInitializer.registerActivityCallbacks(this);
            com.hjq.toast.ToastUtils.init(this);
            // Toasts sit at the bottom centre, 120dp above the bottom edge.
            com.hjq.toast.ToastUtils.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dp2px(120));
            ToastUtils.init(this);
            HomeCache.refreshCaches();
            SdkInitializer.initCoreSdks(this);
            // The consent is reported to MobSDK before the third-party SDKs start.
            MobSDK.submitPolicyGrantResult(true, null);
            SdkInitializer.initThirdPartySdks(this);
            ImageUtil.initImageLoader();
            SdkInitializer.initMediaSdks(this);
            TXUGCBase.getInstance().setLicence(this, AppConfig.ugcLicenceUrl, AppConfig.ugcLicenceKey);
            UGCKit.init(this);
            // Set last, only once every step above has run.
            AppSession.setSdkInitialized(true);
        }
    }
}
