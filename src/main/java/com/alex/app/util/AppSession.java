/*
 * Keeps process-wide session state in static fields: the Application passed to setApplication, the
 * SDK-initialised and manual-login flags, the latest location fix, the notice-check result and the
 * current user. The location, notice and user getters create an empty object when none is held, so
 * they do not return null. The user is loaded lazily from the "User_Data" preference as JSON and
 * is written back there by setUserData, so setApplication must run before either of those calls.
 * Login status combines the explicit flag with whether the stored user has a bbsUid.
 */
package com.alex.app.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.alex.e.bean.community.CheckNoticeResult;
import com.alex.e.bean.user.BDLocationWrapper;
import com.alex.e.bean.user.UserData;
import com.baidu.location.BDLocation;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 应用程序全局数据管理
 */
public class AppSession {
    /**
     * The Application is stored statically; it stays null until setApplication is called.
     */
    @SuppressLint("StaticFieldLeak")
    private static Application application;
    /**
     * loggedIn is only the flag from setLoggedIn; isLoggedIn also counts a stored bbsUid.
     */
    private static boolean initialized, loggedIn;
    private static BDLocationWrapper locationWrapper;
    private static CheckNoticeResult noticeResult;
    private static UserData userData;
    public static Uri launchUri;

    public static BDLocationWrapper getLocation() {
        if (locationWrapper == null) {
            locationWrapper = new BDLocationWrapper();
        }
        return locationWrapper;
    }

    /** Keeps the device's latest fix as the session's location. */
    public static void setLocation(BDLocation location) {
        // The fix is copied field by field into the shared wrapper, so callers already holding
        // getLocation's object see the new values. location must be non-null.
        BDLocationWrapper wrapper = getLocation();
        wrapper.latitude = location.getLatitude();
        wrapper.longitude = location.getLongitude();
        wrapper.province = location.getProvince();
        wrapper.city = location.getCity();
        wrapper.district = location.getDistrict();
    }

    public static CheckNoticeResult getNoticeResult() {
        if (noticeResult == null) {
            noticeResult = new CheckNoticeResult();
        }
        return noticeResult;
    }

    public static Application getApplication() {
        return application;
    }
    public static String getBbsUid() {
        UserData userData = getUserData();
        if (userData != null) {
            return userData.bbsUid;
        }
        return "";
    }

    public static UserData getUserData() {
        if (userData == null) {
            // The preference is read only while no user is cached; a missing or empty string skips
            // parsing.
            String userDataStr = PrefUtil.getString(getApplication(), "User_Data", null);
            if (!TextUtils.isEmpty(userDataStr)) {
                userData = JsonUtil.parseObject(userDataStr, UserData.class);
            }
        }
        // When nothing was stored or parsing gave null, an empty user is cached in memory but not
        // persisted, so hasBbsUid stays false until setUserData.
        if (userData == null) {
            userData = new UserData();
        }
        return userData;
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }

    public static boolean isLoggedIn() {
        // After a restart with a saved user, loggedIn is false but a non-empty bbsUid still makes
        // this true; isManualLogin reports only the flag.
        return loggedIn || hasBbsUid();
    }

    public static boolean isManualLogin() {
        return loggedIn;
    }

    public static boolean hasBbsUid() {
        return !TextUtils.isEmpty(getUserData().bbsUid);
    }

    public static void setNoticeResult(CheckNoticeResult noticeResult) {
        AppSession.noticeResult = noticeResult;
    }

    public static void setApplication(Application application) {
        AppSession.application = application;
    }

    public static void setSdkInitialized(boolean initialized) {
        AppSession.initialized = initialized;
    }

    public static void setLoggedIn(boolean loggedIn) {
        AppSession.loggedIn = loggedIn;
        if (loggedIn) {
            // Crash reports are tagged as bbsUid_bbsUserName, e.g. "42_name". Setting false does
            // not clear the tag.
            CrashReport.setUserId(getUserData().bbsUid + '_' +getUserData().bbsUserName);
        }
    }

    public static void setUserData(UserData userData) {
        // The next getUserData returns this object directly, without reparsing the preference.
        AppSession.userData = userData;
        PrefUtil.putString(getApplication(), "User_Data", JsonUtil.toJsonString(userData));
    }

}
