/*
 * Base class for fragments hosted in MainActivity. onCreateView and onActivityCreated call the
 * abstract initView and then initData, and every click is routed to processClick. loadData is the
 * shared request path: it fills in default parameters, checks connectivity and either sends
 * through the shared HTTP client or reports failure at once. parseResult turns the server's
 * action/value envelope into a plain string, with side effects such as toasts, clearing login
 * state or starting a key login. doLoginByKey chains into loading the friend list, fetching the IM
 * token and doing the daily sign-in.
 */
package com.e0575.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alex.e.MainApplication;
import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.e.entity.ResultEntity;
import com.e.entity.UserData;
import com.e.utils.Util;
import com.e0575.bean.RongIMToken;
import com.e0575.ui.activity.NewAccountManagerActivity;
import com.e0575.ui.main.MainActivity;
import com.e0575.util.RongIMUtil;
import com.e0575.view.AlertDialog;
import com.e0575.view.MyToast;
import com.alex.e.thirdparty.slidingmenu.SlidingMenu;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;

public abstract class BaseFragment extends Fragment implements OnClickListener {
    /**
     * ctx is set in onCreate, while mainActivity, sm, app and fragManager are set only in
     * onActivityCreated. Helpers that touch app (parseResult on must_login, the login callbacks)
     * therefore must not run before that.
     */
    protected Context ctx;
    protected View rootView;
    protected FragmentManager fragManager;
    protected SlidingMenu sm;
    protected MainActivity mainActivity;
    protected MainApplication app;
    /**
     * This counts consecutive failed key logins. It is reset to 0 on any successful response, and
     * retries stop once it reaches 3.
     */
    protected int reLoginCount = 0;
    /**
     * The result for this request code goes to MainActivity, because doLoginByActivity starts the
     * login from the activity and not from the fragment.
     */
    protected static final int REQUEST_CODE_LOGIN = 10001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView runs each time the view is created, and its result is kept in rootView for
        // subclasses.
        rootView = initView(inflater);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtils.d(getClass() + "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // The host must be MainActivity or this cast throws. initData is called last so subclasses
        // see every shared field already set.
        mainActivity = (MainActivity) getActivity();
        sm = mainActivity.getSlidingMenu();
        app = (MainApplication) getActivity().getApplication();
        fragManager = mainActivity.getSupportFragmentManager();
        initData(savedInstanceState);
    }

    protected abstract View initView(LayoutInflater inflater);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void processClick(View v);

    /**
     * 标题栏
     */
    @ViewInject(R.id.imgbtn_left)
    protected ImageButton mIbLeft;
    @ViewInject(R.id.imgbtn_right)
    protected ImageButton mIbRight;
    @ViewInject(R.id.tv_mid_title)
    protected TextView mTvTitle;

    /**
     * The bar views are looked up inside the given root, and both buttons start hidden so
     * subclasses show only the ones they need. Their clicks go through onClick to processClick.
     */
    protected void initTitleBar(View rootView) {
        mIbLeft = (ImageButton) rootView.findViewById(R.id.imgbtn_left);
        mIbRight = (ImageButton) rootView.findViewById(R.id.imgbtn_right);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_mid_title);
        mIbLeft.setVisibility(View.GONE);
        mIbRight.setVisibility(View.GONE);
        mIbLeft.setOnClickListener(this);
        mIbRight.setOnClickListener(this);
    }

    public void showDialog(String msg, OnClickListener ok,
                           OnClickListener cancel) {
        new AlertDialog(ctx).builder().setTitle("提示").setMsg(msg)
                .setPositiveButton("确认", ok).setNegativeButton("取消", cancel)
                .show();
    }

    @Override
    public void onClick(View v) {
        // Only a default case exists, so every click reaches processClick.
        switch (v.getId()) {
            default:
                processClick(v);
                break;
        }
    }

    protected void loadData(HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
        // Null params are replaced with an empty gb2312-encoded set, so the steps below always
        // have an object to work on.
        if (params == null) {
            params = new RequestParams("gb2312");
        }
       if(params.getQueryStringParams()!=null)
        LogUtils.d(url + params.getQueryStringParams().toString());
        // Every request gets the extra parameters added here, whether or not the caller passed
        // params.
        Util.injectSafeParams(params);
        // A return of -1 means no network. The callback then gets onFailure with a null body at
        // once and a toast is shown. A null callBack is skipped only on this branch.
        if (Util.isNetworkAvailable() != -1) {
            Util.httpUtils.send(method, url, params, callBack);
        } else {
            if (callBack != null)
                callBack.onFailure(new HttpException("network is unavailable error"), null);
            showToast("无网络，请检查网络连接!");
        }

    }

    /**
     * Failures are ignored. The parsed result is saved even when parseResult returns "", which
     * happens for any action other than a success action.
     */
    public void updataFriendList() {
        loadData(HttpMethod.GET, "http://client.portal.example/app.php?c=user&a=friendAll", null, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String strResult = parseResult(responseInfo.result);
                Util.saveFriendList(strResult);
                RongIMUtil.setFriendList();
            }
        });
    }

    public void getRongIMToken() {
        // The request asks for the production environment. Parse failures, including an empty
        // result, are caught so a bad response only logs a trace. The token is stored on app
        // before the connect call.
        RequestParams params = new RequestParams("gb2312");
        params.addQueryStringParameter("rongclound_environment", "product");
        loadData(HttpMethod.GET, "http://client.portal.example/app.php?c=rongcloud&a=token", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String strResult = parseResult(responseInfo.result);
                try {
                    RongIMToken rongIMToken = JSON.parseObject(strResult, RongIMToken.class);
                    app.IMToken = rongIMToken.getToken();
                    RongIM.connect(rongIMToken.getToken(), RongIMUtil.getRongIMConnectCallback());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    protected void doLoginByActivity() {
        Intent i = new Intent(ctx, NewAccountManagerActivity.class);
        // The login is started from mainActivity, so onActivityResult with REQUEST_CODE_LOGIN
        // arrives at the activity.
        mainActivity.startActivityForResult(i, REQUEST_CODE_LOGIN);
    }

    /**
     * This is an empty hook for subclasses to override; nothing in this class calls it.
     */
    public void onLoginSuccess() {

    }

    protected void doLoginByKey() {
        String strLoginKey = Util.getCurrentLoginKey();
        // The request runs only when the network is up and a stored login key exists; otherwise
        // the method does nothing.
        if (Util.isNetworkAvailable() != -1 && !("").equals(strLoginKey)) {
            RequestParams params = new RequestParams("gb2312");
            params.addBodyParameter("userLoginRequestKey", strLoginKey);
            params.addBodyParameter("isCheckSign", "1");
            loadData(HttpMethod.POST, "https://client.portal.example/app.php?c=user&a=loginSession", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Any successful response resets the retry budget, even one that parseResult
                    // turns into "".
                    reLoginCount = 0;
                    String strResult = parseResult(responseInfo.result);
                    if (!("").equals(strResult)) {
                        UserData userData = JSON.parseObject(strResult, UserData.class);
                        app.appUserInfo = userData;
                        app.setLogin(true);
                        Util.updataForumList(app);
                        updataFriendList();
                        getRongIMToken();
                        // The sign request is sent only when the server allows it today. A
                        // "success" reply sets the flag to 0, so later logins in the session do
                        // not repeat it.
                        if (userData.getIsAllowTodaySign() == 1) {
                            loadData(HttpMethod.GET, "http://client.portal.example/app.php?c=sign&a=register", null, new RequestCallBack<String>() {
                                @Override
                                public void onFailure(HttpException e, String s) {
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    String strResult = parseResult(responseInfo.result);
                                    if ("success".equals(strResult)) {
                                        app.appUserInfo.setIsAllowTodaySign(0);
                                    }
                                }
                            });
                        }

                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Each failure retries after 1500 ms while the count is below 3. That gives at
                    // most one first try plus three retries before the count is reset.
                    if (reLoginCount < 3) {
                        reLoginCount++;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doLoginByKey();
                            }
                        }, 1500);
                    }
                }
            });
        }
    }

    /**
     * Returns "" for null input, a parse error or an action not listed. Success, parse, upload and
     * update actions return the raw value; the others map to fixed markers. For example, an action
     * of "page_end" returns "pageEnd", and "operate_share_completed" shows its value as a toast
     * and returns "task_completed".
     */
    protected String parseResult(String strResult) {
        String result = "";
        if (strResult != null) {
            try {
                ResultEntity resultEntity = JSONObject.parseObject(strResult, ResultEntity.class);
                String action = resultEntity.getAction();
                String value = resultEntity.getValue();
                if ("display_success".equals(action)) {
                    result = value;
                } else if ("user_login_key_error".equals(action)) {
                    showToast("密码错误，请重新登录");
                } else if ("page_end".equals(action)) {
                    result = "pageEnd";
                } else if ("operate_prompt_success".equals(action)) {
                    showToast(value);
                    result = "success";
                } else if ("operate_parse_success".equals(action)) {
                    result = value;
                } else if ("empty".equals(action)) {
                    result = "empty";
                } else if ("forbid".equals(action)) {
                    showToast(value);
                } else if ("must_login".equals(action)) {
                    // Login state is cleared first. If a key is stored, a silent key login is
                    // tried and the toast is skipped; otherwise the server message is shown.
                    app.setLogin(false);
                    if (!("").equals(Util.getCurrentLoginKey())) {
                        doLoginByKey();
                    } else {
                        showToast(value);
                    }

                } else if ("sign_allow_no".equals(action)) {
                    result = "no";
                } else if ("sign_allow_yes".equals(action)) {
                    result = "yes";
                } else if ("upload_success".equals(action)) {
                    result = value;
                } else if ("com_config_no_update".equals(action)) {

                } else if ("auth_fail".equals(action)) {
                    showToast(value);
                } else if ("auth_empty".equals(action)) {
                    showToast(value);
                } else if ("client_update_version".equals(action)) {
                    result = value;
                } else if ("operate_share_success".equals(action)) {
                    showToast(value);
                    result = "share_success";
                } else if ("operate_share_completed".equals(action)) {
                    showToast(value);
                    result = "task_completed";
                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;

    }

    public void showToast(String message) {
        // The application context is used so the toast does not hold the activity; ctx must
        // already be set by onCreate.
        MyToast.makeText(ctx.getApplicationContext(), message, Toast.LENGTH_LONG)
                .show();
    }
}
