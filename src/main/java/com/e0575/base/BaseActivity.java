/*
 * Base activity that every screen extends: it registers itself with AppManager, forwards lifecycle
 * events to MainLifecycleDispatcher on pre-ICS devices, and sets up swipe-to-close, a delayed
 * loading overlay and the lucky-gift popup. A static Handler holding only a weak reference routes
 * each Message by its what code through mHandleMap, so subclasses react to messages by registering
 * with addHandle. Network calls go through loadData, and their JSON replies pass through
 * parseResult, which turns the server's action code into a short result string plus side effects
 * such as toasts, a silent re-login with the stored key, or dialogs. A gift flows showLuckyGift →
 * LUCKY_GIFT message → showLuckyPop → user tap → dismissLuckyPop(true) → openLuckyGift.
 */
package com.e0575.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.e.entity.ResultVideoEntity;
import com.e.entity.UserData;
import com.e.entity.weibo.VideoBean;
import com.e.utils.Util;
import com.e0575.bean.LuckyGift;
import com.e0575.bean.PushMessage;
import com.e0575.bean.RongIMToken;
import com.e0575.bean.WeiboTag;
import com.e0575.ui.activity.FindPasswordActivity;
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

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends Activity implements LuckyGiftInterface,
		SwipeBackActivityBase, onPushMessageListener {
	public MainApplication app;
	/**
	 * Sent by doLoginByActivity; the value fits in the lower 16 bits, so it passes the check in
	 * startActivityForResult.
	 */
	protected static final int REQUEST_CODE_LOGIN = 10001;

	/**
	 * Lets a helper object owned by the screen receive activity results; onActivityResult calls it
	 * before the superclass.
	 */
	public interface onActivityResultSubUIListener {
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	/**
	 * Static so the queue never keeps the activity alive; once the activity has been collected,
	 * getActivity returns null and late messages are dropped.
	 */
	static class MyHandler extends Handler {

		private WeakReference<BaseActivity> activityRef;

		public MyHandler(BaseActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseActivity act = getActivity();
			if (act != null) {
				act.handleMessage(msg);
			}
		}

		BaseActivity getActivity() {
			return activityRef.get();
		}
	}

	private onActivityResultSubUIListener mSubUIActivityResultListener;
	protected boolean isLoadSuccess = false;
	/**
	 * Set when showLoadingView schedules mRun and cleared by dismissLoadingView, so a dismiss
	 * arriving before the delay ends stops the overlay from ever appearing.
	 */
	protected boolean isPostShowLoading = false;
	/**
	 * Maps a message's what code to its handler; onCreate registers LUCKY_GIFT here, and
	 * subclasses add their own codes.
	 */
	protected SparseArray<HandleMsg> mHandleMap = new SparseArray<>();
	protected Handler mHandler = new MyHandler(this);
	protected Context ctx;
	protected LayoutInflater mInflater;
	protected XGPushClickedResult clickFromPush = null;
	/**
	 * When false, showLuckyPop ignores every incoming gift.
	 */
	protected Boolean showLuckySwitch = true;
	/**
	 * Read in both onCreate and onPostCreate, so a subclass must settle it before onCreate runs,
	 * for example in its own field initializer; when false, mHelper is never created.
	 */
	protected boolean switchSwipeBack = true;

	private CompositeSubscription mSubscription;

	/**
	 * Creates the composite lazily on first use; everything added here is unsubscribed together in
	 * onDestroy.
	 */
	protected void addSubscription(Subscription s) {
		if (this.mSubscription == null) {
			this.mSubscription = new CompositeSubscription();
		}
		this.mSubscription.add(s);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The activity joins the AppManager stack before anything else and leaves it in onDestroy.
		AppManager.getAppManager().pushActivity(this);
		super.onCreate(savedInstanceState);

		if (ApplicationHelper.PRE_ICS) {
			MainLifecycleDispatcher.get().onActivityCreated(this,
					savedInstanceState);
		}

		if (switchSwipeBack) {
			mHelper = new SwipeBackActivityHelper(this);
			mHelper.onActivityCreate();
			mSwipeBackLayout = getSwipeBackLayout();
			mSwipeBackLayout
					.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		}
		// ctx and mInflater must be set before initLoadingView and initLuckyPop, which inflate
		// their layouts through mInflater.
		ctx = this;
		mInflater = LayoutInflater.from(ctx);
		app = (MainApplication) this.getApplicationContext();
		initLoadingView();
		initLuckyPop();
		addHandle(LUCKY_GIFT, new HandleMsg() {

			@Override
			public void handleMsg(Message msg) {
				showLuckyPop((LuckyGift) msg.obj);
			}
		});
	}

	@Override
	public void finish() {
		// Hides the soft keyboard when an EditText has focus, so it does not stay open after this
		// screen closes.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null && view instanceof EditText) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		super.finish();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Rejects any request code that uses the upper 16 bits, except -1; for example 10001
		// passes, while 0x10000 throws IllegalArgumentException.
		int REQUEST_CODE_UNSPECIFIED = -1;
		if (requestCode != REQUEST_CODE_UNSPECIFIED
				&& (requestCode & 0xFFFF0000) != 0) {
			throw new IllegalArgumentException(
					"Can only use lower 16 bits for requestCode");
		}
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Calls the superclass directly and skips the 16-bit range check done in the override above.
	 */
	public void startActivityForResultOnPage(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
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
		// Dismisses both popups before the window goes away.
		dismissLoadingView();
		dismissLuckyPop(false);
		// Stops the retry loop in openLuckyGift's failure path.
		mDestroyed = true;
		// Drops pending mRun, gift auto-dismiss and retry runnables, and queued LUCKY_GIFT
		// messages, so none of them runs after destruction.
		mHandler.removeCallbacksAndMessages(null);
		AppManager.getAppManager().popActivity(this);
		if (mSubscription != null) {
			mSubscription.unsubscribe();
		}
		super.onDestroy();
		if (ApplicationHelper.PRE_ICS) {
			MainLifecycleDispatcher.get().onActivityDestroyed(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (ApplicationHelper.PRE_ICS) {
			MainLifecycleDispatcher.get().onActivityPaused(this);
		}
		StatService.onPause(this);
		XGPushManager.onActivityStoped(this);
		// While this is false, showLuckyGift ignores incoming gifts.
		bVisible = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (ApplicationHelper.PRE_ICS) {
			MainLifecycleDispatcher.get().onActivityStopped(this);
		}
		// When no activity of the app is in the foreground, stores the current time under
		// APP_BACKGROUND_TIME.
		if (!AppManager.isAppOnForeground(ctx)) {
			// app进入后台
			Util.savePreferenceSetting("APP_BACKGROUND_TIME",
					Util.getCurrentTime());
			System.out
					.println("============> BaseActivity : application paused time: "
							+ Util.getCurrentTime());
		}
		System.out.println("============> BaseActivity : application paused ");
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
		// Keeps the push-click result reported by the push library, for subclasses to inspect.
		clickFromPush = XGPushManager.onActivityStarted(this);
		bVisible = true;

		// When Util reports more than an hour in the background, launches StartActivity; this
		// activity itself is not finished here.
		if (Util.isOverAnHourInBackground()) {
			Intent in = new Intent();
			in.setClass(ctx, StartActivity.class);
			in.setFlags(161);
			startActivity(in);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// mHelper exists only when swipe-back was enabled in onCreate.
		if (switchSwipeBack) {
			mHelper.onPostCreate();
		}
	}

	@Override
	public View findViewById(int id) {
		// Views inside the swipe-back layout are not found by the normal lookup, so the helper is
		// asked as a fallback.
		View v = super.findViewById(id);
		if (v == null && mHelper != null)
			return mHelper.findViewById(id);
		return v;
	}

	/**
	 * 和侧滑关闭界面有关
	 */
	private SwipeBackActivityHelper mHelper;
	private SwipeBackLayout mSwipeBackLayout;

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mHelper.getSwipeBackLayout();
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		// The window is made translucent first so the previous screen shows through while this one
		// slides away.
		Utils.convertActivityToTranslucent(this);
		getSwipeBackLayout().scrollToFinishActivity();
	}

	/**
	 * 和页面红包机制有关
	 */
	private boolean bVisible = false;

	public boolean isVisible() {

		return bVisible;
	}

	@Override
	public void showLuckyGift(LuckyGift luckGift) {
		// Gifts arriving while the screen is paused are dropped; when visible, the gift goes
		// through mHandler so showLuckyPop runs on the main thread via handleMessage.
		if (bVisible) {
			Message msg = new Message();
			msg.what = LUCKY_GIFT;
			msg.obj = luckGift;
			mHandler.sendMessage(msg);
		}
	}

	private PopupWindow mLoadingView;

	private PopupWindow mLuckyPop;

	protected View mLuckyView = null;

	/**
	 * Posted 400 ms after showLoadingView and shows the overlay only if it was not cancelled
	 * meanwhile; any exception from showAtLocation is swallowed, so the overlay simply does not
	 * appear.
	 */
	private Runnable mRun = new Runnable() {

		@Override
		public void run() {
			if (isPostShowLoading && ctx != null)
				try {
					// Centred on the content root and raised 25 dp above centre.
					mLoadingView.showAtLocation(getContentView(),
							Gravity.CENTER, 0, -UiUtil.dip2px(25));
				} catch (Exception e) {

				}
		}
	};

	/**
	 * The overlay is 82×108 dp; its animation starts once here and keeps running while the popup
	 * is hidden and shown.
	 */
	private void initLoadingView() {
		mLoadingView = new PopupWindow(ctx);
		View view = mInflater.inflate(R.layout.loading_view, null);
		ImageView iv = view.findViewById(R.id.loadingImageView);
		AnimationDrawable animationDrawable = (AnimationDrawable) iv
				.getBackground();
		animationDrawable.start();
		mLoadingView.setContentView(view);
		mLoadingView.setWidth(UiUtil.dip2px(82));
		mLoadingView.setHeight(UiUtil.dip2px(108));
		mLoadingView.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * The gift popup is 110×150 dp and not focusable; tapping the animated image is the only path
	 * that opens the gift.
	 */
	private void initLuckyPop() {
		mLuckyView = mInflater.inflate(R.layout.pop_lucky_gift, null);
		mLuckyPop = new PopupWindow(mLuckyView, UiUtil.dip2px(110),
				UiUtil.dip2px(150), false);
		mLuckyPop.setBackgroundDrawable(new BitmapDrawable());
		mLuckyPop.setOutsideTouchable(false);

		ImageView iv = mLuckyView.findViewById(R.id.iv_lucky);
		AnimationDrawable animationDrawable = (AnimationDrawable) iv
				.getBackground();
		animationDrawable.start();

		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissLuckyPop(true);
			}
		});

	}

	private LuckyGift mLuckyGift = null;
	private boolean mDestroyed = false;

	/**
	 * Skipped when a popup is already showing or showLuckySwitch is off. x and y each become -1, 0
	 * or 1 with about a one-in-three chance, choosing one of nine animation styles and an offset
	 * of whole popup sizes from centre; for example x=1, y=-1 places it 110 dp right and 150 dp
	 * up. The popup dismisses itself after the gift's left_time seconds.
	 */
	private void showLuckyPop(LuckyGift luckyGift) {
		if (!mLuckyPop.isShowing() && showLuckySwitch) {
			// Remembered so that a later tap in dismissLuckyPop knows which gift to open.
			mLuckyGift = luckyGift;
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

			if (y == -1) {
				if (x == -1) {
					mLuckyPop
							.setAnimationStyle(R.style.pop_fudai_anim_style_1);
				} else if (x == 0) {
					mLuckyPop
							.setAnimationStyle(R.style.pop_fudai_anim_style_2);
				} else {
					mLuckyPop
							.setAnimationStyle(R.style.pop_fudai_anim_style_3);
				}
			} else if (y == 0) {
				if (x == -1) {
					mLuckyPop
							.setAnimationStyle(R.style.pop_fudai_anim_style_4);
				} else if (x == 0) {
					mLuckyPop
							.setAnimationStyle(R.style.pop_fudai_anim_style_5);
				} else {
					mLuckyPop
							.setAnimationStyle(R.style.pop_fudai_anim_style_6);
				}
			} else {
				if (x == -1) {
					mLuckyPop
							.setAnimationStyle(R.style.pop_fudai_anim_style_7);
				} else if (x == 0) {
					mLuckyPop
							.setAnimationStyle(R.style.pop_fudai_anim_style_8);
				} else {
					mLuckyPop
							.setAnimationStyle(R.style.pop_fudai_anim_style_9);
				}
			}
			app.palyGiftSound();
			// The int cast applies to x before the multiplication, which is exact because x is
			// already -1, 0 or 1.
			mLuckyPop.showAtLocation(getContentView(), Gravity.CENTER, (int) x
					* UiUtil.dip2px(110), (int) y * UiUtil.dip2px(150));
			// The timeout passes false, so an unclicked gift is never opened; if the user already
			// tapped, the popup is not showing and this does nothing.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissLuckyPop(false);
				}
			}, luckyGift.getLeft_time() * 1000);
		}
	}

	/**
	 * Opens the gift only on a user tap; the timeout and onDestroy pass false and just close the
	 * popup.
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
	 * The server's action decides the toast: a success action shows the returned text, any other
	 * action shows a fixed no-prize message.
	 */
	private void openLuckyGift(LuckyGift luckyGift) {
		RequestParams params = new RequestParams("gb2312");
		params.addQueryStringParameter("id", luckyGift.getId());
		loadData(HttpMethod.GET,
				"http://client.portal.example/app.php?c=hongbao&a=open", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject result = JSON.parseObject(responseInfo.result);
						String action = result.getString("action");
						String vaule = result.getString("value");
						if ("operate_prompt_success".equals(action)) {
							MyToast.makeText(getApplicationContext(), vaule,
									Toast.LENGTH_SHORT).show();
						} else {
							MyToast.makeText(getApplicationContext(),
									"很遗憾，没有抽中奖品", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Retries once a second for as long as the network is available and the
						// activity is alive; each retry reads mLuckyGift, the most recently shown
						// gift, rather than this call's argument.
						if(Util.isNetworkAvailable() == -1 || mDestroyed){
							return;
						}
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								openLuckyGift(mLuckyGift);
							}
						}, 1000);
					}
				});
	}

	/********* Handler *********/
	private static final int LUCKY_GIFT = 9527;

	protected static final int SHOW_LOING = 1001;

	public interface HandleMsg {
		void handleMsg(Message msg);
	}

	/**
	 * Messages whose what code has no registered handler are ignored.
	 */
	protected void handleMessage(Message msg) {
		if (mHandleMap.size() != 0) {
			HandleMsg handle = mHandleMap.get(msg.what);
			if (handle != null)
				handle.handleMsg(msg);
		}
	}

	/**
	 * Only one handler is kept per what code; registering the same code again replaces the earlier
	 * handler.
	 */
	protected void addHandle(int what, HandleMsg handle) {
		mHandleMap.put(what, handle);
	}

	protected void removeHandle(int what) {
		mHandleMap.remove(what);
	}

	protected void clearHandleMap() {
		mHandleMap.clear();
	}

	protected SparseArray<HandleMsg> getHandleMap() {
		return mHandleMap;
	}

	/********* Handler *********/

	public interface LoginListener {
		void onLoginfail();
		void onLoginSuccess();

	}

	/********* 获取内容根View *********/
	protected View getContentView() {
		View ContentView = ((ViewGroup) findViewById(android.R.id.content))
				.getChildAt(0);
		return ContentView;
	}

	/********* 显示遮罩 *********/
	protected void showLoadingView() {
		if (!mLoadingView.isShowing()) {
			mHandler.postDelayed(mRun, 400);
			isPostShowLoading = true;
		}
	}

	/********* 取消遮罩 *********/
	protected void dismissLoadingView() {
		// The flag is cleared before anything else, so a still-pending mRun becomes a no-op.
		isPostShowLoading = false;
		if (mLoadingView.isShowing()) {
			if (mLoadingView.isShowing())
				mLoadingView.dismiss();
		}
	}

	public void startActivity(Class<?> clzz) {
		if (clzz != null) {
			Intent intent = new Intent(ctx, clzz);
			startActivity(intent);
		}
	}

	public void showToast(String paramString) {

		this.showToast(paramString, Toast.LENGTH_LONG);
	}

	public void showToast(String paramString, int paramInt) {

		MyToast.makeText(getApplicationContext(), paramString, paramInt).show();

	}

	/**
	 * A null params argument is replaced with an empty set, and Util.injectSafeParams adds shared
	 * fields to every request. When offline, the callback's onFailure is called synchronously with
	 * a null message and a toast is shown, so callers must handle failure arriving before this
	 * method returns.
	 */
	protected void loadData(HttpMethod httpMethod, String url,
			RequestParams params, RequestCallBack<String> requestCallBack) {
		if (params == null)
			params = new RequestParams("gb2312");
		if (params.getQueryStringParams() != null)
			LogUtils.d(url + params.getQueryStringParams().toString());

		Util.injectSafeParams(params);
		if (Util.isNetworkAvailable() != -1) {
			// 网络可用
			Util.httpUtils.send(httpMethod, url, params, requestCallBack);
		} else {
			// 网络不可用
			if (requestCallBack != null)
				requestCallBack.onFailure(new HttpException(
						"network is unavailable error"), null);
			showToast("无网络，请检查网络连接!");
		}
	}

	/**
	 * 更新好友列表
	 */
	public void updataFriendList() {
		loadData(HttpMethod.GET,
				"http://client.portal.example/app.php?c=user&a=friendAll", null,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = parseResult(arg0.result);
						Util.saveFriendList(result);
						RongIMUtil.setFriendList();
					}
				});

	}

	/**
	 * 获取融云token
	 */
	public void getRongIMToken() {
		RequestParams params = new RequestParams("gb2312");
		params.addQueryStringParameter("rongclound_environment", "product");
		loadData(HttpMethod.GET,
				"http://client.portal.example/app.php?c=rongcloud&a=token", params,
				new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String result = parseResult(arg0.result);
								try {
								RongIMToken token = JSON.parseObject(
										result, RongIMToken.class);
								app.IMToken = token
										.getToken();
								RongIM.connect(token.getToken(),
										RongIMUtil
												.getRongIMConnectCallback());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
						});
	}

	/**
	 * The result comes back through onActivityResult with REQUEST_CODE_LOGIN.
	 */
	public void doLoginByActivity() {
		Intent intent = new Intent(ctx, NewAccountManagerActivity.class);
		startActivityForResult(intent, REQUEST_CODE_LOGIN);
	}

	/**
	 * Does nothing when the user has no login key, and then the listener is never called. A
	 * non-empty parsed reply makes the user current, refreshes forum and friend lists, fetches the
	 * IM token and registers today's sign-in if allowed; only then does the listener get
	 * onLoginSuccess and AUTO_LOGIN is set to true. An empty reply or a network failure calls
	 * onLoginfail.
	 */
	protected void doLoginByKey(final UserData user, final LoginListener listener) {
		final String uLoginKey = user.getLoginKey();
		if (!"".equals(uLoginKey)) {
			RequestParams params = new RequestParams("gb2312");
			params.addBodyParameter("userLoginRequestKey", uLoginKey);
			params.addBodyParameter("isCheckSign", "1");
			loadData(HttpMethod.POST,
					"https://client.portal.example/app.php?c=user&a=loginSession", params,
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
								getRongIMToken();
								if (userInfo.getIsAllowTodaySign() == 1) {
									// 刷签到状态及天数
									loadData(
											HttpMethod.GET,
											"http://client.portal.example/app.php?c=sign&a=register",
											null, new RequestCallBack<String>() {
												@Override
												public void onFailure(
														HttpException arg0,
														String arg1) {
												}

												@Override
												public void onSuccess(
														ResponseInfo<String> arg0) {
													String result = parseResult(arg0.result);
													// A successful registration marks today's sign-in as
													// done on the in-memory user.
													if ("success".equals(result))
														app.appUserInfo
																.setIsAllowTodaySign(
																		0);
												}
											});
								}
								if (listener != null)
									listener.onLoginSuccess();
								SharePrefUtil.saveBoolean(ctx, "AUTO_LOGIN",
										true);
							} else {
								if (listener != null)
									listener.onLoginfail();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							showToast("网络不稳定，自动登录失败");
							if (listener != null)
								listener.onLoginfail();
						}
					});
		}
	}

	/**
	 * Same flow as the overload above, but uses the stored login key, has no listener, does not
	 * write AUTO_LOGIN, and ignores an empty reply silently; parseResult calls it on must_login.
	 */
	protected void doLoginByKey() {
		final String uLoginKey = Util.getCurrentLoginKey();
		if (!"".equals(uLoginKey)) {
			RequestParams params = new RequestParams("gb2312");
			params.addBodyParameter("userLoginRequestKey", uLoginKey);
			params.addBodyParameter("isCheckSign", "1");
			loadData(HttpMethod.POST,
					"https://client.portal.example/app.php?c=user&a=loginSession", params,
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
								getRongIMToken();
								if (userInfo.getIsAllowTodaySign() == 1) {
									// 刷签到状态及天数
									loadData(
											HttpMethod.GET,
											"http://client.portal.example/app.php?c=sign&a=register",
											null, new RequestCallBack<String>() {
												@Override
												public void onFailure(
														HttpException arg0,
														String arg1) {
												}

												@Override
												public void onSuccess(
														ResponseInfo<String> arg0) {
													String result = parseResult(arg0.result);
													if ("success".equals(result))
														app.appUserInfo
																.setIsAllowTodaySign(
																		0);
												}
											});
								}
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							showToast("网络不稳定，自动登录失败");
						}
					});
		}
	}

	/**
	 * 解析返回结果中的action
	 * 
	 * @param source
	 *            接口的原始数据（字符串或JSON）
	 * @return 返回结果中的action，source为null时返回null
	 */
	protected String parseAction(String source) {
		ResultEntity resultEntity = null;
		if (source == null) {
			return null;
		} else {
			resultEntity = (ResultEntity) JSONObject.parseObject(
					source, ResultEntity.class);
		}

		return resultEntity.getAction();
	}

	/**
	 * parseResult runs first, so its toasts and re-login side effects still happen; the source is
	 * then parsed a second time as a video result. Returns null for a null source or whenever
	 * parseResult yields an empty string.
	 */
	protected VideoBean parseVideo(String source) {
		VideoBean bean = null;
		if (source != null && !parseResult(source).equals("")) {
			ResultVideoEntity video = (ResultVideoEntity) JSONObject
					.parseObject(source, ResultVideoEntity.class);
			bean = video.getValue();
		}
		return bean;
	}

	/**
	 * Starts at 1 and grows on every wrong-key reply: the first two replies show a toast, and from
	 * the third on (counter 3 > 2) the find-password dialog appears. Nothing in this class resets
	 * it.
	 */
	private int mWrongPasswordCounter = 1;

	/**
	 * 解析返回结果
	 * 
	 * @param source
	 *            接口的原始数据（字符串或JSON）
	 * @return 返回需要单独处理的一些数据（由子类解析，然后返回子类需要的数据，并进行数据的处理，更新）
	 */
	protected String parseResult(String source) {
		ResultEntity resultEntity = null;
		String strResult = "";
		if (source != null) {
			try {
				resultEntity = (ResultEntity) JSONObject.parseObject(
						source, ResultEntity.class);
				String action = resultEntity.getAction();
				String value = resultEntity.getValue();
				if ("display_success".equals(action)) {
					strResult = value;
				} else if ("user_login_key_error".equals(action)) {
					doLoginByActivity();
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
					dismissLoadingView();
					strResult = "empty";
				} else if ("forbid".equals(action)) {
					showToast(value);
				} else if ("must_login".equals(action)) {
					// Marks the user as logged out, then tries a silent re-login with the stored
					// key, and shows the server message only when no key is stored.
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
				} else if ("forbid_userkeypwd_error".equals(action)) {
					if (mWrongPasswordCounter > 2) {
						showFindPassword();
					} else {
						showToast("密码错误");
					}
					mWrongPasswordCounter++;
				} else if ("operate_confirm_success".equals(action)) {
					// Shows the server message in a dialog that finishes this activity when its
					// button is pressed.
					showconfirmDialog(value,new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
				else if ("forbid_confirm".equals(action)) {
					// Here the dialog only informs; the two-argument overload finishes the
					// activity for this same action.
					showconfirmDialog(value,new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return strResult;
	}

	private void showconfirmDialog(String msg,OnClickListener listener){
		new AlertDialog(ctx).builder()
		.setMsg(msg)
		.setNegativeButton("朕知道了", listener)
				.show();
	}
	/**
	 * The confirm button opens FindPasswordActivity; the cancel button only closes the dialog.
	 */
	protected void showFindPassword() {
		showDialog("密码错误,是否找回密码", new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, FindPasswordActivity.class);
				startActivity(intent);

			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 解析返回结果
	 * 
	 * @param source
	 *            接口的原始数据（字符串或JSON）
	 * @return 返回需要单独处理的一些数据（由子类解析，然后返回子类需要的数据，并进行数据的处理，更新）
	 */
	protected String parseResult(String source, boolean isShowToast) {
		ResultEntity resultEntity = null;
		String strResult = "";
		if (source != null) {
			try {
				resultEntity = (ResultEntity) JSONObject.parseObject(
						source, ResultEntity.class);
				String action = resultEntity.getAction();
				String value = resultEntity.getValue();
				if ("display_success".equals(action)) {
					strResult = value;
				} else if ("user_login_key_error".equals(action)) {
					doLoginByActivity();
					showToast("密码错误，请重新登录");
				} else if ("page_end".equals(action)) {
					strResult = "pageEnd";
				} else if ("operate_prompt_success".equals(action)) {
					if (isShowToast)
						showToast(value);
					strResult = "success";
				} else if ("operate_parse_success".equals(action)) {
					strResult = value;
				} else if ("empty".equals(action)) {
					if (isShowToast)
						showToast("返回结果为空");
					dismissLoadingView();
					strResult = "empty";
				} else if ("forbid".equals(action)) {
					if (isShowToast)
						showToast(value);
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
					if (isShowToast)
						showToast(value);
					strResult = "share_success";
				} else if ("operate_share_completed".equals(action)) {
					if (isShowToast)
						showToast(value);
					strResult = "task_completed";
				} else if ("forbid_userkeypwd_error".equals(action)) {
					if (mWrongPasswordCounter > 2) {
						showFindPassword();
					} else {
						if (isShowToast)
							showToast("密码错误");
					}
					mWrongPasswordCounter++;
				}
				else if ("forbid_confirm".equals(action)) {
					showconfirmDialog(value,new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return strResult;
	}

	// 通用提示框
	public void showDialog(String msg, OnClickListener listenerOk, OnClickListener listenerCancel) {
		new AlertDialog(ctx).builder()
				.setTitle("提示")
				.setMsg(msg)
				.setPositiveButton("确认", listenerOk)
				.setNegativeButton("取消", listenerCancel).show();
	}

	public void showDialog(String msg,String strOk,OnClickListener listenerOk, OnClickListener listenerCancel) {
		new AlertDialog(ctx).builder()
				.setTitle("提示")
				.setMsg(msg)
				.setPositiveButton(strOk, listenerOk)
				.setNegativeButton("取消", listenerCancel).show();
	}

	
	/**
	 * Single-button notice; the text push in onReceived passes null as the button listener.
	 */
	public void showConfirmDialog(String msg, OnClickListener listener) {
		new AlertDialog(ctx).builder()
				.setMsg(msg)
				.setNegativeButton("朕知道了", listener)
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The helper listener sees every result first, before the superclass dispatches it.
		if (mSubUIActivityResultListener != null) {
			mSubUIActivityResultListener.onActivityResult(requestCode,
					resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void setSubUIonActivityResultListener(
			onActivityResultSubUIListener listener) {
		mSubUIActivityResultListener = listener;
	}
	
	/**
	 * Opens the screen matching the push type with the id or URL the push carries; unknown types
	 * are ignored, and the gift sound plays only for text pushes when isShowConfirmDialog is true.
	 */
	@Override
	public void onReceived(PushMessage msg, boolean isShowConfirmDialog) {
		switch (msg.getPush_type()) {
		case "text":
			if(isShowConfirmDialog)
				app.palyGiftSound();
			showConfirmDialog(msg.getPush_text(),null);
			break;
		case "thread":
			Intent intent = new Intent(ctx, ThreadActivity.class);
			intent.putExtra("tid", msg.getTid());
			startActivity(intent);
			break;
		case "webview":
			Intent intent1 = new Intent(ctx, WebViewActivity.class);
			intent1.putExtra("URL", msg.getUrl());
			startActivity(intent1);
			break;
		case "forum":
			Intent intent2 = ForumActivity.newIntent(this, msg.getFid());
			startActivity(intent2);
			break;
		case "suipai_list":
			Intent intent3 = WeiboListActivity.newIntent(this, msg.getTopic(), new WeiboTag(msg.getTagid(), ""));
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
	
}
