/*
 * Drives the launch screen. On first run it shows a privacy dialog and only sets up SDKs and
 * startup after the user agrees; otherwise it starts straight away. Startup fetches the root
 * config and the global setting in parallel. When the setting request ends, it preloads tab icons
 * and picks the next screen: a site fragment when the site status is 0, a login fragment when
 * auto-login is off, an ad fragment when a usable opening ad exists, or else MainActivity. The
 * jumped flag lets the several paths call gotoMain while MainActivity opens at most once.
 */
package com.alex.e.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.alex.e.R;
import com.alex.app.base.BaseActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.global.ADInfo;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.global.SiteBean;
import com.alex.e.bean.global.Tab;
import com.alex.e.bean.global.TabMenu;
import com.alex.e.bean.misc.RootConfig;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.fragment.misc.StartAdvFragment;
import com.alex.e.fragment.misc.StartLoginFragment;
import com.alex.e.fragment.misc.StartSiteFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.BaseConsumer;
import com.alex.app.net.BaseSubscriber;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultSubscriber;
import com.alex.e.thirdparty.cache.FastCache;
import com.alex.app.util.AppConfig;
import com.alex.app.util.AppSession;
import com.alex.app.util.ApkIntentUtil;
import com.alex.app.util.AppSettings;
import com.alex.app.util.DateUtil;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.HomeCache;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.SdkInitializer;
import com.alex.e.util.im.ChatManager;
import com.alex.e.view.PrivacyDialog;
import com.alex.e.view.toast.ToastUtils;
import com.baidu.mobstat.StatService;
import com.mob.MobSDK;
import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.ugc.TXUGCBase;
import com.umeng.message.PushAgent;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class StartActivity extends BaseActivity {

    /**
     * Set by the first gotoMain call and never cleared, so later calls return at once.
     */
    private boolean jumped;


    /**
     * Scans mobile_app_open in list order and returns the first entry whose showdate list holds
     * today's date string exactly and whose image is already cached under adv_pic. Null entries
     * and entries without dates are skipped, and null is returned when nothing matches. For
     * example, if entry 0 is dated today but not cached and entry 1 is dated today and cached,
     * entry 1 is returned.
     */
    public TopLine findAdvTopLine(ADInfo adInfo) {
        if (adInfo.mobile_app_open != null) {
            for (int i = 0; i < adInfo.mobile_app_open.size(); i++) {
                TopLine top = adInfo.mobile_app_open.get(i);
                boolean expired = true;
                if (top != null) {
                    if (top.showdate != null) {
                        for (int j = 0; j < top.showdate.size(); j++) {
                            String adDate = top.showdate.get(j);
                            // Today's date is read again for each comparison, and the stored date
                            // string must equal DateUtil's format character for character.
                            String today = DateUtil.getTodayDate();
                            if (TextUtils.equals(adDate, today)) {
                                expired = false;
                                break;
                            }
                        }
                    }

                    if (!expired) {
                        // A dated ad whose image is not yet cached is passed over, so the ad
                        // screen only opens for images already on the device.
                        if (AppSettings.isThemeImageCached("adv_pic", top.imageurl)) {
                            return top;
                        }
                    }
                }
            }
        }

        return null;
    }


    /**
     * Opens MainActivity with CLEAR_TOP and finishes this launch activity, which also makes
     * replaceCurrentFragment skip any later fragment swaps.
     */
    public void gotoMain() {
        if (jumped) return;

        jumped = true;
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    public void initStartup() {
        PushAgent.getInstance(this).onAppStart();//友盟统计
        StatService.start(this);
        // A parsed root config is saved on success; the no-op subscriber ignores the value itself.
        ApiClient.getApiService().get(AppConfig.rootConfigUrl)
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<String>() {
                    @Override
                    public void next(String json) throws Exception {
                        RootConfig rootConfig = JsonUtil.parseObject(json, RootConfig.class);
                        if (rootConfig != null) {
                            AppConfig.saveRootConfig(rootConfig);
                        }
                    }
                })
                .subscribe(new NoopSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // When the request fails, the previously saved root config, if there is
                        // one, is passed to applyRandomExtendUrl instead.
                        super.onError(e);
                        RootConfig rootConfig = AppConfig.getRootConfig();
                        if (rootConfig != null) {
                            AppConfig.applyRandomExtendUrl(rootConfig);
                        }
                    }
                });

        AppSettings.fetchGlobalSetting()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultSubscriber<Boolean>() {

                    @Override
                    public void next(Boolean o) {

                    }

                    @Override
                    public void onTerminate() {

                        AppConfig.updateWsUrl();
                        ChatManager.start();
                        ApkIntentUtil.preloadExpressions();

                        AppGlobalSetting globalSetting = AppSettings.getGlobalSetting();
                        TabMenu menu = globalSetting.tabmenus;
                        if (menu != null) {
                            Tab tab = menu.index;
                            // A tab's icons are preloaded only when both the normal and selected
                            // URLs are non-empty; a tab missing either one is skipped entirely.
                            if (tab != null && !TextUtils.isEmpty(tab.iconnormal) && !TextUtils.isEmpty(tab.iconselected)) {
                                ImageUtil.preload(AppSession.getApplication(), globalSetting.tabmenus.index.iconnormal);
                                ImageUtil.preload(AppSession.getApplication(), globalSetting.tabmenus.index.iconselected);
                            }

                            tab = menu.left;
                            if (tab != null && !TextUtils.isEmpty(tab.iconnormal) && !TextUtils.isEmpty(tab.iconselected)) {
                                ImageUtil.preload(AppSession.getApplication(), globalSetting.tabmenus.left.iconnormal);
                                ImageUtil.preload(AppSession.getApplication(), globalSetting.tabmenus.left.iconselected);
                            }

                            tab = menu.quanzi;
                            if (tab != null && !TextUtils.isEmpty(tab.iconnormal) && !TextUtils.isEmpty(tab.iconselected)) {
                                ImageUtil.preload(AppSession.getApplication(), globalSetting.tabmenus.quanzi.iconnormal);
                                ImageUtil.preload(AppSession.getApplication(), globalSetting.tabmenus.quanzi.iconselected);
                            }

                            tab = menu.thread;
                            if (tab != null && !TextUtils.isEmpty(tab.iconnormal) && !TextUtils.isEmpty(tab.iconselected)) {
                                ImageUtil.preload(AppSession.getApplication(), globalSetting.tabmenus.thread.iconnormal);
                                ImageUtil.preload(AppSession.getApplication(), globalSetting.tabmenus.thread.iconselected);
                            }

                            tab = menu.message;
                            if (tab != null && !TextUtils.isEmpty(tab.iconnormal) && !TextUtils.isEmpty(tab.iconselected)) {
                                ImageUtil.preload(AppSession.getApplication(), globalSetting.tabmenus.message.iconnormal);
                                ImageUtil.preload(AppSession.getApplication(), globalSetting.tabmenus.message.iconselected);
                            }
                        }

                        if (globalSetting != null) {
                            SiteBean site = globalSetting.site;
                            // Site status 0 routes to the site fragment and returns before any
                            // login or ad logic runs.
                            if (site != null && site.status == 0) {
                                setRootFragment(new StartSiteFragment());
                                replaceCurrentFragment(getCurrentFragment());
                                return;
                            }
                        }

                        // Auto-login is on: keep any launch URI in AppSession, then show the ad
                        // screen or go to main.
                        if (PrefUtil.getBoolean(StartActivity.this, "AUTO_LOGIN", false)) {
                            Uri uri = getIntent().getData();
                            if (uri != null) {
                                LogUtil.logDebug(uri.toString());
                                AppSession.launchUri = uri;
                            }

                            ADInfo adInfo;
                            adInfo = AppSettings.getGlobalSetting().adv;
                            if (adInfo == null) {
                                gotoMain();
                                return;
                            } else {
                                List<TopLine> result = adInfo.mobile_app_open;
                                // A missing or empty ad list goes straight to main. So does a list
                                // where findAdvTopLine finds no dated, cached entry.
                                if (result == null || result.size() == 0) {
                                    gotoMain();
                                    return;
                                } else {
                                    if (findAdvTopLine(adInfo) != null) {
                                        // Only the ad path falls through to the shared
                                        // replaceCurrentFragment below; every other auto-login
                                        // branch returns after gotoMain.
                                        setRootFragment(new StartAdvFragment());
                                    } else {
                                        gotoMain();
                                        return;
                                    }
                                }
                            }
                        } else {
                            // Login path: on API 23 and above, night mode is turned off and the
                            // status bar is made light before the login fragment is shown.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                disableNightMode();
                                setStatusBarLight();
                            }


                            setRootFragment(new StartLoginFragment());
                        }

                        replaceCurrentFragment(getCurrentFragment());
                    }
                });
    }

    /**
     * Applies the same site check and auto-login split as the end of initStartup, but without ad
     * selection, so auto-login goes directly to main.
     */
    public void checkSiteAndLogin() {
        AppGlobalSetting globalSetting = AppSettings.getGlobalSetting();
        if (globalSetting != null) {
            SiteBean site = globalSetting.site;
            if (site != null && site.status == 0) {
                setRootFragment(new StartSiteFragment());
                replaceCurrentFragment(getCurrentFragment());
                return;
            }
        }

        if (!PrefUtil.getBoolean(this, "AUTO_LOGIN", false)) {
            setRootFragment(new StartLoginFragment());
            replaceCurrentFragment(getCurrentFragment());
        } else {
            gotoMain();
        }
    }

    /**
     * When PrivacyDialog.show returns null, this method sets nothing up and initStartup is not called
     * from here.
     */
    public void showPolicyThenInit() {
        PrivacyDialog dialog = PrivacyDialog.show(getActivity());
        if (dialog == null) return;

        dialog.setAgreeListener(new PrivacyDialog.AgreeListener() {
            @Override
            public void onAgree() {
                // Runs when the user agrees. The statistics, cache, activity-callback and toast
                // libraries are set up here on the calling thread, before initStartup.
                if (DensityUtil.isImmersiveSupported()) {
                    applyStatusBarStyle();
                }
                SdkInitializer.initOnActivity(getActivity());

                StatService.setAuthorizedState(getApplication(), true);
                StatService.autoTrace(getApplication());
                FastCache.init(getApplication());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    SdkInitializer.registerActivityCallbacks(getApplication());
                }
                com.hjq.toast.ToastUtils.init(getApplication());
                com.hjq.toast.ToastUtils.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dp2px(120));
                ToastUtils.init(getApplication());

                // The heavier SDK setup runs on an io thread and only when AppSession reports it
                // has not run yet. The filter drops a true value, so the map step is skipped and
                // nothing is emitted.
                Flowable.just(AppSession.isSdkInitialized()).filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        return !aBoolean;
                    }
                }).map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        HomeCache.refreshCaches();

                        SdkInitializer.initCoreSdks(getApplication());

                        MobSDK.submitPolicyGrantResult(true, null);

                        SdkInitializer.initThirdPartySdks(getApplication());
                        ImageUtil.initImageLoader();

                        SdkInitializer.initMediaSdks(getApplication());
                        TXUGCBase.getInstance().setLicence(getApplicationContext(), AppConfig.ugcLicenceUrl, AppConfig.ugcLicenceKey);
                        UGCKit.init(getApplicationContext());

                        return true;
                    }
                }).doOnNext(new BaseConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        super.accept(aBoolean);
                        // The flag is set only after map completes. An exception inside map ends
                        // the stream before this point and leaves the flag false.
                        AppSession.setSdkInitialized(true);
                    }
                }).subscribeOn(Schedulers.io())
                        .subscribe(new BaseSubscriber<Boolean>());
                // These run right away and do not wait for the io-thread work, so initStartup can
                // begin before the SDKs set up in map are ready.
                SdkInitializer.initDeferred();
                initStartup();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableSwipeBack();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_start_activity);
        // The Yisi preference gates the privacy dialog. When it is false or missing, initStartup
        // waits for the user to agree.
        if (!PrefUtil.getBoolean(AppSession.getApplication(), "Yisi", false)) {
            showPolicyThenInit();
        } else {
            initStartup();
        }
    }


    @Override
    public void replaceCurrentFragment(BaseCompatFragment fragment) {
        // Skips the transaction once the activity is finishing, for example after gotoMain.
        // commitAllowingStateLoss lets the asynchronous startup callback commit even after
        // instance state has been saved.
        if (!getActivity().isFinishing()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fg_container, fragment).commitAllowingStateLoss();
        }
    }
}
