/*
 * Keeps the current account and a list of remembered accounts in the "UserInfo" shared
 * preferences, under UserList (a JSON array of UserData), CurrentUid and LoginKey, and mirrors the
 * live session in AppSession. onLoginSuccess is the main entry and picks its steps by a type code:
 * set the session, store the key, sync the push alias, load weibo config and unread notices, save
 * the account, log in through JpushImUtils and possibly sign in. logout and the remove methods
 * undo this state, and loadLoginInfo refreshes the profile through the same path with type 2.
 * Network calls go through ApiClient and finish asynchronously.
 */
package com.alex.app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.app.base.BaseActivity;
import com.alex.e.bean.community.CheckNoticeResult;
import com.alex.e.bean.community.EditPersonalInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.UserData;
import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.progress.ResultCallback;
import com.alex.e.fragment.user.UserInfoEditFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultSubscriber;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.e.util.jpushim.JpushImUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class UserManager {

    /**
     * Matches by bbsUid. An existing entry is replaced in place but keeps its stored
     * isAlreadyLogin, isAllowDeleteAppSave and isAllowDeleteBind flags; a new uid is appended. The
     * whole list is rewritten and CurrentUid always moves to this user, while type 2 leaves the
     * stored LoginKey as it is. Stored entries need a non-null bbsUid for equals to work.
     */
    private static void saveUser(UserData userData, int type) {
        List<UserData> list = getUserList();
        boolean contains = false;
        for (int i = 0; i < list.size(); i++) {
            UserData data = list.get(i);
            if (data.bbsUid.equals(userData.bbsUid)) {
                contains = true;
                userData.isAlreadyLogin = data.isAlreadyLogin;
                userData.isAllowDeleteAppSave = data.isAllowDeleteAppSave;
                userData.isAllowDeleteBind = data.isAllowDeleteBind;
                list.set(i, userData);
                break;
            }
        }
        if (!contains) {
            list.add(userData);
        }
        SharedPreferences preferences = AppSession.getApplication().getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE);
        String userListStr = JsonUtil.toJsonString(list);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("UserList", userListStr);
        editor.putString("CurrentUid", userData.bbsUid);
        if (type != 2)
            editor.putString("LoginKey", userData.loginKey);
        editor.apply();
    }

    /**
     * Overwrites the stored list only; CurrentUid and LoginKey are left unchanged.
     */
    public static void saveUserList(List<UserData> list) {
        SharedPreferences preferences = AppSession.getApplication().getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE);
        String userListStr = JsonUtil.toJsonString(list);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("UserList", userListStr);
        editor.apply();
    }

    public static void loadUnreadMsgPrompt() {

        ApiClient.getApiService().getResult("msg", "unReadMsgPrompt")
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        if (!TextUtils.equals("display_success", result.action)) {
                            return;
                        }
                        CheckNoticeResult noticeResult = JsonUtil.parseObject(
                                result.value, CheckNoticeResult.class);
                        AppSession.setNoticeResult(noticeResult);
                        // The tag is posted only after the new result is stored, so handlers can
                        // read it from AppSession.
                        BusPoster.postTag("JpushImNotice");
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {

                    @Override
                    public void onStart() {
                        // Clears the previous notice result in onStart, so a failed or non-success
                        // reply does not leave an old one in place.
                        AppSession.setNoticeResult(null);
                    }

                    @Override
                    public void onTerminate() {
                        super.onTerminate();

                    }
                });
    }

    public static void logout() {
        // Clears the session flag, stored key, auto-login, user data, notices and CurrentUid, and
        // also clears AppSettings' cache through syncPushAlias(true). The account stays in
        // UserList.
        AppSession.setLoggedIn(false);
        UserManager.saveLoginKey(null);
        UserManager.syncPushAlias(true);
        UserManager.setAutoLogin(false);
        AppSession.setUserData(null);
        AppSession.setNoticeResult(null);
        UserManager.clearCurrentUid();
        JpushImUtils.logout();
    }

    public static void clearCurrentUid() {
        SharedPreferences preferences = AppSession.getApplication().getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CurrentUid", null);
        editor.apply();
    }


    public static UserData toUserData(EditPersonalInfo personalInfo) {
        // Copies the profile response field by field. Fields not copied here, including
        // isAlreadyLogin and the delete flags, keep UserData defaults until saveUser copies the
        // stored flags over.
        UserData userData = new UserData();
        userData.bbsUid = personalInfo.userId;
        userData.bbsUserGender = personalInfo.userGender;
        userData.bbsUserIcon = personalInfo.userIcon;
        userData.bbsUserHonor = personalInfo.userHonor;
        userData.bbsUserName = personalInfo.userName;
        userData.groupName = personalInfo.groupName;
        userData.imJiGuangConnectStatus = personalInfo.imJiGuangConnectStatus;
        userData.imJiGuangRemindStatus = personalInfo.imJiGuangRemindStatus;
        userData.authPhoneNum = personalInfo.authPhoneNum;
        userData.autoOpenAuthPhoneView = personalInfo.autoOpenAuthPhoneView;
        userData.loginKey = personalInfo.loginKey;
        userData.isShowDeviceModel = personalInfo.isShowDeviceModel;

        userData.regDate = personalInfo.regDate;
        userData.threadAddTotalNum = personalInfo.threadAddTotalNum;
        userData.threadAllTotalNum = personalInfo.threadAllTotalNum;
        userData.threadCollectTotalNum = personalInfo.threadCollectTotalNum;
        userData.threadReplieTotalNum = personalInfo.threadReplieTotalNum;
        userData.bindWeiboStatus = personalInfo.bindWeiboStatus;
        userData.bindQQStatus = personalInfo.bindQQStatus;
        userData.bindWechatStatus = personalInfo.bindWechatStatus;
        userData.goldCoinTotalNum = personalInfo.goldCoinTotalNum;
        userData.friendTotalNum = personalInfo.friendTotalNum;
        userData.userHomeIndexPrivacy = personalInfo.userHomeIndexPrivacy;
        userData.userHomeInfoPrivacy = personalInfo.userHomeInfoPrivacy;
        userData.friendAddCheckPrivacy = personalInfo.friendAddCheckPrivacy;


        //附加信息
        userData.birthday = personalInfo.birthday;
        userData.apartmentNumber = personalInfo.apartmentNumber;
        userData.apartmentText = personalInfo.apartmentText;
        userData.homeNumber = personalInfo.homeNumber;
        userData.homeText = personalInfo.homeText;

        userData.introduce = personalInfo.introduce;
        userData.wechatInputNumber = personalInfo.wechatInputNumber;
        userData.qqInputNumber = personalInfo.qqInputNumber;
        userData.weiboInputNumber = personalInfo.weiboInputNumber;
        userData.tags = personalInfo.tags;
        userData.email = personalInfo.email;

        userData.threadMessageSoundRemindStatus
                = personalInfo.threadMessageSoundRemindStatus;
        userData.systemMessageSoundRemindStatus
                = personalInfo.systemMessageSoundRemindStatus;
        userData.suipaiMessageSoundRemindStatus
                = personalInfo.suipaiMessageSoundRemindStatus;
        userData.friendMessageSoundRemindStatus
                = personalInfo.friendMessageSoundRemindStatus;
        userData.moneyMessageSoundRemindStatus
                = personalInfo.moneyMessageSoundRemindStatus;

        return userData;
    }

    public static void removeUserAt(int index) {
        // index follows the order of the stored UserList. When the removed account is the current
        // one, CurrentUid and LoginKey are cleared as well, but AppSession is not touched.
        SharedPreferences preferences = AppSession.getApplication().getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE);
        String userListStr = preferences.getString("UserList", null);
        if (!TextUtils.isEmpty(userListStr)) {
            List<UserData> list = JsonUtil.parseArray(userListStr, UserData.class);
            if (list.size() > 0) {
                UserData userData = list.get(index);
                list.remove(index);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("UserList", JsonUtil.toJsonString(list));
                if (userData.bbsUid.equals(getCurrentUid())) {
                    editor.putString("CurrentUid", null);
                    editor.putString("LoginKey", null);
                }
                editor.apply();
            }
        }
    }

    public static void removeUser(String uid) {
        // uid must be non-null, since it is compared with equals after the loop. CurrentUid and
        // LoginKey are cleared when uid is the current one, and the in-memory session is left as
        // it is.
        SharedPreferences preferences = AppSession.getApplication().getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE);
        String userListStr = preferences.getString("UserList", null);
        if (!TextUtils.isEmpty(userListStr)) {
            List<UserData> list = JsonUtil.parseArray(userListStr, UserData.class);
            for (int i = 0; i < list.size(); i++) {
                UserData userData = list.get(i);
                if (TextUtils.equals(userData.bbsUid, uid)) {
                    list.remove(i);
                }
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("UserList", JsonUtil.toJsonString(list));
            if (uid.equals(getCurrentUid())) {
                editor.putString("CurrentUid", null);
                editor.putString("LoginKey", null);
            }
            editor.apply();
        }
    }

    public static void removeCurrentUser() {
        // The stored entry is removed first, while getCurrentUid still returns this uid; logout
        // then clears CurrentUid.
        removeUser(getCurrentUid());
        logout();
    }

    public static String getEncodedLoginKey() {
        // Returns "" when no key is stored. Example: a stored key a b+c becomes a+b%2Bc. If
        // encoding throws, the unencoded key read so far is returned.
        String loginKey = "";
        try {
            SharedPreferences sp = AppSession.getApplication()
                    .getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            loginKey = sp.getString("LoginKey", "");
            loginKey = URLEncoder.encode(loginKey, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginKey;
    }

    public static String getCurrentUid() {
        // Returns "" rather than null when no user is current. clearCurrentUid writes null, which
        // removes the key, so it reads back as "" too.
        SharedPreferences sp = AppSession.getApplication()
                .getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        return sp.getString("CurrentUid", "");
    }

    public static List<UserData> getUserList() {
        // Never returns null: an empty list comes back when nothing is stored or the JSON fails to
        // parse, so callers can loop and add without null checks.
        List<UserData> list = new ArrayList<>();
        SharedPreferences sp = AppSession.getApplication()
                .getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String jsonStr = sp.getString("UserList", null);
        if (!TextUtils.isEmpty(jsonStr)) {
            list = JsonUtil.parseArray(jsonStr, UserData.class);
        }
        if (list == null) {
            return new ArrayList<>();
        } else {
            return list;
        }
    }

    public static String getUserIdsJoined() {
        // Example: stored uids 7, 9 and 12 give "7,9,12"; an empty list gives "".
        StringBuilder userIds = new StringBuilder("");
        List<UserData> list = getUserList();
        if (list == null) {
            list = new ArrayList<>();
        }
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                userIds.append(list.get(i).bbsUid);
            } else {
                userIds.append(",");
                userIds.append(list.get(i).bbsUid);
            }
        }
        return userIds.toString();
    }

    public static String getLoginKey() {
        SharedPreferences sp = AppSession.getApplication()
                .getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // Raw form of getEncodedLoginKey; "" when none is stored.
        String loginKey = sp.getString("LoginKey", "");
        return loginKey;
    }

    public static String urlEncode(String str) {
        // If UTF-8 is reported unsupported, the input is returned unchanged.
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static boolean checkLogin(Context context, boolean needForResult) {
        // When needForResult is true the context must be a BaseActivity, which receives request
        // code 10001; otherwise any Context can open the login screen. A false result means login
        // was needed and the screen was opened.
        if (AppSession.isLoggedIn())
            return true;
        final Intent intent = LoginActivity.newIntent(context);
        if (needForResult)
            ((BaseActivity) context).startActivityForResult(intent,
                    10001);
        else
            context.startActivity(intent);
        return false;
    }

    public static boolean checkAuthPhone(final Context context) {
        // Requires AppSession to hold user data. Without a bound phone it shows the alert and
        // returns false at once. Confirming the alert starts SimpleActivity for result with
        // REQUEST_CODE_PHONE, so the context must be a BaseActivity.
        final UserData userData = AppSession.getUserData();
        if (!TextUtils.isEmpty(userData.authPhoneNum))
            return true;
        DialogUtils.showAlert(context,"根据国家相关法律法规，关于落实实名制要求，您需要先绑定手机才可使用此功能",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BaseActivity) context).startActivityForResult(
                                SimpleActivity.createIntentWithTexts(context, 32
                                ,
                                        userData.authPhoneNum, null), UserInfoEditFragment.REQUEST_CODE_PHONE);
                    }
                });
        return false;
    }

    public static boolean isCurrentUser(String userId) {
        // Requires AppSession user data; TextUtils.equals lets a null userId match only a null
        // bbsUid.
        return TextUtils.equals(userId, AppSession.getUserData().bbsUid);
    }

    public static void signIn() {
        // signingIn drops repeat calls while a request is in flight; it is set in onStart and
        // cleared in onTerminate. Any of the three listed actions stores today's date plus the uid
        // as the user token, so an already-signed or unauthenticated reply also counts as handled.
        if (signingIn)
            return;
        ApiClient.getApiService().queryResult("sign", "register", RequestParams.buildParams("isAuto", "1"))
                .compose(RxSchedulers.ioMainObservableTransformer())
                .subscribe(new ResultSubscriber<Result>() {
                    @Override
                    public void next(Result result) {
                        if ("operate_prompt_success".equals(result.action)
                                || "today_already_success_sign".equals(result.action)
                                || "user_no_authentication".equals(result.action)) {
                            AppConfig.setUserToken(DateUtil.getTodayDate() +
                                    AppSession.getUserData().bbsUid);
                        }
                    }

                    @Override
                    protected void onStart() {
                        signingIn = true;
                    }

                    @Override
                    public void onTerminate() {
                        signingIn = false;
                    }
                });
    }

    /**
     * Shared by every call to signIn, and only signIn reads or writes it.
     */
    private static boolean signingIn;

    // 先登录返回的接口 再处理对应的逻辑
    public static void onLoginSuccess(UserData userData, int type) {
        // Type 2 only updates the session data and the saved account. Every other type also sets
        // logged in, stores the key and syncs the push alias; type 3 skips config and notice
        // loading. After saving, non-2 types log into JPush IM. Types 0 and 3 then sign in,
        // waiting first for handleBigAccess when PushRequestHelper has access pending, and turn
        // auto-login on.
        AppSession.setUserData(userData);
        if (type != 2) {
            AppSession.setLoggedIn(true);
            saveLoginKey(userData.loginKey);
            // syncPushAlias clears AppSettings' cache for every type except 3.
            syncPushAlias(type != 3);
            if (type != 3) {
                loadWeiboConfig();
                loadUnreadMsgPrompt();
            }
        }
        UserManager.saveUser(userData, type);
        if (type != 2) {
            JpushImUtils.login();
            if ((type == 0 || type == 3)) {
                // If handleBigAccess fails, signIn is skipped, but auto-login is still turned on
                // below.
                if (PushRequestHelper.pendingBigAccess) {
                    PushRequestHelper.handleBigAccess(
                            AppSettings.getBigAccessRule().getSign_register(),
                            new ResultCallback() {
                                @Override
                                public void onSuccess(Result result) {
                                    signIn();
                                }

                                @Override
                                public void onFailure(Result result) {

                                }
                            });
                } else {
                    signIn();
                }
                setAutoLogin(true);

            }
        }
    }

    public static void setAutoLogin(boolean enabled) {
        PrefUtil.putBoolean(AppSession.getApplication(), "AUTO_LOGIN", enabled);
    }

    public static void updateLoginKey(String loginKey) {
        // Updates the key on the current uid's entry, if one exists, and the top-level LoginKey in
        // one write; with no matching entry only LoginKey changes.
        String uid = getCurrentUid();
        List<UserData> list = getUserList();
        for (int i = 0; i < list.size(); i++) {
            UserData userData = list.get(i);
            if (userData.bbsUid.equals(uid)) {
                userData.loginKey = loginKey;
                break;
            }
        }
        SharedPreferences preferences = AppSession.getApplication().getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE);
        String userListStr = JsonUtil.toJsonString(list);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("UserList", userListStr);
        editor.putString("LoginKey", loginKey);
        editor.apply();
    }

    private static void saveLoginKey(String loginKey) {
        SharedPreferences preferences = AppSession.getApplication().getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LoginKey", loginKey);
        editor.apply();
    }

    /**
     * Changes only inside the push callbacks, so it lags behind setPushAlias until the push
     * service answers.
     */
    public static String pushAlias;

    public static void setPushAlias(Context context, final String alias, String aliasType) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // A previous, different alias is deleted first. The new alias is set whatever that result
        // is, and either callback stores it in pushAlias even on failure.
        if (!TextUtils.isEmpty(pushAlias) && !TextUtils.equals(pushAlias, alias)) {
            mPushAgent.deleteAlias(pushAlias, aliasType, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    pushAlias = alias;
                }
            });
        }
        mPushAgent.setAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                pushAlias = alias;
                LogUtil.logDebug("addTags isSuccess " +isSuccess + " message " +message);
            }
        });
    }

    public static void loadWeiboConfig() {
        ApiClient.getApiService().getResult("weibo", "configInfos")
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result entityData) throws Exception {
                        // On success it caches the whole config synchronously, stores its
                        // subscribe sort tags under subscribeSortTags2, and saves its report
                        // reasons in SettingsPrefs.
                        if (TextUtils.equals("display_success",
                                entityData.action)) {
                            WeiboConfig weiboConfig = JsonUtil.parseObject(
                                    entityData.value, WeiboConfig.class);
                            RxFastCache.putSync("configInfos", weiboConfig);
                            RxFastCache.put("subscribeSortTags2", weiboConfig.subscribeSortTags);
                            SettingsPrefs.setReportReasons(AppSession.getApplication(),
                                    weiboConfig.reportReason);
                        }
                    }
                })
                .subscribe(new NoopSubscriber<Result>());

    }

    public static void syncPushAlias(boolean isLogout) {
        // Acts only when SettingsPrefs' feature flag is on. With no bbsUid the alias becomes "",
        // which makes setPushAlias delete any earlier alias.
        if (isLogout)
            AppSettings.clearSettingCache();
        if (SettingsPrefs.isFeatureEnabled(AppSession.getApplication())) {
            if (AppSession.hasBbsUid()) {
                final UserData userData = AppSession.getUserData();
                UserManager.setPushAlias(AppSession.getApplication(), userData.bbsUid, "user");
            } else {
                UserManager.setPushAlias(AppSession.getApplication(), "", "user");
            }
        }
    }

    public static void loadLoginInfo() {
        // Refreshes the profile by passing the reply through toUserData and onLoginSuccess with
        // type 2. The session and saved account are updated, but the login flag, the stored key
        // and the push alias are not.
        ApiClient.getApiService().getResult("user", "loginInfo")
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals("display_success", result.action)) {
                            EditPersonalInfo personalInfo = JsonUtil.parseObject(
                                    result.value, EditPersonalInfo.class);
                            UserManager.onLoginSuccess(toUserData(personalInfo), 2);
                        }
                    }
                })
                .subscribe(new NoopSubscriber<Result>());
    }

}
