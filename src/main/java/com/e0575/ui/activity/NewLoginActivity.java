/*
 * Handles sign-in for the forum account, either with typed account and password or through QQ,
 * WeChat or Weibo via ShareSDK. A password login posts the fields directly. A social login asks
 * the platform for the user's profile, passes the resulting PlatformDb through mHandler to
 * handleMsg, and then calls doLoginByOpenId. Both paths store the returned UserData in app, mark
 * it logged in, refresh related lists and start a daily sign request when allowed. They then
 * return RESULT_OK and close, and a successful registration closes this screen the same way.
 */
package com.e0575.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.UserData;
import com.e.utils.Util;
import com.e0575.base.BaseActivity;
import com.e0575.util.SharePrefUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

public class NewLoginActivity extends BaseActivity implements View.OnClickListener,
	PlatformActionListener, BaseActivity.HandleMsg {
    
    @ViewInject(R.id.tv_back) private TextView mTvBack;
    @ViewInject(R.id.tv_find_id) private TextView mTvFindId;// 找回ID
    @ViewInject(R.id.tv_find_password) private TextView mTvFindPassWord;// 找回密码
    @ViewInject(R.id.et_id) private EditText mEtId;
    @ViewInject(R.id.et_password) private EditText mEtPassword;
    @ViewInject(R.id.tv_login) private TextView mTvLogin;// 登录
    @ViewInject(R.id.tv_register) private TextView mTvRegister;// 注册
    @ViewInject(R.id.iv_login_by_wechat) private ImageView mIvLogin_By_Wechat;
    @ViewInject(R.id.iv_login_by_weibo) private ImageView mIvLogin_By_Weibo;
    @ViewInject(R.id.iv_login_by_qq) private ImageView mIvLogin_By_Qq;
    
    /**
     * Set only by checkIdAndPassword and read by doLogin; the login view is never disabled, only
     * restyled, so this flag is what actually blocks a request.
     */
    private boolean isLoginBtnClickable = false;
    
    /**
     * Message codes for mHandler; all four are registered in onCreate, but handleMsg acts only on
     * MSG_LOGIN.
     */
    private static final int MSG_LOGIN = 2;
    
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    
    private static final int REQUEST_CODE_REGISTER=4321;
    
    @Override
  	protected void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_login);
    	// Injection must run before initView, which dereferences the injected views.
    	ViewUtils.inject(this);
    	addHandle(MSG_LOGIN, this);
    	addHandle(MSG_AUTH_CANCEL, this);
    	addHandle(MSG_AUTH_ERROR, this);
    	addHandle(MSG_AUTH_COMPLETE, this);
    	initView();
    	initData();
  	}

	/**
	 * A caller may pass a "UserInfo" JSON extra to prefill the account and password fields.
	 */
	private void initData() {
		String userInfoJson = getIntent().getStringExtra("UserInfo");
		if(userInfoJson!=null) {
			UserData user = JSON.parseObject(userInfoJson, UserData.class);
			mEtId.setText(user.getBbsUserName());
			mEtPassword.setText(user.getBbsPassWord());
		}
	}

	/**
	 * 初始化界面监听事件
	 */
	private void initView() {
		mTvBack.setOnClickListener(this);
		mTvFindId.setOnClickListener(this);
		mTvFindPassWord.setOnClickListener(this);
		mTvLogin.setOnClickListener(this);
		mTvRegister.setOnClickListener(this);
		mIvLogin_By_Qq.setOnClickListener(this);
		mIvLogin_By_Wechat.setOnClickListener(this);
		mIvLogin_By_Weibo.setOnClickListener(this);
		mEtId.addTextChangedListener(textWatcher);
		mEtPassword.addTextChangedListener(textWatcher);
	}
	
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			checkIdAndPassword();
		}
	};

	/**
	 * 检查账号和密码，来决定登录键是否可以用
	 */
	private void checkIdAndPassword() {
		String id = mEtId.getText().toString();
		String password = mEtPassword.getText().toString();
		if (id.length() > 0 && password.length() > 3) {
			isLoginBtnClickable = true;
			mTvLogin.setBackgroundResource(R.drawable.bg_round_button_able);
		} else {
			isLoginBtnClickable = false;
			mTvLogin.setBackgroundResource(R.drawable.bg_round_button_disable);
		}
	}

	/**
	 * 找回ID的Activity
	 */
	private void startFindIdActivity() {
		Intent intent = new Intent(ctx, FindIdActivity.class);
		startActivity(intent);
	}

	/**
	 * 找回密码的Activity
	 */
	private void startFindPasswordActivity() {
		Intent intent = new Intent(ctx, FindPasswordActivity.class);
		startActivity(intent);
	}

	/**
	 * 注册
	 */
	private void startRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivityForResult(intent, REQUEST_CODE_REGISTER);
	}
	
	/**
	 * The result is passed on only when registration itself ended with RESULT_OK, so this screen
	 * closes with the same result as if login had succeeded.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if(requestCode==REQUEST_CODE_REGISTER) {
			    setResult(RESULT_OK);
			    finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	};
	
	@Override
	protected void onDestroy() {
		// Paired with the ShareSDK platforms created in authorize; the SDK is stopped when this
		// screen goes away.
		ShareSDK.stopSDK();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_find_id:
			startFindIdActivity();
			break;
		case R.id.tv_find_password:
			startFindPasswordActivity();
			break;
		case R.id.tv_login:
			doLogin();
			break;
		case R.id.tv_register:
			startRegister();
			break;
		case R.id.iv_login_by_qq:
			doLoginByQq();
			break;
		case R.id.iv_login_by_wechat:
			doLoginByWechat();
			break;
		case R.id.iv_login_by_weibo:
			doLoginByWeibo();
			break;
		}
	}

	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {
		case MSG_LOGIN: {
			// 在尝试读取第三方登录授权信息
			PlatformDb platDB = (PlatformDb) msg.obj; // 获取平台数据DB

			String platName = platDB.getPlatformNname();
			if(Wechat.NAME.equals(platName)) {
				doLoginByOpenId("wechat", platDB.getUserName(), platDB.getUserIcon(), platDB.getUserId(), platDB.get("unionid"));
			} else if(QQ.NAME.equals(platName)) {
				doLoginByOpenId("qq", platDB.getUserName(), platDB.getUserIcon(), platDB.getUserId(), "");
			} else if(SinaWeibo.NAME.equals(platName)) {
				doLoginByOpenId("weibo", platDB.getUserName(), platDB.getUserIcon(), platDB.getUserId(), "");
			}
		}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only the user-info action started by showUser in authorize counts. Other actions
		// reported to this listener are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			mHandler.sendEmptyMessage(MSG_AUTH_COMPLETE);
			// 在这个方法填充第三方登录授权页面的执行结果，res为官方自带的登录结果参数
			PlatformDb platDB = platform.getDb();// 获取数平台数据DB

			// The platform data is not used here directly; it is posted through mHandler so the
			// server login runs from handleMsg.
			login(platDB);
			System.out.println(res);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			mHandler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			mHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}
	
	/**
	 * 用QQ登录
	 */
	private void doLoginByQq() {
		authorize(new QQ(getApplicationContext()));
	}

	/**
	 * 用微信登录
	 */
	private void doLoginByWechat() {
		authorize(new Wechat(getApplicationContext()));
	}

	/**
	 * 用微博登录
	 */
	private void doLoginByWeibo() {
		authorize(new SinaWeibo(getApplicationContext()));
	}
	
	/**
	 * 第三方登录授权
	 * 
	 * @param plat
	 */
	private void authorize(Platform plat) {
		// An already valid authorization is removed first, so each tap goes through the platform's
		// authorization again rather than reusing stored tokens.
		if (plat.isValid()) {
			plat.removeAccount();
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		// Requests the user's profile, which reports back through onComplete, onError or onCancel
		// with Platform.ACTION_USER_INFOR.
		plat.showUser(null);
	}

	/**
	 * 登录
	 * 
	 * @param platDB
	 */
	private void login(PlatformDb platDB) {
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = platDB;
		mHandler.sendMessage(msg);
	}

	/**
	 * The id is trimmed but the password is sent exactly as typed. If the fields do not meet
	 * checkIdAndPassword's rule, the tap does nothing and shows no message.
	 */
	private void doLogin() {
		String strId = mEtId.getText().toString().trim();
		String strPassWord = mEtPassword.getText().toString();

		if (isLoginBtnClickable) {
			RequestParams params = new RequestParams("gb2312");
			params.addBodyParameter("userKey", strId);
			params.addBodyParameter("userPwd", strPassWord);
			loadData(HttpRequest.HttpMethod.POST, "https://client.forum.example/app.php?c=user&a=login2", params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							showLoadingView();
							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							dismissLoadingView();
							String result = parseResult(arg0.result);
							// An empty string from parseResult leaves the screen open with no
							// further action. Only a non-empty result is treated as user JSON.
							if (!"".equals(result)) {
								UserData userInfo = JSON.parseObject(result,
										UserData.class);
								app.appUserInfo = userInfo;
								app.setLogin(true);
								// These steps build the session in order: the user object is
								// stored in app first, because the calls that follow run after it
								// and work from the logged-in state.
								Util.updataForumList(app);
								Util.saveCurrentUser(userInfo);
								updataFriendList();
								getRongIMToken();
								CrashReport.putUserData(ctx, "USER_ID", userInfo.getBbsUid()+"_"+userInfo.getBbsUserName());
								// When the user may still sign today, a sign request is sent
								// without blocking the login. A "success" reply clears the flag in
								// app so it is not sent again for this user object.
								if (userInfo.getIsAllowTodaySign() == 1) {
									loadData(HttpRequest.HttpMethod.GET, "http://client.forum.example/app.php?c=sign&a=register", null,
											new RequestCallBack<String>() {

												@Override
												public void onFailure(HttpException arg0, String arg1) {

												}

												@Override
												public void onSuccess(ResponseInfo<String> arg0) {
													String result = parseResult(arg0.result);
													if("success".equals(result)) {
														app.appUserInfo.setIsAllowTodaySign(0);
														}
												}
											});
									}
								// The AUTO_LOGIN preference is set only on the password path, not
								// in doLoginByOpenId.
								SharePrefUtil.saveBoolean(ctx, "AUTO_LOGIN", true);
								showToast("登录成功");
	                            
	                            NewLoginActivity.this.setResult(RESULT_OK);
								finish();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							dismissLoadingView();
						}
					});
		}

	}
	
	/**
	 * Weibo ids go under the weiboUserId parameter, and the other platforms use openId. An empty
	 * parseResult here means the social account has no linked forum user, and a message says so.
	 */
	protected void doLoginByOpenId(String bindType, String nickName, String iconUrl, String openId, String unionId) {
		RequestParams params = new RequestParams("gb2312");
		params.addBodyParameter("bindType", bindType);
		params.addBodyParameter("nickName", nickName);
		params.addBodyParameter("iconUrl", iconUrl);
		if("weibo".equals(bindType)) {
			params.addBodyParameter("weiboUserId", openId);
		} else {
			params.addBodyParameter("openId", openId);
		}
		params.addBodyParameter("unionId", unionId);
		
		loadData(HttpRequest.HttpMethod.POST, "https://client.forum.example/app.php?c=user&a=loginOpenId", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = parseResult(arg0.result);
						if (!"".equals(result)) {
							UserData userInfo = JSON.parseObject(result,
									UserData.class);
							app.appUserInfo = userInfo;
							app.setLogin(true);
							Util.updataForumList(app);
							Util.saveCurrentUser(userInfo);
							updataFriendList();
							getRongIMToken();
							if (userInfo.getIsAllowTodaySign() == 1) {
								loadData(HttpRequest.HttpMethod.GET, "http://client.forum.example/app.php?c=sign&a=register", null,
										new RequestCallBack<String>() {

											@Override
											public void onFailure(HttpException arg0, String arg1) {

											}

											@Override
											public void onSuccess(ResponseInfo<String> arg0) {
												String result = parseResult(arg0.result);
												if("success".equals(result)) {
													app.appUserInfo.setIsAllowTodaySign(0);
												}
											}
										});
							}
                            showToast("登录成功");
                            
                            NewLoginActivity.this.setResult(RESULT_OK);
                            // finish() does not end the activity at once, so the phone-edit screen
                            // can still be started here when the server's flag is 1.
                            finish();
                            if(userInfo.getAutoOpenAuthPhoneView()==1) {
                                Intent intent = new Intent(ctx, UserPhoneEditActivity.class);
                                startActivity(intent);
                            }
						} else {
							showToast("抱歉，您尚未绑定E网论坛用户，不能登录!");
						}
					}
				});
	}
	
}
