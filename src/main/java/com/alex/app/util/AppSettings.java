/*
 * Reads the app's global settings from an AppGlobalSetting object cached in RxFastCache under
 * "globalSetting", falling back to a bundled asset JSON when nothing is cached, and hands out
 * single values with built-in defaults whenever a section or field is missing or empty.
 * fetchGlobalSetting downloads fresh settings and stores them. It then, as side effects, saves the
 * area info to preferences once, refreshes the IM config when it is absent or its configVersion
 * changed, caches theme and ad images on disk, recompiles the mention pattern and posts a bus
 * event. Getters read whatever is cached at call time, so their values change only after a fetch
 * completes or clearSettingCache runs.
 */
package com.alex.app.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alex.e.bean.global.ADInfo;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.global.ChatGlobalBean;
import com.alex.e.bean.global.CopyBean;
import com.alex.e.bean.global.Develop;
import com.alex.e.bean.global.ImBean;
import com.alex.e.bean.global.ImageAlbum;
import com.alex.e.bean.global.Integral;
import com.alex.e.bean.global.OtherConfig;
import com.alex.e.bean.global.RegularExpression;
import com.alex.e.bean.global.RequestRule;
import com.alex.e.bean.global.TabMenu;
import com.alex.e.bean.global.ThemeConfig;
import com.alex.e.bean.global.ThreadCongfig;
import com.alex.e.bean.global.ThreadPollAdd;
import com.alex.e.bean.global.UpdateInfo;
import com.alex.e.bean.global.UserConfig;
import com.alex.e.bean.global.WebBean;
import com.alex.e.bean.global.WeiboGlobal;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.topic.TopLine;
import com.alex.progress.ResultCallback;
import com.alex.e.misc.NextObserver;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.NoopSubscriber;
import com.alex.e.thirdparty.cache.RxFastCache;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

/**
 * All members are static and the class keeps no fields of its own; the state it shares lives in
 * the "globalSetting" and "ImBean" cache entries, in preferences and in two image directories
 * under the app files dir.
 */
public class AppSettings {


    /**
     * 发微博提示
     */
    public static String getWeiboPublishContent() {
        // Every getter goes through getGlobalSetting, which can still return null if the bundled
        // asset fails to parse, hence the leading null check on the whole object before any
        // section is touched.
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.weibo != null && !TextUtils.isEmpty(appGlobalSetting.weibo.pulish_content)) {
            return appGlobalSetting.weibo.pulish_content;
        }
        return "这一刻的想法...";
    }


    /**
     * 帖子列表热门提示
     */
    public static String getThreadListHotText() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        // Defaults to an empty string rather than a placeholder, so a missing or empty server
        // value reaches the caller as "".
        if (appGlobalSetting != null && appGlobalSetting.thread != null && !TextUtils.isEmpty(appGlobalSetting.thread.thread_list_hot_text)) {
            return appGlobalSetting.thread.thread_list_hot_text;
        }
        return "";
    }


    /**
     * 发帖提示
     */
    public static String getPublishContent() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.thread != null && !TextUtils.isEmpty(appGlobalSetting.thread.pulish_content)) {
            return appGlobalSetting.thread.pulish_content;
        }
        return "填写帖子内容";
    }

    /**
     * 添加投票配置
     */
    public static ThreadPollAdd getThreadPollAdd() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.thread_poll_add != null) {
            return appGlobalSetting.thread_poll_add;
        }
        // Returns null, not an empty bean, when the section is absent, so callers must check for
        // null.
        return null;
    }

    /**
     * 发帖标题提示
     */
    public static String getPublishTitle() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.thread != null && !TextUtils.isEmpty(appGlobalSetting.thread.pulish_title)) {
            return appGlobalSetting.thread.pulish_title;
        }
        return "填写帖子标题";
    }

    public static int getMainAddAndroidSubmitType() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.thread != null) {
            // The raw server int is returned unchecked; only a missing thread section yields 0.
            return appGlobalSetting.thread.main_add_android_submit_type;
        }
        return 0;
    }

    /**
     * 微博回复提示
     */
    public static String getWeiboReplyContent() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.weibo != null && !TextUtils.isEmpty(appGlobalSetting.weibo.reply_content)) {
            return appGlobalSetting.weibo.reply_content;
        }
        return "";
    }

    /**
     * 帖子回复提示
     */
    public static String getReplyContent() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.thread != null && !TextUtils.isEmpty(appGlobalSetting.thread.reply_content)) {
            return appGlobalSetting.thread.reply_content;
        }
        return "";
    }

    /**
     * 微博评论回复提示
     */
    public static String getWeiboReplyComment() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.weibo != null && !TextUtils.isEmpty(appGlobalSetting.weibo.reply_comment)) {
            return appGlobalSetting.weibo.reply_comment;
        }
        return "";
    }

    /**
     * 版本升级信息
     */
    public static UpdateInfo getVersionUpdate() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.version_update != null) {
            return appGlobalSetting.version_update;
        }
        return null;

    }


    public static int getWeiboVideoClickCloseStatus() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.weibo != null) {
            // A missing weibo section yields 0; any other value is passed through as sent by the
            // server.
            return appGlobalSetting.weibo.is_open_video_click_close;
        }
        return 0;
    }


    /**
     * 聊天连接地址
     */
    public static String getChatWebsocketUrl() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.chat != null && !TextUtils.isEmpty(appGlobalSetting.chat.websocket_url)) {
            return appGlobalSetting.chat.websocket_url;
        }
        // Built-in websocket address used when the server sends none or an empty one.
        return "ws://203.0.113.10:7373";
    }

    /**
     * 圈子列表页
     */
    public static String getWeiboJoinListPageUrl() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.weibo != null && !TextUtils.isEmpty(appGlobalSetting.weibo.joinlistpageurl)) {
            return appGlobalSetting.weibo.joinlistpageurl;
        }
        return "";
    }

    /**
     * 获取帖子允许添加视频的版块ID
     */
    public static String getThreadAddVideoReplyFids() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.thread != null && !TextUtils.isEmpty(appGlobalSetting.thread.thread_add_video_reply_fids)) {
            // Returned as the raw string from the server; no splitting into separate IDs happens
            // here.
            return appGlobalSetting.thread.thread_add_video_reply_fids;
        }
        return "";
    }

    /**
     * 判断是否已缓存
     */
    public static boolean isThemeImageCached(String imageType, String imageUrl) {
        // An empty URL counts as not cached; fetchGlobalSetting then calls cacheImage, which
        // returns early on the same empty URL, so nothing is downloaded.
        if (TextUtils.isEmpty(imageUrl)) {
            return false;
        }
        // Looks for the file under the name ApkIntentUtil derives from the URL, the same name
        // cacheImage writes, so a changed URL reads as uncached and triggers a new download.
        File themeDir = getImageCacheDir(imageType);
        String fileName = ApkIntentUtil.getCacheFileName(imageUrl, true);
        return new File(themeDir, fileName).exists();
    }

    /**
     * 初始化@正则表达式
     */
    public static void initAtPattern() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        // Each early return leaves the previously compiled RichTextUtils.mentionPattern in place
        // rather than resetting it.
        if (appGlobalSetting == null) {
            return;
        }
        RegularExpression regularExpression = appGlobalSetting.regular_expression;
        if (regularExpression == null) {
            return;
        }

        String atPattern = regularExpression.at_pattern;
        if (TextUtils.isEmpty(atPattern)) {
            return;
        }
        // An invalid server pattern makes Pattern.compile throw PatternSyntaxException; when this
        // runs inside fetchGlobalSetting's map, that ends the returned observable with an error.
        RichTextUtils.mentionPattern = Pattern.compile(appGlobalSetting.regular_expression.at_pattern);
    }

    public static void runAfterDelay(int delay, ResultCallback callback) {
        // The delay is given in seconds and turned into milliseconds before sleeping, e.g. 3
        // becomes 3000; the sleep blocks whichever thread RxSchedulers.applySchedulers assigns to
        // the map step.
        Observable.just(delay * 1000).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer delay) throws Exception {
                Thread.sleep(delay);
                return Boolean.TRUE;
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new NextObserver<Boolean>() {
            @Override
            public void next(Boolean value) {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            // The callback fires from onTerminate, so it runs after both success and error, always
            // with a null argument.
            @Override
            public void onTerminate() {
                super.onTerminate();
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    /**
     * Drops the cached global setting and IM config, so the next read or fetch takes them afresh.
     */
    public static void clearSettingCache() {
        // These keys must match the ones used by getGlobalSetting, fetchGlobalSetting,
        // fetchImConfig and getImErrorMessage; after removal, getGlobalSetting falls back to the
        // bundled asset until the next fetch.
        RxFastCache.remove("globalSetting");
        RxFastCache.remove("ImBean");
    }

    public static void refreshGlobalSetting() {
        // The Boolean result is not used; the effect of the refresh is seen only through the cache
        // writes and the bus post inside fetchGlobalSetting.
        RxSchedulers.subscribeIoMain(fetchGlobalSetting());
    }

    public static void fetchImConfig() {
        // The request runs on the io scheduler and doOnNext stores the parsed ImBean
        // synchronously; the NoopSubscriber only starts the request. A result whose action is not
        // display_success, or one that fails to parse, leaves any earlier ImBean in place.
        ApiClient.getApiService().getResult("other", "imConfig").subscribeOn(Schedulers.io()).doOnNext(new ContextSubscriber<Result>(null) {
            @Override
            public void next(Result value) throws Exception {
                if (TextUtils.equals("display_success", value.action)) {
                    ImBean imBean = JsonUtil.parseObject(value.value, ImBean.class);
                    if (imBean != null) {
                        RxFastCache.putSync("ImBean", imBean);
                    }
                }
            }
        }).subscribe(new NoopSubscriber<>());
    }

    /**
     * 清空图片
     */
    public static void clearAdvPictures() {
        // Deletes each entry of the ad image directory, which getImageCacheDir creates if it is
        // missing.
        File advDir = getImageCacheDir("adv_pic");
        for (File file : advDir.listFiles()) {
            file.delete();
        }
    }

    private static void cacheImage(String imageType, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        File themeDir = getImageCacheDir(imageType);
        // Theme images keep just the latest file because their directory is emptied before each
        // download, while ad images accumulate so that several ads can be held at once.
        if (!TextUtils.equals(imageType, "adv_pic")) {
            for (File file : themeDir.listFiles()) {
                file.delete();
            }
        }
        String fileName = ApkIntentUtil.getCacheFileName(imageUrl, true);
        File toFile = new File(themeDir, fileName);
        // Downloads on the calling thread; from fetchGlobalSetting this runs inside its map step,
        // so the emission waits for every image.
        File downloadedFile = ImageUtil.downloadImageFile(imageUrl);
        ApkIntentUtil.copyFile(downloadedFile, toFile, false);
    }

    /**
     * 关于我们
     */
    public static String getAboutUsUrl() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.other != null && !TextUtils.isEmpty(appGlobalSetting.other.about_us_url)) {
            return appGlobalSetting.other.about_us_url;
        }
        // Falls back to a page built from AppConfig.apiBaseUrl.
        return AppConfig.apiBaseUrl + "app.php?c=other&a=aboutUs";
    }

    /**
     * 获取webview类型
     */
    public static int getWebViewType() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.webview != null) {
            return appGlobalSetting.webview.android_type;
        }
        // The default here is 1, unlike the 0 used by most other int getters.
        return 1;
    }


    public static AppGlobalSetting getGlobalSetting() {
        // Cache first; on a miss the bundled asset is read and parsed again on every call, because
        // the parsed default is never written back to the cache.
        AppGlobalSetting appGlobalSetting = RxFastCache.getObject("globalSetting", AppGlobalSetting.class);
        if (appGlobalSetting == null) {
            appGlobalSetting = loadDefaultSetting();
        }
        return appGlobalSetting;
    }


    public static Observable<Boolean> fetchGlobalSetting() {
        // defer builds the API request only at subscription time, so each subscription makes a
        // fresh request.
        return Observable.defer(new Callable<ObservableSource<? extends Boolean>>() {
            @Override
            public ObservableSource<? extends Boolean> call() throws Exception {
                return ApiClient.getApiService().getResult("other", "globalSetting").map(new Function<Result, Boolean>() {
                    @Override
                    public Boolean apply(Result result) throws Exception {

                        // Any other action skips all the side effects, yet the map still emits
                        // true, so the Boolean does not tell success from failure.
                        if ("display_success".equals(result.action)) {
                            AppGlobalSetting appGlobalSetting = JsonUtil.parseObject(result.value, AppGlobalSetting.class);
                            if (appGlobalSetting != null) {
                                RxFastCache.putSync("globalSetting", appGlobalSetting);
                            } else {
                                // If parsing fails, the steps below run on the previously cached
                                // settings, or on the bundled defaults when nothing is cached.
                                appGlobalSetting = getGlobalSetting();
                            }

                            /**
                             * 缓存地区
                             */
                            String area = PrefUtil.getString(AppSession.getApplication(), "area", "");
                            // The area is stored only while the preference is empty; once saved,
                            // later fetches never overwrite it.
                            if (TextUtils.isEmpty(area)) {
                                String otherJson = JsonUtil.getStringField(result.value, "other");
                                if (!TextUtils.isEmpty(otherJson)) {
                                    PrefUtil.putString(AppSession.getApplication(), "area", JsonUtil.getStringField(otherJson, "area_infos"));
                                }
                            }

                            /**
                             * 缓存im
                             */
                            ImBean imBean = RxFastCache.getObject("ImBean", ImBean.class);
                            // Refetches the IM config when none is cached, or when the server's
                            // im.configVersion differs from the cached one; when the settings
                            // carry no im section, an existing cached config is kept.
                            if (imBean == null) {
                                fetchImConfig();
                            } else if (appGlobalSetting.im != null && !TextUtils.equals(imBean.configVersion, appGlobalSetting.im.configVersion)) {
                                fetchImConfig();
                            }
                            /**
                             * 缓存各种图
                             */
                            if (appGlobalSetting.theme != null) {
                                // Only the sidebar background image is cached for the theme;
                                // cacheImage first clears the theme directory.
                                if (!isThemeImageCached("theme_pic", appGlobalSetting.theme.sidebar_background_image_url)) {
                                    cacheImage("theme_pic", appGlobalSetting.theme.sidebar_background_image_url);
                                }
                            }
                            if (appGlobalSetting.adv != null) {
                                List<TopLine> advs = appGlobalSetting.adv.mobile_app_open;
                                if (advs != null && advs.size() > 0) {

                                    List<TopLine> topLines = appGlobalSetting.adv.mobile_app_open;
                                    // On Wi-Fi each ad image not yet on disk is downloaded;
                                    // otherwise the loop checks the ad's showdate list for today's
                                    // or tomorrow's date before downloading, so on mobile data an
                                    // ad shown only next week is skipped.
                                    boolean isWifi = NetworkUtil.isWifi();
                                    if (isWifi == true) {

                                        for (int i = 0; i < topLines.size(); i++) {
                                            if (!isThemeImageCached("adv_pic", topLines.get(i).imageurl)) {
                                                cacheImage("adv_pic", topLines.get(i).imageurl);
                                            }
                                        }
                                    } else {
                                        boolean isCurrentDate = false;
                                        for (int i = 0; i < topLines.size(); i++) {
                                            TopLine topLine = topLines.get(i);
                                            // showdate is read without a null check, so every ad
                                            // must carry a showdate list when not on Wi-Fi.
                                            for (int j = 0; j < topLine.showdate.size(); j++) {
                                                if (TextUtils.equals(topLine.showdate.get(j), DateUtil.getTodayDate())
                                                        || TextUtils.equals(topLine.showdate.get(j), DateUtil.getTomorrowDate())) {
                                                    isCurrentDate = true;
                                                    break;
                                                }
                                            }
                                            if (isCurrentDate) {
                                                if (!isThemeImageCached("adv_pic", topLine.imageurl)) {
                                                    cacheImage("adv_pic", topLine.imageurl);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs after the new settings are stored so the mention pattern
                            // matches them, and the bus post comes last, after all the caching is
                            // done.
                            initAtPattern();
                            BusPoster.postGlobalSetting();
                        }
                        return true;
                    }
                });
            }
        });
    }


    /**
     * 绑定更多的手机号
     */
    public static String getAuthPhoneMoreAccountUrl() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.user != null && !TextUtils.isEmpty(appGlobalSetting.user.auth_phone_more_account_url)) {
            return appGlobalSetting.user.auth_phone_more_account_url;
        }
        return "";
    }

    /**
     * 大访问量规则
     */
    public static RequestRule.BigAccessBean getBigAccessRule() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.request_rule != null &&
                appGlobalSetting.request_rule.getBig_access() != null) {
            return appGlobalSetting.request_rule.getBig_access();
        }
        // Returns a new empty bean rather than null, so callers always get an object with its
        // default field values.
        return new RequestRule.BigAccessBean();
    }

    /**
     * 一键复制
     */
    public static CopyBean getCopyPassword() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.copy_password != null) {
            // Null when the section is absent, so callers must check for null.
            return appGlobalSetting.copy_password;
        }
        return null;
    }


    /**
     * 注销账号
     */
    public static String getDeleteAccountUrl() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.user != null && !TextUtils.isEmpty(appGlobalSetting.user.delete_url)) {
            return appGlobalSetting.user.delete_url;
        }
        return "";
    }

    /**
     * 获取存放图片的目录
     */
    @NonNull
    private static File getImageCacheDir(String imageType) {
        File dir;
        if ("adv_pic".equals(imageType)) {
            // Ad images and every other image type go to two separate directories under the app's
            // files dir.
            dir = new File(AppSession.getApplication().getFilesDir() + "/splashCache/");
        } else {
            dir = new File(AppSession.getApplication().getFilesDir() + "/ThemeCache/");
        }
        // Creates the directory on first use, so both the cache check and the cache write can
        // assume it exists.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 私信错误码
     *
     * @param errCode 错误码
     * @return 错误信息
     */
    public static String getImErrorMessage(String errCode) {
        ImBean imBean = RxFastCache.getObject("ImBean", ImBean.class);
        if (imBean != null && imBean.errorCodes != null) {
            Map<String, String> errMap = imBean.errorCodes;
            // A code not present in the server's map, or a missing map, falls through to the
            // generic message.
            if (errMap.containsKey(errCode)) {
                return imBean.errorCodes.get(errCode);
            }
        }
        // The fallback message embeds the raw code, e.g. errCode "1001" gives "私聊操作失败(1001)".
        return "私聊操作失败(" + errCode + ")";
    }

    /**
     * 获取相册大图类型
     */
    public static int getBigImageAlbumType() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.big_image_album != null) {
            return appGlobalSetting.big_image_album.type;
        }
        return 0;
    }

    /**
     * 获取系统广告图图片加载规则
     */
    public static int getAdvImageLoadType() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.adv != null) {
            return appGlobalSetting.adv.image_load_type;
        }
        return 0;
    }

    public static String getMoneyUnitName() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.integral != null && !TextUtils.isEmpty(appGlobalSetting.integral.money_unit_name)) {
            return appGlobalSetting.integral.money_unit_name;
        }
        // With no server value, the unit name depends on AppConfig.isPrimaryApp.
        return AppConfig.isPrimaryApp ? "E币" : "金币";
    }

    /**
     * 是否整站置黑白
     */
    public static boolean isGrayAll() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        // Gray mode is on only when the flag is exactly 1; any other value, or a missing section,
        // counts as off.
        if (appGlobalSetting != null && appGlobalSetting.other != null && appGlobalSetting.other.isopen_gray_all == 1) {
            return true;
        }
        return false;
    }

    /**
     * 首页图置灰
     */

    public static boolean isGrayIndex() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.other != null && appGlobalSetting.other.isopen_gray_index == 1) {
            return true;
        }
        return false;
    }


    /**
     * 读取本地默认配置
     */
    private static AppGlobalSetting loadDefaultSetting() {
        String json = "";
        AppGlobalSetting appGlobalSetting = null;
        InputStream is = null;
        try {
            is = AppSession.getApplication().getResources().getAssets().open("app_global_setting.json");
            json = ApkIntentUtil.readStreamToString(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Parsing runs even when reading failed, and whatever JsonUtil returns for that input is
        // passed straight back through getGlobalSetting.
        appGlobalSetting = JsonUtil.parseObject(json, AppGlobalSetting.class);
        return appGlobalSetting;
    }


    /**
     * 获取开发者菜单的状态
     */
    public static int getDevelopMenuStatus() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();

        // Returns 0 when either the settings or their develop section are missing.
        if (appGlobalSetting == null || appGlobalSetting.develop == null) {
            return 0;
        }
        return appGlobalSetting.develop.menu_status;
    }

    /**
     * 获取图片加载方式
     *
     * @return 加载方式
     */
    public static int getPhotoLoadImgType() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();

        if (appGlobalSetting == null || appGlobalSetting.other == null) {
            return 0;
        }
        return appGlobalSetting.other.photo_android_load_img_type;
    }

    public static String getPrivacyManageUrl() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.other != null && !TextUtils.isEmpty(appGlobalSetting.other.privacy_manage_url)) {
            return appGlobalSetting.other.privacy_manage_url;
        }
        return "";
    }

    public static String getGcoinMallUrl() {
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.other != null && !TextUtils.isEmpty(appGlobalSetting.other.gcoin_shopping_mall_url)) {
            return appGlobalSetting.other.gcoin_shopping_mall_url;
        }
        // Falls back to a path under AppConfig.webBaseUrl.
        return AppConfig.webBaseUrl + "u/mallact/";
    }

    public static TabMenu getTabMenu() {
        TabMenu tabMenu = null;

        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.tabmenus != null) {
            tabMenu = appGlobalSetting.tabmenus;
        }
        return tabMenu;
    }

    public static String getTaskCenterUrl() {
        // Starts from the default task page and replaces it only when the server sends a non-empty
        // URL.
        String url = AppConfig.apiBaseUrl + "app.php?c=task&a=index";
        AppGlobalSetting appGlobalSetting = getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.other != null && !TextUtils.isEmpty(appGlobalSetting.other.task_center_url)) {
            url = appGlobalSetting.other.task_center_url;
        }
        return url;
    }

    public static String getWelcomeText() {
        // Returns a fixed HTML string that uses &nbsp; entities for indentation, <br /> for line
        // breaks and anchor tags linking the privacy policy and user agreement.
        return "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用示例社区，感谢您对示例社区的信任！<br />" +
        "<br />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;为了更好地保护您的权益，同时遵守国家相关法律法规的监管要求，请您务必审慎阅读、充分理解<a href='https://client.app.example/app.php?c=other&a=privacyZhengCe'>《隐私政策》</a>和<a href='https://client.app.example/app.php?c=user&a=regProtocol'>《用户协议》</a>（点击了解详情内容），同时为保障客户端的正常和安全运行，我们需要调用一些设备信息与权限、记录个人信息与操作日志等，包括但不限于：为了向您提供内容发布与分享、位置信息等服务。后续您可以在设备\"设置\"相关菜单与客户端\"设置\"菜单中查看、变更、删除个人信息与调整设备权限授权。如您同意，请点击\"同意\"开始接受我们的服务。\n" + "<br />";
    }
}
