/*
 * Gives fragment activities a shared base that registers each instance with AppManager and relays
 * lifecycle events to analytics, push and a pre-ICS lifecycle dispatcher. It also reopens
 * StartActivity once Util reports more than an hour in the background. Network calls go through
 * loadData, which adds safe parameters and fails at once when offline; responses are decoded by
 * parseResult, whose action codes can show toasts, re-login with a stored key or open the login
 * screen. Messages posted to mHandler are routed by their what code to HandleMsg entries in
 * mHandleMap, which is how the lucky-gift popup reaches the main thread. Push messages arrive
 * through onReceived and either open a screen directly or ask first in a dialog.
 */
package com.e0575.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alex.e.MainApplication;
import com.alex.e.R;
import com.alex.e.StartActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.e.entity.ResultEntity;
import com.e.entity.UserData;
import com.e.utils.ImageUtils;
import com.e.utils.Util;
import com.e0575.bean.LuckyGift;
import com.e0575.bean.PushMessage;
import com.e0575.bean.RongIMToken;
import com.e0575.bean.WeiboTag;
import com.e0575.ui.activity.ForumActivity;
import com.e0575.ui.activity.NewAccountManagerActivity;
import com.e0575.ui.activity.ThreadActivity;
import com.e0575.ui.activity.WebViewActivity;
import com.e0575.ui.activity.WeiboListActivity;
import com.e0575.ui.main.LuckyGiftInterface;
import com.e0575.util.AppManager;
import com.e0575.util.RongIMUtil;
import com.e0575.util.SharePrefUtil;
import com.e0575.util.UiUtil;
import com.e0575.view.AlertDialog;
import com.e0575.view.MyToast;
import com.ju4tin.applife.ApplicationHelper;
import com.ju4tin.applife.MainLifecycleDispatcher;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import io.rong.imkit.RongIM;

import java.lang.ref.WeakReference;

/**
 * Implements LuckyGiftInterface so gifts can arrive through showLuckyGift, and
 * onPushMessageListener for onReceived. Subclasses must call super.onCreate before using ctx, app,
 * mInflater or either popup, since all of them are set there.
 */
public class BaseFragmentActivity extends FragmentActivity implements
		LuckyGiftInterface, onPushMessageListener {
    
	/**
	 * Callback registered under a Message.what code with addHandle; handleMessage looks it up and
	 * runs it on the main thread.
	 */
	public interface HandleMsg {

		void handleMsg(Message msg);

	}
	
	/**
	 * Listener for doLoginByKey. onLoginfail fires on an empty server result and on request
	 * failure, including the offline case where loadData reports failure itself.
	 */
	public interface LoginListener {
		public void onLoginSuccess();
		public void onLoginfail();
	}
	
	protected static final int SHOW_LOING = 1001;
	/**
	 * Request code that doLoginByActivity passes to startActivityForResult; subclasses match it in
	 * onActivityResult.
	 */
	protected static final int REQUEST_CODE_LOGIN = 10001;
	protected Context ctx;
	protected LayoutInflater mInflater;
	protected boolean isLoadSuccess = false;
	/**
	 * Set by showLoadingView and cleared by dismissLoadingView. mRun checks it, so a dismiss
	 * during the 400 ms delay stops the pending popup from ever appearing.
	 */
	protected boolean isPostShowLoading = false;
	/**
	 * Filled by addHandle and read by handleMessage; a SparseArray keyed by the int what code
	 * avoids boxing keys.
	 */
	protected SparseArray<HandleMsg> mHandleMap = new SparseArray<HandleMsg>();
	/**
	 * MyHandler holds this activity only weakly, so queued messages don't keep a destroyed
	 * activity reachable; onDestroy also clears everything still queued.
	 */
	protected Handler mHandler = new MyHandler(this);
	public MainApplication app;
	/**
	 * Replaced on every onResume by XGPushManager.onActivityStarted; holds the push click result
	 * for this resume, or null.
	 */
	protected XGPushClickedResult clickFromPush = null;

	// 幸运礼物
	protected Boolean showLuckySwitch = true;
	private PopupWindow mLoadingView;
	private PopupWindow mLuckyPop;
	/**
	 * Inflated in initLuckyPop; a click on its iv_lucky image dismisses the popup and opens the
	 * gift.
	 */
	protected View mLuckyView = null;
	/**
	 * Posted by showLoadingView with a 400 ms delay. It shows the loading popup 25 dp above
	 * centre. Any exception from showAtLocation is swallowed, so a failed show leaves the popup
	 * hidden.
	 */
	private Runnable mRun = new Runnable() {
		public void run() {
			if (isPostShowLoading && ctx != null) {
				try {
					mLoadingView.showAtLocation(getContentView(), Gravity.CENTER, 0, -UiUtil.dip2px(25.0f));
				} catch (Exception e) {
				}
			}
		}
	};
	/**
	 * True only between onResume and onPause; showLuckyGift drops gifts while it is false.
	 */
	private boolean bVisible = false;
	/**
	 * What code that routes gift messages from showLuckyGift to showLuckyPop through mHandleMap.
	 */
	private static final int LUCKY_GIFT = 0x00002537;
	/**
	 * Gift currently on screen. A click in dismissLuckyPop opens it, and the retry in
	 * openLuckyGift sends it again.
	 */
	private LuckyGift mLuckyGift = null;
	/**
	 * Set in onDestroy so the openLuckyGift retry loop stops once the activity is gone.
	 */
	private boolean mDestroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Pushed onto the AppManager stack before anything else; popActivity in onDestroy balances
		// it.
		AppManager.getAppManager().pushActivity(this);

		// The translucent navigation flag is applied before super.onCreate and before any content
		// view exists, on KitKat and later only.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			// Translucent navigation bar
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		super.onCreate(savedInstanceState);
		// On pre-ICS platforms, activity lifecycle callbacks are not delivered by the framework,
		// so each lifecycle method relays to MainLifecycleDispatcher by hand.
		if (ApplicationHelper.PRE_ICS) {
			MainLifecycleDispatcher.get().onActivityCreated(this,
					savedInstanceState);
		}
		this.ctx = this;
		mInflater = LayoutInflater.from(ctx);
		this.app = (MainApplication) this.getApplicationContext();
		// Both popups inflate layouts, so they are built only after mInflater is set.
		initLoadingView();
		initLuckyPop();
		
		// Registers the gift route so a message sent by showLuckyGift from any thread ends in
		// showLuckyPop on the thread that owns mHandler.
		addHandle(LUCKY_GIFT, new HandleMsg() {

			@Override
			public void handleMsg(Message msg) {
				showLuckyPop((LuckyGift) msg.obj);
			}
		});
	}

	@Override
	public void finish() {
		// The keyboard is hidden only when focus is on an EditText, and before super.finish so it
		// doesn't linger after the window closes.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null && view instanceof EditText) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		super.finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (ApplicationHelper.PRE_ICS) {
			MainLifecycleDispatcher.get().onActivityStarted(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Popups are dismissed before the window goes away; passing false means a gift still
		// showing is closed without being opened.
		dismissLoadingView();
		dismissLuckyPop(false);
		mDestroyed = true;
		// A null token removes every pending message and Runnable, including the delayed loading
		// view, the gift auto-dismiss and any gift retry.
		mHandler.removeCallbacksAndMessages(null);
		AppManager.getAppManager().popActivity(this);
		// The shared image memory cache is cleared on every activity destroy, not only the last
		// one.
		ImageUtils.imageLoader.clearMemoryCache();
		super.onDestroy();
		if (ApplicationHelper.PRE_ICS) {
			MainLifecycleDispatcher.get().onActivityDestroyed(this);
		}
		// 清除app暂停时间记录
		Util.savePreferenceSetting("APP_PAUSED_TIME", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (ApplicationHelper.PRE_ICS) {
			MainLifecycleDispatcher.get().onActivityPaused(this);
		}
		// Pairs with StatService.onResume so analytics counts page time only while resumed.
		StatService.onPause(this);
		XGPushManager.onActivityStoped(this);
		bVisible = false;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onStop() {
		super.onStop();
		if (ApplicationHelper.PRE_ICS) {
			MainLifecycleDispatcher.get().onActivityStopped(this);
		}
		
		// Saves the time only when AppManager reports that the whole app has left the foreground,
		// so moving between the app's own activities doesn't overwrite it.
		if (!AppManager.isAppOnForeground(ctx)) {
			Util.savePreferenceSetting("APP_BACKGROUND_TIME", Util.getCurrentTime());
			System.out.println("============> BaseFragmentActivity : application paused time: "+ Util.getCurrentTime());
		}
		System.out.println("============> BaseFragmentActivity : application paused ");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (ApplicationHelper.PRE_ICS) {
			MainLifecycleDispatcher.get().onActivitySaveInstanceState(this,
					outState);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ApplicationHelper.PRE_ICS) {
			MainLifecycleDispatcher.get().onActivityResumed(this);
		}
		StatService.onResume(this);
		// Pairs with XGPushManager.onActivityStoped in onPause.
		clickFromPush = XGPushManager.onActivityStarted(this);
		bVisible = true;
		
		// When Util reports more than an hour in the background, StartActivity is launched on top
		// of this activity with the raw flag value below; this activity stays on the stack.
		if(Util.isOverAnHourInBackground()){
			System.out.println("==============> 显示广告界面！！");
			Intent in = new Intent();
			in.setClass(ctx, StartActivity.class);
			in.setFlags(161);
			startActivity(in);
		}
	}

	/**
	 * Reports bVisible, meaning resumed and not yet paused.
	 */
	public boolean isVisible() {
		return this.bVisible;
	}

	@Override
	public void showLuckyGift(LuckyGift luckGift) {
		// Gifts that arrive while the activity isn't visible are dropped, not queued. Sending
		// through mHandler moves showLuckyPop onto the main thread.
		if (bVisible) {
			Message msg = new Message();
			msg.what = LUCKY_GIFT;
			msg.obj = luckGift;
			this.mHandler.sendMessage(msg);
		}
	}

	private void initLoadingView() {
		// Loading popup, 82 by 108 dp. Its frame animation starts once here and keeps running for
		// the activity's life.
		mLoadingView = new PopupWindow(this.ctx);
		View view = mInflater.inflate(R.layout.loading_view, null);
		ImageView iv = view.findViewById(R.id.loadingImageView);
		AnimationDrawable animationDrawable = (AnimationDrawable) iv.getBackground();
		animationDrawable.start();
		mLoadingView.setContentView(view);
		mLoadingView.setWidth(UiUtil.dip2px(82));
		mLoadingView.setHeight(UiUtil.dip2px(108));
		mLoadingView.setBackgroundDrawable(new BitmapDrawable());
	}

	private void initLuckyPop() {
		mLuckyView = mInflater.inflate(R.layout.pop_lucky_gift, null);
		// Gift popup, 110 by 150 dp. It is not focusable and outside touches don't close it, so it
		// stays until clicked, auto-dismissed or destroyed.
		mLuckyPop = new PopupWindow(mLuckyView, UiUtil.dip2px(110), UiUtil.dip2px(150), false);
		mLuckyPop.setBackgroundDrawable(new BitmapDrawable());
		mLuckyPop.setOutsideTouchable(false);
		
		ImageView iv = mLuckyView.findViewById(R.id.iv_lucky);
		AnimationDrawable animationDrawable = (AnimationDrawable) iv.getBackground();
		animationDrawable.start();
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissLuckyPop(true);
			}
		});
	}

	/**
	 * Only one gift shows at a time. While the popup is showing, or while showLuckySwitch is
	 * false, new gifts are ignored.
	 */
	private void showLuckyPop(LuckyGift luckyGift) {
		if (!mLuckyPop.isShowing() && showLuckySwitch) {
			mLuckyGift = luckyGift;
			// Each of x and y becomes -1, 0 or 1 with roughly equal odds, choosing one of nine
			// positions. For example, x = 0.7 and y = 0.2 give x = 1 and y = -1.
			double x = Math.random();
			double y = Math.random();

			if (x > 0.666) {
				x = 1;
			} else if (x > 0.333) {
				x = 0;
			} else {
				x = -1;
			}

			if (y > 0.666) {
				y = 1;
			} else if (y > 0.333) {
				y = 0;
			} else {
				y = -1;
			}
			
			// Style number = (y+1)*3 + (x+1) + 1, so each position gets its own animation. For
			// example, x = 1 and y = -1 give style 3, and x = 0 and y = 0 give the centred style
			// 5.
			if (y == -1) {
				if (x == -1) {
					mLuckyPop.setAnimationStyle(R.style.pop_fudai_anim_style_1);
				} else if (x == 0) {
					mLuckyPop.setAnimationStyle(R.style.pop_fudai_anim_style_2);
				} else {
					mLuckyPop.setAnimationStyle(R.style.pop_fudai_anim_style_3);
				}
			} else if (y == 0) {
				if (x == -1) {
					mLuckyPop.setAnimationStyle(R.style.pop_fudai_anim_style_4);
				} else if (x == 0) {
					mLuckyPop.setAnimationStyle(R.style.pop_fudai_anim_style_5);
				} else {
					mLuckyPop.setAnimationStyle(R.style.pop_fudai_anim_style_6);
				}
			} else {
				if (x == -1) {
					mLuckyPop.setAnimationStyle(R.style.pop_fudai_anim_style_7);
				} else if (x == 0) {
					mLuckyPop.setAnimationStyle(R.style.pop_fudai_anim_style_8);
				} else {
					mLuckyPop.setAnimationStyle(R.style.pop_fudai_anim_style_9);
				}
			}

			// Plays the gift sound through the application before the popup appears.
			app.palyGiftSound();
			// Offsets are one popup width and height from centre. With x = 1 and y = -1 the popup
			// sits 110 dp right of and 150 dp above centre. The int cast applies to x before the
			// multiply, which is exact for -1, 0 and 1.
			mLuckyPop.showAtLocation(getContentView(), Gravity.CENTER, (int) x * UiUtil.dip2px(110), (int) y * UiUtil.dip2px(150));
			// Auto-dismisses after getLeft_time seconds, for example 5 gives 5000 ms. The dismiss
			// passes false, so the gift is not opened. If the user already clicked, the popup is
			// no longer showing and this does nothing.
			this.mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissLuckyPop(false);
				}
			}, luckyGift.getLeft_time() * 1000);
		}
	}

	/**
	 * The isShowing check makes a second dismiss a no-op. The gift is opened only when the
	 * dismissal came from a click and a gift is recorded.
	 */
	private void dismissLuckyPop(boolean clickByMan) {
		if (mLuckyPop != null && mLuckyPop.isShowing()) {
			if (mLuckyGift != null && clickByMan) {
				openLuckyGift(mLuckyGift);
			}
			mLuckyPop.dismiss();
		}
	}

	/**
	 * Sends the gift id to the open endpoint. On failure, it retries after one second for as long
	 * as the network is reported available and the activity isn't destroyed. Each retry sends
	 * mLuckyGift, the most recently shown gift.
	 */
	private void openLuckyGift(LuckyGift luckyGift) {
		RequestParams params = new RequestParams("gb2312");
		params.addQueryStringParameter("id", luckyGift.getId());
		loadData(HttpMethod.GET, "http://client.example/app.php?c=hongbao&a=open", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The raw response is parsed directly rather than through parseResult, so
						// no action-code toasts or re-login happen here. Any action other than
						// operate_prompt_success shows the no-prize toast.
						JSONObject result = JSON.parseObject(responseInfo.result);
						String action = result.getString("action");
						String vaule = result.getString("value");
						if ("operate_prompt_success".equals(action)) {
							MyToast.makeText(getApplicationContext(), vaule, Toast.LENGTH_SHORT).show();		
						} else {
							MyToast.makeText(getApplicationContext(), "很遗憾，没有抽中奖品", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						// A return of -1 from isNetworkAvailable means offline, as in loadData.
						// Offline, loadData calls this handler at once, and the check ends the
						// retry loop.
						if(-1 != Util.isNetworkAvailable() && !mDestroyed){
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									openLuckyGift(mLuckyGift);
								}
							}, 1000);
						}
					}
				});
	}

	/**
	 * Returns early on an empty map. A what code with no registered handler is ignored.
	 */
	protected void handleMessage(Message msg) {
		if (this.mHandleMap.size() == 0)
			return;
		HandleMsg handle = (HandleMsg) this.mHandleMap.get(msg.what);
		if (handle != null) {
			handle.handleMsg(msg);
		}
	}

	/**
	 * put replaces any handler already registered under the same code.
	 */
	protected void addHandle(int paramInt, HandleMsg paramHandle) {
		this.mHandleMap.put(paramInt, paramHandle);
	}

	protected void removeHandle(int paramInt) {
		this.mHandleMap.remove(paramInt);
	}

	protected void clearHandleMap() {
		this.mHandleMap.clear();
	}

	protected SparseArray<HandleMsg> getHandleMap() {
		return this.mHandleMap;
	}

	/**
	 * First child of the android.R.id.content frame, the root of the layout given to
	 * setContentView. Both popups anchor to its window, so this is null until content is set.
	 */
	protected View getContentView() {
		return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Delayed by 400 ms so loads that finish sooner never flash the spinner. The already-showing
	 * check only skips posting when the popup is visible.
	 */
	protected void showLoadingView() {
		if (!mLoadingView.isShowing()) {
			this.mHandler.postDelayed(this.mRun, 400);
			isPostShowLoading = true;
		}
	}

	/**
	 * Clearing the flag first makes a still-queued mRun do nothing, without removing it from the
	 * queue.
	 */
	protected void dismissLoadingView() {
		isPostShowLoading = false;
		if (mLoadingView.isShowing() && mLoadingView.isShowing()) {
			mLoadingView.dismiss();
		}
	}

	/**
	 * A null class is ignored and no activity is started.
	 */
	public void startActivity(Class<?> clzz) {
		if (clzz != null) {
			Intent intent = new Intent(ctx, clzz);
			startActivity(intent);
		}
	}

	public void showToast(String paramString) {
		showToast(paramString, Toast.LENGTH_SHORT);
	}

	/**
	 * Uses the application context, so the toast outlives this activity.
	 */
	public void showToast(String paramString, int paramInt) {
		MyToast.makeText(getApplicationContext(), paramString, paramInt).show();
	}

	/**
	 * Null params are replaced by gb2312-encoded params. Query params are logged before
	 * Util.injectSafeParams adds its own. When offline, onFailure runs synchronously with a null
	 * message and a toast follows, so callbacks must accept a null message.
	 */
	protected void loadData(HttpMethod httpMethod, String url,
			RequestParams params, RequestCallBack<String> requestCallBack) {
		if (params == null) {
			params = new RequestParams("gb2312");
		}

		if (params.getQueryStringParams() != null) {
			LogUtils.d(url + params.getQueryStringParams().toString());
		}

		Util.injectSafeParams(params);

		if (-1 != Util.isNetworkAvailable()) {
			Util.httpUtils.send(httpMethod, url, params, requestCallBack);
		} else {
			if (requestCallBack != null) {
				requestCallBack.onFailure(new HttpException(
						"network is unavailable error"), null);
			}
			this.showToast("无网络，请检查网络连接!");
		}
	}
	
	//===== app通用方法

	//更新好友通讯录
	public void updataFriendList() {
		// Saves the parsed friend list, then refreshes the IM contact list from it. Failures are
		// ignored.
		loadData(HttpMethod.GET, "http://client.example/app.php?c=user&a=friendAll", null,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = parseResult(responseInfo.result);
						Util.saveFriendList(result);
						// 设置融云好友通讯录
						RongIMUtil.setFriendList();
					}
				});
	}

	// 获取融云TOKEN
	public void getRongIMToken() {
		// Stores the token in app.IMToken, then connects with it. Any exception while parsing or
		// connecting is printed and swallowed.
		RequestParams params = new RequestParams("gb2312");
		// product:发布环境 development:开发环境
		params.addQueryStringParameter("rongclound_environment", "product");
		loadData(HttpMethod.GET, "http://client.example/app.php?c=rongcloud&a=token", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = parseResult(responseInfo.result);
						RongIMToken token;
						try {
							token = JSON.parseObject(result, RongIMToken.class);
							app.IMToken = token.getToken();
							// 连接融云服务器。
							RongIM.connect(token.getToken(),
									RongIMUtil.getRongIMConnectCallback());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	// 以启动activity方式登录
	public void doLoginByActivity() {
		// The result returns to onActivityResult with REQUEST_CODE_LOGIN.
		Intent intent = new Intent(ctx, NewAccountManagerActivity.class);
		startActivityForResult(intent, REQUEST_CODE_LOGIN);
	}
		
	/**
	 * Runs only when the user's login key is non-empty; otherwise nothing is sent and the listener
	 * is never called. On success, the order is: set the app user, mark logged in, refresh forums,
	 * save the user, refresh friends, fetch the IM token, run the optional daily sign-in, notify
	 * the listener, and set AUTO_LOGIN. The listener fires before the async sign-in replies.
	 */
	protected void doLoginByKey(final UserData user, final LoginListener listener) {
		if (!"".equals(user.getLoginKey())) {
			RequestParams params = new RequestParams("gb2312");
			params.addBodyParameter("userLoginRequestKey", user.getLoginKey());
			params.addBodyParameter("isCheckSign", "1");
			loadData(HttpMethod.POST, "https://client.example/app.php?c=user&a=loginSession", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = parseResult(responseInfo.result);
							if (!"".equals(result)) {
								UserData userInfo = JSON.parseObject(result,
										UserData.class);
								app.appUserInfo = userInfo;
								app.setLogin(true);
								Util.updataForumList(app);
								Util.saveCurrentUser(userInfo);
								updataFriendList();
								//获取融云TOKEN
								getRongIMToken();
								// Sign-in runs only when the flag is 1. A "success" result, which
								// parseResult returns for operate_prompt_success, clears the flag
								// on the stored user so it doesn't run again.
								if (userInfo.getIsAllowTodaySign() == 1) {
									// 每日签到
									loadData(HttpMethod.GET,
											"http://client.example/app.php?c=sign&a=register", null,
											new RequestCallBack<String>() {
												@Override
												public void onFailure(
														HttpException error,
														String msg) {

												}

												@Override
												public void onSuccess(
														ResponseInfo<String> responseInfo) {
													String result = parseResult(responseInfo.result);
													if ("success"
															.equals(result)) {
														app.appUserInfo
																.setIsAllowTodaySign(0);
													}
												}
											});
								}
								if (listener != null) {
									listener.onLoginSuccess();
								}
								SharePrefUtil.saveBoolean(ctx, "AUTO_LOGIN", true);
							} else {
								if (listener != null) {
									listener.onLoginfail();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							showToast("网络不稳定，自动登录失败");
							if (listener != null) {
								listener.onLoginfail();
							}
						}
					});
		}
	}
	
	/**
	 * Same flow as the UserData overload, but the key comes from Util.getCurrentLoginKey and the
	 * failure toast text differs.
	 */
	protected void doLoginByKey(final LoginListener listener) {
		String loginKey = Util.getCurrentLoginKey();
		if (!"".equals(loginKey)) {
			RequestParams params = new RequestParams("gb2312");
			params.addBodyParameter("userLoginRequestKey", loginKey);
			params.addBodyParameter("isCheckSign", "1");
			loadData(HttpMethod.POST, "https://client.example/app.php?c=user&a=loginSession", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = parseResult(responseInfo.result);
							if (!"".equals(result)) {
								UserData userInfo = JSON.parseObject(result,
										UserData.class);
								app.appUserInfo = userInfo;
								app.setLogin(true);
								Util.updataForumList(app);
								Util.saveCurrentUser(userInfo);
								updataFriendList();
								//获取融云TOKEN
								getRongIMToken();
								if (userInfo.getIsAllowTodaySign() == 1) {
									// 每日签到
									loadData(HttpMethod.GET,
											"http://client.example/app.php?c=sign&a=register", null,
											new RequestCallBack<String>() {
												@Override
												public void onFailure(
														HttpException error,
														String msg) {

												}

												@Override
												public void onSuccess(
														ResponseInfo<String> responseInfo) {
													String result = parseResult(responseInfo.result);
													if ("success"
															.equals(result)) {
														app.appUserInfo
																.setIsAllowTodaySign(0);
													}
												}
											});
								}
								if (listener != null) {
									listener.onLoginSuccess();
								}
								SharePrefUtil.saveBoolean(ctx, "AUTO_LOGIN", true);
							} else {
								if (listener != null) {
									listener.onLoginfail();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							showToast("网络不稳定，自动登录失败!");
							if (listener != null) {
								listener.onLoginfail();
							}
						}
					});
		}
	}
	
	//使用保存的登录key自动登录
	protected void doLoginByKey() {
		// Same login flow with no listener. An empty result is silently ignored, and only request
		// failure shows a toast. parseResult calls this on must_login.
		String loginKey = Util.getCurrentLoginKey();
		if (!"".equals(loginKey)) {
			RequestParams params = new RequestParams("gb2312");
			params.addBodyParameter("userLoginRequestKey", loginKey);
			params.addBodyParameter("isCheckSign", "1");
			loadData(HttpMethod.POST, "https://client.example/app.php?c=user&a=loginSession", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = parseResult(responseInfo.result);
							if (!"".equals(result)) {
								UserData userInfo = JSON.parseObject(result,
										UserData.class);
								app.appUserInfo = userInfo;
								app.setLogin(true);
								Util.updataForumList(app);
								Util.saveCurrentUser(userInfo);
								updataFriendList();
								//获取融云TOKEN
								getRongIMToken();
								if (userInfo.getIsAllowTodaySign() == 1) {
									// 每日签到
									loadData(HttpMethod.GET,
											"http://client.example/app.php?c=sign&a=register", null,
											new RequestCallBack<String>() {
												@Override
												public void onFailure(
														HttpException error,
														String msg) {
												}

												@Override
												public void onSuccess(
														ResponseInfo<String> responseInfo) {
													String result = parseResult(responseInfo.result);
													if ("success"
															.equals(result)) {
														app.appUserInfo
																.setIsAllowTodaySign(0);
													}
												}
											});
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							showToast("网络不稳定，自动登录失败");
						}
					});
		}
	}
	
	/**
	 * Maps the response action to a string. Several actions return the server value:
	 * display_success, operate_parse_success, upload_success and client_update_version. Others
	 * return fixed tokens: pageEnd, success, empty, no, yes, share_success and task_completed. A
	 * null source, an unknown action or a parse error returns "". Some actions also show toasts,
	 * open the login screen, or re-login with the stored key.
	 */
	protected String parseResult(String source) {
		String strResult = "";
		if (source != null) {
			try {
				ResultEntity resultEntity = JSONObject.parseObject(source, ResultEntity.class);
				String action = resultEntity.getAction();
				String value  = resultEntity.getValue();		
				if ("display_success".equals(action)) {
					strResult = value;
				} else if ("user_login_key_error".equals(action)) {
					// A rejected login key opens the login screen and returns "", so callers see
					// an empty result.
					doLoginByActivity();
					// 启动登录
					showToast("密码错误，请重新登录");
				} else if ("page_end".equals(action)) {
					strResult = "pageEnd";
                } else if ("operate_prompt_success".equals(action)) {
					showToast(value);
					strResult = "success";
				} else if ("operate_parse_success".equals(action)) {
					strResult = value;
				} else if ("empty".equals(action)) {
					showToast("列表为空");
					// Hides the loading view here, because callers receiving "empty" may not reach
					// their own dismiss.
					dismissLoadingView();
					strResult = "empty";
				} else if ("forbid".equals(action)) {
					showToast(value);
				} else if ("must_login".equals(action)) {
					// Marks the app logged out, then starts an async re-login when a key is
					// stored. The caller still gets "" for this response.
					app.setLogin(false);
					if (!"".equals(Util.getCurrentLoginKey())) {
						doLoginByKey();
					} else {
						showToast(value);	
					}
				} else if ("sign_allow_no".equals(action)) {
					strResult = "no";
				} else if ("sign_allow_yes".equals(action)) {
					strResult = "yes";
				} else if ("upload_success".equals(action)) {
					strResult = value;
				} else if ("com_config_no_update".equals(action)) {
					
				} else if ("auth_fail".equals(action)) {
					showToast(value);
				} else if ("auth_empty".equals(action)) {
					showToast(value);
				} else if ("client_update_version".equals(action)) {
					strResult = value;	
				} else if ("operate_share_success".equals(action)) {
					showToast(value);
					strResult = "share_success";
				} else if ("operate_share_completed".equals(action)) {
					showToast(value);
					strResult = "task_completed";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return strResult;
	}
	
	/**
	 * Same mapping as parseResult(String). When showToast is false, toasts are suppressed for the
	 * prompt, empty, forbid and share actions. Login-error, must_login and auth toasts always
	 * show. The empty-list toast text also differs.
	 */
	protected String parseResult(String source, boolean showToast) {
		String strResult = "";
		if (source != null) {
			try {
				ResultEntity resultEntity = JSONObject.parseObject(source, ResultEntity.class);
				String action = resultEntity.getAction();
				String value  = resultEntity.getValue();	
				if ("display_success".equals(action)) {
					strResult = value;
				} else if ("user_login_key_error".equals(action)) {
					doLoginByActivity();
					// 启动登录
					showToast("密码错误，请重新登录");
				} else if ("page_end".equals(action)) {
					strResult = "pageEnd";
                } else if ("operate_prompt_success".equals(action)) {
                	if (showToast) {
                		showToast(value);	
                	}
					strResult = "success";
				} else if ("operate_parse_success".equals(action)) {
					strResult = value;
				} else if ("empty".equals(action)) {
					if (showToast) {
						showToast("返回结果为空");
					}
					dismissLoadingView();
					strResult = "empty";
				} else if ("forbid".equals(action)) {
					if (showToast) {
						showToast(value);
					}
				} else if ("must_login".equals(action)) {
					app.setLogin(false);
					if (!"".equals(Util.getCurrentLoginKey())) {
						doLoginByKey();
					} else {
						showToast(value);	
					}
				} else if ("sign_allow_no".equals(action)) {
					strResult = "no";
				} else if ("sign_allow_yes".equals(action)) {
					strResult = "yes";
				} else if ("upload_success".equals(action)) {
					strResult = value;
				} else if ("com_config_no_update".equals(action)) {
					
				} else if ("auth_fail".equals(action)) {
					showToast(value);
				} else if ("auth_empty".equals(action)) {
					showToast(value);
				} else if ("client_update_version".equals(action)) {
					strResult = value;	
				} else if ("operate_share_success".equals(action)) {
					if (showToast) {
						showToast(value);
					}
					strResult = "share_success";
				} else if ("operate_share_completed".equals(action)) {
					if (showToast) {
						showToast(value);
					}
					strResult = "task_completed";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return strResult;
	}
	
	/**
	 * One-button dialog; the listener runs when that button is clicked.
	 */
	public void showConfirmDialog(String msg, View.OnClickListener listener) {
		new AlertDialog(ctx).builder().setMsg(msg)
				.setNegativeButton("朕知道了", listener).show();
	}

	/**
	 * Two-button dialog with fixed confirm and cancel labels; each listener runs for its button.
	 */
	public void showDialog(String msg, View.OnClickListener listenerOk,
			View.OnClickListener listenerCancel) {
		new AlertDialog(ctx).builder().setTitle("提示").setMsg(msg)
				.setPositiveButton("确认", listenerOk)
				.setNegativeButton("取消", listenerCancel).show();
	}
	
	/**
	 * Same as the two-button dialog, but the caller chooses the positive label.
	 */
	public void showDialog(String msg, String strOk, View.OnClickListener listenerOk,
			View.OnClickListener listenerCancel) {
		new AlertDialog(ctx).builder().setTitle("提示").setMsg(msg)
				.setPositiveButton(strOk, listenerOk)
				.setNegativeButton("取消", listenerCancel).show();
	}
	
	//===== app通用方法
	
	
	//===== 推送消息处理
	
    @Override
    public void onReceived(final PushMessage msg, boolean isShowConfirmDialog) {

        // Dispatches on push_type; unknown types do nothing. When isShowConfirmDialog is true, it
        // plays the sound and asks before opening the target. When false, it opens the target at
        // once. The text type always shows a one-button dialog, and its sound plays only when the
        // flag is true.
        String type = msg.getPush_type();

        if ("text".equals(type)) {
        	if (isShowConfirmDialog) {
        		app.palyGiftSound();
        	}
        	showConfirmDialog(msg.getPush_text(), new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
        } else if ("thread".equals(type)) {
        	if (isShowConfirmDialog) {
        		app.palyGiftSound();
        		showDialog(msg.getPush_text(), "查看", new View.OnClickListener() {

    				@Override
    				public void onClick(View v) {
    					startThreadActivity(msg.getTid());
    				}
    			}, new View.OnClickListener() {

    				@Override
    				public void onClick(View v) {

    				}
    			});
        	} else {
        		startThreadActivity(msg.getTid());
        	}	
        } else if ("webview".equals(type)) {
        	if (isShowConfirmDialog) {
        		app.palyGiftSound();
        		showDialog(msg.getPush_text(), "查看", new View.OnClickListener() {

    				@Override
    				public void onClick(View v) {
    					startWebViewActivity(msg.getUrl());
    				}
    			}, new View.OnClickListener() {

    				@Override
    				public void onClick(View v) {

    				}
    			});
        	} else {
        		startWebViewActivity(msg.getUrl());
        	}
        } else if ("forum".equals(type)) {
        	if (isShowConfirmDialog) {
        		app.palyGiftSound();
        		showDialog(msg.getPush_text(), "查看", new View.OnClickListener() {

    				@Override
    				public void onClick(View view) {
    					startForumActivity(msg.getFid());
    				}
    			}, new View.OnClickListener() {

    				@Override
    				public void onClick(View v) {

    				}
    			});
        	} else {
        		startForumActivity(msg.getFid());
        	}
        } else if ("suipai_list".equals(type)) {
        	if (isShowConfirmDialog) {
        		app.palyGiftSound();
        		showDialog(msg.getPush_text(), "查看", new View.OnClickListener() {

    				@Override
    				public void onClick(View view) {
    					// A topic takes precedence over a tag id. With neither present, the list
    					// opens with an empty topic.
    					if (!TextUtils.isEmpty(msg.getTopic())) {
    						startWeiboListActivity(msg.getTopic());
    					} else if (!TextUtils.isEmpty(msg.getTagid())) {
    						WeiboTag weiboTag = new WeiboTag(msg.getTagid(), "");
    						startWeiboListActivity(weiboTag);
    					} else {
    						startWeiboListActivity("");
    					}
    				}
    			}, new View.OnClickListener() {

    				@Override
    				public void onClick(View v) {

    				}
    			});
        	} else {
        		if (!TextUtils.isEmpty(msg.getTopic())) {
					startWeiboListActivity(msg.getTopic());
				} else if (!TextUtils.isEmpty(msg.getTagid())) {
					WeiboTag weiboTag = new WeiboTag(msg.getTagid(), "");
					startWeiboListActivity(weiboTag);
				} else {
					startWeiboListActivity("");
				}
        	}
        }
    }

    /**
     * Opens the thread screen with the thread id in the "tid" extra.
     */
    private void startThreadActivity(String tid) {
    	Intent intent = new Intent(ctx, ThreadActivity.class);
    	intent.putExtra("tid", tid);
    	startActivity(intent);
    }
    
    /**
     * Opens the web view with the address in the "URL" extra.
     */
    private void startWebViewActivity(String url) {
    	Intent intent = new Intent(ctx, WebViewActivity.class);
    	intent.putExtra("URL", url);
    	startActivity(intent);
    }
    
    /**
     * Passes the topic in the weibo_topic extra; ctx is this activity, so it behaves like
     * startActivity.
     */
    private void startWeiboListActivity(String topic) {
    	Intent intent = new Intent(ctx, WeiboListActivity.class);
		intent.putExtra("weibo_topic", topic);
		ctx.startActivity(intent);
    }
    
    /**
     * The tag is sent as a JSON string in weibo_list_tag, so the receiving screen must parse it
     * back with the same field names.
     */
    private void startWeiboListActivity(WeiboTag weiboTag) {
    	Intent intent = new Intent(ctx, WeiboListActivity.class);
		intent.putExtra("weibo_list_tag", JSON.toJSONString(weiboTag));
		ctx.startActivity(intent);
    }
    
    /**
     * Builds a Module carrying only the forum id, with its other two fields empty. It is passed to
     * ForumActivity as a JSON string under "module".
     */
    private void startForumActivity(String fid) {
    	com.e.entity.community.Module module = new com.e.entity.community.Module(
    			fid, "", "" );
    	Intent intent = new Intent(ctx, ForumActivity.class);
    	intent.putExtra("module", JSON.toJSONString(module));
    	ctx.startActivity(intent);
    }
	
    //===== 推送消息处理
    
    static class MyHandler extends Handler {
        //持有弱引用BaseFragmentActivity,GC回收时会被回收掉.
        private WeakReference<BaseFragmentActivity> activityRef;
     
        /**
         * Keeps only a weak reference, so a pending message never keeps the activity reachable.
         */
        public MyHandler(BaseFragmentActivity activity) {
        	activityRef = new WeakReference<BaseFragmentActivity>(activity);
        }
     
        /**
         * Messages arriving after the activity has been collected are dropped; otherwise they go
         * to the activity's handleMessage and its route map.
         */
        @Override
        public void handleMessage(Message msg) {
            BaseFragmentActivity act = getActivity();
            if(act!=null){
                act.handleMessage(msg);
            }
        }
     
        BaseFragmentActivity getActivity(){
            return activityRef.get();
        }
    }
	
}
