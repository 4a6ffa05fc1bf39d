package com.e0575.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.e.entity.Friend;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.e.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

/**
 * 融云聊天: 连接、好友资料
 */
public class RongIMUtil {

    public interface OnloadUserInfoListener {
        void onComplete();
    }

    /** 选位置页面把选中的位置交回聊天页 */
    public interface LocationCallback {
        void onSuccess(LocationMessage message);

        void onFailure(String msg);
    }

    public static List<UserInfo> mFriendList = new ArrayList<UserInfo>();
    public static LocationCallback mLastLocationCallback;

    private static final String USER_SPACE_URL = "http://client.forum-app.example/app.php?c=user&a=userSpace";

    public static void init(Context context) {
        RongIM.init(context);
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                return RongIMUtil.getUserInfo(userId);
            }
        }, true);
    }

    public static RongIMClient.ConnectCallback getRongIMConnectCallback() {
        return new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("RongIM", "token incorrect");
            }

            @Override
            public void onSuccess(String userId) {
                setFriendList();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("RongIM", "connect error " + errorCode);
            }
        };
    }

    /** 好友列表（Util 里保存的）转成聊天用户 */
    public static void setFriendList() {
        mFriendList.clear();
        for (Friend f : Util.getFriendList()) {
            mFriendList.add(new UserInfo(f.getUid(), f.getUsername(), f.getIcon() == null ? null : Uri.parse(f.getIcon())));
        }
    }

    public static UserInfo getUserInfo(String userId) {
        for (UserInfo u : mFriendList) {
            if (u.getUserId().equals(userId)) {
                return u;
            }
        }
        return null;
    }

    /** 取非好友的资料（头像、名字）加进列表 */
    public static void loadUserInfo(final String userId, final OnloadUserInfoListener listener) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", userId);
        Util.injectSafeParams(params);
        Util.httpUtils.send(HttpRequest.HttpMethod.GET, USER_SPACE_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    if ("display_success".equals(obj.getString("action"))) {
                        JSONObject user = JSON.parseObject(obj.getString("value"));
                        String icon = user.getString("icon");
                        mFriendList.add(new UserInfo(userId, user.getString("username"),
                                icon == null ? null : Uri.parse(icon)));
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }
}
