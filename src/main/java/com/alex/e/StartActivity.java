/*
 * Launch screen that takes one of two paths when created. Without a stored AUTO_LOGIN flag, and
 * unless the launch flags equal 161, it shows a login layout with an animated welcome GIF and
 * buttons for QQ, WeChat, Weibo and phone login. Otherwise it shows a splash screen with an
 * optional ad and a MyTimer countdown that ends by opening MainActivity. Both paths sync the
 * thread-expression images into private storage, which chains a config check, and trim the image
 * disk cache. Third-party logins come back through ShareSDK callbacks as messages to handleMsg,
 * which posts the identity to the server, stores the returned user and opens the main screen.
 */
package com.alex.e;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.e.entity.ConfigEntity;
import com.e.entity.UserData;
import com.e.entity.community.Expression;
import com.e.entity.community.Module;
import com.e.entity.topic.TopLine;
import com.e.utils.FileUtils;
import com.e.utils.ImageUtils;
import com.e.utils.MyTimer;
import com.e.utils.Util;
import com.e0575.base.BaseActivity;
import com.e0575.bean.WeiboTag;
import com.e0575.ui.activity.ForumActivity;
import com.e0575.ui.activity.ThreadActivity;
import com.e0575.ui.activity.UserPhoneEditActivity;
import com.e0575.ui.activity.WebViewActivity;
import com.e0575.ui.activity.WeiboListActivity;
import com.alex.e.activity.main.MainActivity;
import com.e0575.util.SharePrefUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

/**
 * 欢迎界面
 */
public class StartActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener, BaseActivity.HandleMsg {
	private String strImage = "";
	private String strURL = "";
	/**
	 * Message codes passed to mHandler; only MSG_LOGIN carries data, a PlatformDb in msg.obj, and
	 * the other three are only logged in handleMsg.
	 */
	private static final int MSG_LOGIN = 2;// 登录
	private static final int MSG_AUTH_CANCEL = 3;// 取消
	private static final int MSG_AUTH_ERROR = 4;// 失败
	private static final int MSG_AUTH_COMPLETE = 5;// 成功
	/**
	 * Opened in onCreate before the shortcut check; createShortCut writes through it, so it must
	 * be set before that call.
	 */
	SharedPreferences sp;// 用于存储保存每次是否创建快捷方式
	Boolean exits;
	private WebView mWebView;
	private TextView mTvLookAround;

	private ImageView mIvAD;
	private ImageView mIvLogo;
	private TextView mTvStep;
	/**
	 * Created only on the splash path and left null on the login path, which is why onPause,
	 * onResume and finish all test it first.
	 */
	private MyTimer mTimer;

	/**
	 * Runs on an AsyncTask worker so the walk over the cache directory stays off the UI thread. It
	 * clears only when the image loader's disk cache is larger than 104,857,600 bytes (100 * 1024
	 * * 1024), passing the current time to FileUtils.clearCacheFolder.
	 */
	private void clearImageCache() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				long cacheSize = FileUtils.getDirSize(ImageUtils.imageLoader
						.getDiskCache().getDirectory());
				if (cacheSize > 100 * 1024 * 1024) {
					//清除100M缓存
					System.out.println("clear image cache 。。。");
					FileUtils.clearCacheFolder(
							ImageUtils.imageLoader.getDiskCache()
									.getDirectory(), System.currentTimeMillis());
				}
				return null;
			}
		}.execute();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 初始化一些参数
		getIntentData();
		Util.VersoinCode = Util.getVersionCode();
		Util.mTypeFace = Typeface.createFromAsset(getAssets(),
				"fonts/HYQiHei-45S.otf");
		// Assigned before super.onCreate, so any read of it in the base class's onCreate already
		// sees false.
		switchSwipeBack = false;

		super.onCreate(savedInstanceState);

		// 读取SharedPreferences中存储的值
		sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
		// The shortcut broadcast goes out only while IsShortCutExists is false; createShortCut
		// sets it to true, so later launches skip it.
		exits = sp.getBoolean("IsShortCutExists", false);
		if (!exits) {
			createShortCut();
		}

		// 判断是否已经登录过，某些情况需要直接跳转不需要进行用户登录流程
		if (!SharePrefUtil.getBoolean(ctx, "AUTO_LOGIN", false)
				&& flags != 161) {
			setContentView(R.layout.activity_start_no_user_info);
			findViewById(R.id.iv_login_by_qq).setOnClickListener(this);
			findViewById(R.id.iv_login_by_wechat).setOnClickListener(this);
			findViewById(R.id.iv_login_by_weibo).setOnClickListener(this);
			findViewById(R.id.iv_login_by_tel).setOnClickListener(this);
			mWebView = (WebView) findViewById(R.id.id_start_gif);
			WebSettings webSettings = mWebView.getSettings();
			// The inline HTML stretches the bundled welcome.gif to 100% of the page width, and the
			// single-column layout keeps it within the view's width.
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			mWebView.loadDataWithBaseURL(
					null,
					"<div style=\"width:100%\"><img style=\"width:100%\" src='file:///android_asset/welcome.gif'></div>",
					"text/html", "utf-8", null);
			
			mTvLookAround = (TextView) findViewById(R.id.tv_look_around);
			mTvLookAround.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					// The jump to MainActivity waits 300 ms on a Handler created on the UI thread,
					// and finish then removes this screen from the back stack.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {							
							// 跳转主界面							
							Intent in = new Intent();
							in.setClass(StartActivity.this, MainActivity.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					}, 300);
				}
			});

			// The literals 2 to 5 equal MSG_LOGIN through MSG_AUTH_COMPLETE, registering this
			// activity as the HandleMsg for every code the login callbacks send.
			addHandle(2, this);
			addHandle(3, this);
			addHandle(4, this);
			addHandle(5, this);

			initExpression();

			clearImageCache();
		} else {
			// The timer starts with a delay of 2, and the tick listener receives the remaining
			// count. The runnable runs when the timer expires or when doRightNow is called, as it
			// is by the skip label and by showPic when the ad has no image.
			mTimer = new MyTimer(2, new Runnable() {

				@Override
				public void run() {

					if (flags == 161) {
						finish();
					}

					// 跳转主界面
					Intent in = new Intent();
					in.setClass(StartActivity.this, MainActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					finish();
				}
			});
			setContentView(R.layout.activity_start);

			mIvAD = (ImageView) findViewById(R.id.iv_ad);
			mIvLogo = (ImageView) findViewById(R.id.iv_logo);
			mTvStep = (TextView) findViewById(R.id.tv_step);

			// 点击跳过
			mTvStep.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mTimer.doRightNow();
				}
			});

			// 倒计时提示
			mTimer.setTickListener(new MyTimer.TickListener() {
				@Override
				public void tick(int lastSec) {
					// Shows the skip label followed by the remaining count, for example 跳过2, then
					// 跳过1.
					mTvStep.setText(("跳过" + lastSec));
				}
			});

			// 加载Logo
			ImageUtils.imageLoader.displayImage("drawable://"
					+ R.drawable.logo_uc, mIvLogo);
			// The countdown always starts on this path: showSplashAd starts it directly when there
			// is no ad, and showPic starts it otherwise.
			showSplashAd();
			initExpression();

			clearImageCache();
			// A data URI in the launch intent is only stored on the application as jumpURI;
			// nothing on this screen acts on it.
			Uri uri = getIntent().getData();
			if (uri != null) {
				System.out.println(uri);
				app.jumpURI = uri;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the share SDK when this screen is destroyed, after any login callbacks have been
		// handled.
		ShareSDK.stopSDK();
		super.onDestroy();
	}

	/**
	 * Stays 0 when there is no launch intent, so the 161 checks fail and the normal paths run.
	 */
	private int flags = 0;

	private void getIntentData() {
		Intent in = getIntent();
		if (in != null) {
			flags = in.getFlags();
		}
	}

	/**
	 * 显示广告
	 */
	private void showSplashAd() {
		// With no open-app ad, the timer keeps its default delay of 2; with an ad, showPic raises
		// it to 6 before starting it.
		TopLine ad = Util.getAppGlobalSetting().getAdv()
				.getMobile_app_open();
		if (ad != null) {
			showPic(ad, mIvAD);
		} else {
			// 没有启动广告则直接开始倒计时
			mTimer.start();
		}
	}

	private void initExpression() {

		// Each expression image is cached in files/ThreadExpression under its URL's file name plus
		// a trailing dot. The directory is listed once, before the request, so both callbacks
		// compare against the same snapshot.
		final File dir = new File(this.getFilesDir() + "/ThreadExpression/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		final String[] cacheExps = dir.list();

		loadData(HttpRequest.HttpMethod.GET, "http://client.forum.example/app.php?c=other&a=threadExpression", null,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On network failure it falls back to the locally saved expression list,
						// and it scans only when the cache holds fewer files than that list has
						// entries. For example, 10 cached files and 12 expressions trigger a pass
						// that caches every expression whose dotted name is not found.
						List<Expression> Exps = Util.getThreadExpression();

						if (cacheExps.length < Exps.size()) {
							for (Expression exp : Exps) {
								boolean bCached = false;
								for (String str : cacheExps) {
									String strCache = FileUtils.getFileName(exp
											.getUrl()) + ".";
									if (str.equals(strCache)) {
										bCached = true;
										break;
									}
								}
								if (!bCached)
									cacheExpression(dir, exp);
							}
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// The config check is started from here, so it runs only after a
						// successful expression response, even when the parsed result turns out to
						// be empty.
						String strReturnJson = parseResult(result.result);

						updataConfig();

						// Unlike the failure path, there is no count check: every expression from
						// the server is compared with the cache. The raw infos string is then
						// saved as the new local list for later fallbacks.
						if (!"".equals(strReturnJson)) {
							String infos = JSON.parseObject(strReturnJson)
									.getString("infos");
							List<Expression> newExps = JSON.parseArray(infos,
									Expression.class);

							for (Expression exp : newExps) {
								boolean bCached = false;
								for (String str : cacheExps) {
									String strCache = FileUtils.getFileName(exp
											.getUrl()) + ".";
									if (str.equals(strCache)) {
										bCached = true;
										break;
									}
								}
								if (!bCached)
									cacheExpression(dir, exp);
							}

							Util.saveThreadExpression(infos);
						}
					}
				});
	}

	/**
	 * Copies the bundled asset ThreadExpression/<name> into dir as <name> plus a trailing dot, the
	 * name initExpression looks for. On any IOException, including a missing asset, it downloads
	 * the image from its URL to the same target instead.
	 */
	protected void cacheExpression(File dir, Expression exp) {
		final String name = FileUtils.getFileName(exp.getUrl());
		final File target = new File(dir, name + ".");
		try {
			System.out.println("cache by local:" + name);
			int len = 0;// 读取长度
			byte[] buffer = new byte[1024];
			InputStream in = getAssets().open("ThreadExpression/" + name);
			OutputStream out = new FileOutputStream(target);
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.flush();
			out.close();

		} catch (IOException e) {
			e.printStackTrace();
			Util.httpUtils.download(exp.getUrl(), target.getAbsolutePath(),
					false, false, new RequestCallBack<File>() {
						@Override
						public void onSuccess(ResponseInfo<File> arg0) {
							System.out.println("cache by net:" + name);
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							System.out.println("cache by net:" + name
									+ " is fail");
						}
					});
		}
	}

	/**
	 * 显示图片
	 */
	private void showPic(final TopLine adInfo, ImageView iv) {
		// On a click, viewtype url opens the web view, or returns at once if the url is empty,
		// which also skips the click count. Every other click sends the click-count request with
		// the ad id. After that, forum, thread or suipai_list opens the matching screen, and any
		// other type only counts the click.
		String strPic = adInfo.getImageurl();
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (adInfo != null) {
					String type = adInfo.getViewtype();
					if ("url".equals(type)) {
						if (TextUtils.isEmpty(adInfo.getUrl()))
							return;
						startWebviewActivity(adInfo.getUrl());
					}
					{
						// 广告点击统计接口
						RequestParams params = new RequestParams("gb2312");
						params.addQueryStringParameter("id", adInfo.getId());
						loadData(HttpRequest.HttpMethod.GET, "http://client.forum.example/app.php?c=adv&a=clickAdd",
								params, null);

					}
					if ("forum".equals(type)) {
						// 进入版块
						startForumActivity(adInfo.getFid());
					} else if ("thread".equals(type)) {
						// 进入帖子
						startThreadActivity(adInfo.getTid());
					} else if ("suipai_list".equals(type)) {
						// 进入微动话题
						if (!TextUtils.isEmpty(adInfo.getMtopic())) {
							startWeiboListActivity(adInfo.getMtopic());
						} else if (!TextUtils.isEmpty(adInfo.getMtagid())) {
							WeiboTag weiboTag = new WeiboTag(adInfo.getMtagid(),adInfo.getTagname());
							startWeiboListActivity(weiboTag);
						}else{
							startWeiboListActivity("");
						}
					}
				}
			}
		});
		iv.setVisibility(View.VISIBLE);

		// An ad extends the countdown from the default 2 to 6 before starting it.
		mTimer.setDelayTime(6);
		mTimer.start();

		strPic = "file://" + getFilesDir() + "/splashCache/"
				+ FileUtils.getFileName(strPic) + ".cache";
		ImageUtils.imageLoader.displayImage(strPic, iv);

		// With no image URL, the skip label is hidden and the timer is fired after 100 ms, so the
		// main screen opens almost at once.
		if (TextUtils.isEmpty(adInfo.getImageurl())) {
			mTvStep.setVisibility(View.GONE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mTimer.doRightNow();
				}
			}, 100);
		} else {
			mTvStep.setVisibility(View.VISIBLE);
		}
	}

	// 启动微动话题列表
	private void startWeiboListActivity(String topic) {
		Intent intent = new Intent(ctx, WeiboListActivity.class);
		intent.putExtra("weibo_topic", topic);
		ctx.startActivity(intent);
	}

	/**
	 * 启动标签列表
	 * 
	 * @param tag
	 */
	private void startWeiboListActivity(WeiboTag tag) {
		Intent intent = new Intent(ctx, WeiboListActivity.class);
		intent.putExtra("weibo_list_tag", JSON.toJSONString(tag));
		ctx.startActivity(intent);
	}

	/**
	 * 根据帖子id启动帖子详情
	 * 
	 * @param tid
	 */
	private void startThreadActivity(String tid) {
		Intent intent = new Intent(ctx, ThreadActivity.class);
		intent.putExtra("tid", tid);
		ctx.startActivity(intent);
	}

	/**
	 * 跳转某一版块
	 * 
	 * @param fid
	 */
	private void startForumActivity(String fid) {
		// The forum screen receives only the fid; the two other Module fields are empty strings,
		// serialized to JSON under the extra module.
		Module module = new Module(fid, "", "");
		Intent intent = new Intent(ctx, ForumActivity.class);
		intent.putExtra("module", JSON.toJSONString(module));
		ctx.startActivity(intent);
	}

	private void startWebviewActivity(String url) {
		Intent intent = new Intent(ctx, WebViewActivity.class);
		intent.putExtra("URL", url);
		startActivity(intent);
	}

	/**
	 * 检查并更新客户端配置文件
	 */
	private void updataConfig() {

		// The current config version is sent both as a query parameter and appended to the URL. On
		// success, the parsed ConfigEntity's version is stored before the raw JSON is saved as the
		// config file. A parse exception is caught before either write, so the previous version
		// and file stay in place.
		RequestParams params = new RequestParams("gb2312");
		params.addQueryStringParameter("confVer", Util.getConfigVersion());

		loadData(HttpRequest.HttpMethod.GET, "http://client.forum.example/app.php?c=other&a=checkConfig" + "&confVer="
				+ Util.getConfigVersion(), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						String strReturnJson = parseResult(result.result);

						if (!"".equals(strReturnJson)) {
							try {

								ConfigEntity osconfigEntity = JSON.parseObject(
										strReturnJson, ConfigEntity.class);
								String configVersion = osconfigEntity.getVer();

								Util.setConfigVersion(configVersion);
								FileUtils.saveConfigFile(ctx, strReturnJson);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

		);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing here and resuming in onResume keeps the countdown from expiring while the screen
		// is in the background.
		if (mTimer != null) {
			mTimer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mTimer != null) {
			mTimer.doContinue();
		}
	}

	/**
	 * Sends the legacy launcher install-shortcut broadcast with the app name, the logo icon and a
	 * launcher intent for this activity, with duplicate set to false. IsShortCutExists is
	 * committed right after sending, whether or not a launcher handled the broadcast.
	 */
	private void createShortCut() {
		// 创建快捷方式的Intent
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式的标题
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		// 不允许重复创建
		shortcut.putExtra("duplicate", false);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// 要启动的类
		intent.setClass(this, StartActivity.class);
		// 快捷方式的动作
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		// 快捷方式的图标
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
				.fromContext(this, R.drawable.logo); // 获取快捷方式的图标
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

		sendBroadcast(shortcut);

		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("IsShortCutExists", true);
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_login_by_qq:
			doLoginByQq();
			break;
		case R.id.iv_login_by_wechat:
			doLoginByWechat();
			break;
		case R.id.iv_login_by_weibo:
			doLoginByWeibo();
			break;
		case R.id.iv_login_by_tel:
			// The result listener is set before the login activity is started so its result is
			// caught. Only when the app reports a logged-in user afterward does it open
			// MainActivity.
			setSubUIonActivityResultListener(new BaseActivity.onActivityResultSubUIListener() {
				@Override
				public void onActivityResult(int requestCode, int resultCode,
						Intent data) {
					if (app.isLogin()) {
						if (flags == 161) {
							finish();
						}
						// 跳转主界面
						Intent in = new Intent();
						in.setClass(StartActivity.this, MainActivity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				}
			});
			doLoginByActivity();
			break;

		default:
			break;
		}
	}

	// QQ登录
	private void doLoginByQq() {
		Platform qq = new QQ(getApplicationContext());
		authorize(qq);
	}

	// 微信登录
	private void doLoginByWechat() {
		Platform wechat = new Wechat(getApplicationContext());
		authorize(wechat);
	}

	// 微博登录
	private void doLoginByWeibo() {
		Platform sina = new SinaWeibo(getApplicationContext());
		authorize(sina);
	}

	/**
	 * A still-valid stored authorization is removed first, so the platform authorizes again
	 * instead of reusing it. showUser(null) requests the user's own info, and the results return
	 * through onComplete, onError or onCancel with ACTION_USER_INFOR.
	 */
	private void authorize(Platform plat) {
		if (plat.isValid()) {
			plat.removeAccount();
		}

		plat.setPlatformActionListener(this);
		// 关闭SSO授权
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only user-info results are handled: the completion code is sent to mHandler and the
		// platform's stored user data is forwarded through login.
		if (action == Platform.ACTION_USER_INFOR) {
			mHandler.sendEmptyMessage(MSG_AUTH_COMPLETE);
			PlatformDb platDB = platform.getDb(); // 获取平台数据DB
			login(platDB);
			System.out.println(res);

		}
	}

	public void onError(Platform platform, int action, Throwable t1) {
		if (action == Platform.ACTION_USER_INFOR) {
			mHandler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		// The stack trace is printed for every error action, not only for user-info requests.
		t1.printStackTrace();
	}

	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			mHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	/**
	 * 将数据交给主线程执行登录操作
	 * 
	 * @param platDB
	 *            授权登录返回的第三方用户数据
	 */
	private void login(PlatformDb platDB) {
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = platDB;
		mHandler.sendMessage(msg);
	}

	public void handleMsg(Message msg) {
		switch (msg.what) {
		case MSG_LOGIN:
			PlatformDb platDB = (PlatformDb) msg.obj;
			// Maps the platform name to the bindType that doLoginByOpenId expects. Only WeChat
			// passes its unionid; QQ and Weibo pass an empty string, and an unknown platform sends
			// nothing.
			String platName = platDB.getPlatformNname();
			// 微信登录回来
			if (Wechat.NAME.equals(platName)) {
				doLoginByOpenId("wechat", platDB.getUserName(),
						platDB.getUserIcon(), platDB.getUserId(),
						platDB.get("unionid"));
			} else if (QQ.NAME.equals(platName)) {
				doLoginByOpenId("qq", platDB.getUserName(),
						platDB.getUserIcon(), platDB.getUserId(), "");
			} else if (SinaWeibo.NAME.equals(platName)) {
				doLoginByOpenId("weibo", platDB.getUserName(),
						platDB.getUserIcon(), platDB.getUserId(), "");
			}
			break;
		case MSG_AUTH_CANCEL:
			System.out.println("-------MSG_AUTH_CANCEL--------");
			break;
		case MSG_AUTH_ERROR:
			System.out.println("-------MSG_AUTH_ERROR--------");
			break;
		case MSG_AUTH_COMPLETE:
			System.out.println("--------MSG_AUTH_COMPLETE-------");
			break;
		}

	}

	/**
	 * 登录接口
	 */
	protected void doLoginByOpenId(String bindType, String nickName,
			String iconUrl, String openId, String unionId) {
		// The platform user id is sent as openId for qq and wechat, with wechat also adding
		// unionId, but as weiboUserId for weibo. iconUrl is left out when it is empty.
		RequestParams params = new RequestParams("gbk");
		params.addBodyParameter("bindType", bindType);
		params.addBodyParameter("nickName", nickName);
		if (!TextUtils.isEmpty(iconUrl)) {
			params.addBodyParameter("iconUrl", iconUrl);
		}
		switch (bindType) {
		case "qq":
			params.addBodyParameter("openId", openId);
			break;
		case "wechat":
			params.addBodyParameter("openId", openId);
			params.addBodyParameter("unionId", unionId);
			break;
		case "weibo":
			params.addBodyParameter("weiboUserId", openId);
			break;
		default:
			break;
		}
		loadData(HttpRequest.HttpMethod.POST, "https://client.forum.example/app.php?c=user&a=loginOpenId", params,
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String strReturnJson = parseResult(arg0.result);
				// An empty parsed result means the account is not bound and gets the failure
				// toast. Otherwise AUTO_LOGIN is saved, the user is set on the application and
				// stored locally, and the friend-list and IM token requests are started.
				if (!TextUtils.isEmpty(strReturnJson)) {
					UserData userInfo = JSON.parseObject(strReturnJson,
							UserData.class);
					SharePrefUtil.saveBoolean(ctx, "AUTO_LOGIN",
							true);
					app.appUserInfo = userInfo;
					app.setLogin(true);
					Util.updataForumList(app);
					// 保存数据到本地
					Util.saveCurrentUser(userInfo);

					// 更新IM联系人
					updataFriendList();
					// 获取融云token
					getRongIMToken();

					// 登录成功后如果当天没有签到，则自动签到
					if (userInfo.getIsAllowTodaySign() == 1) {
						loadData(HttpRequest.HttpMethod.GET, "http://client.forum.example/app.php?c=sign&a=register", null,
								new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {

							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String strReturnJson = parseResult(arg0.result);
								if ("success".equals(strReturnJson)) {
									// 签到成功
									app.appUserInfo.setIsAllowTodaySign(0);
								}
							}
						});
					}

					showToast("登录成功");
					Intent in = new Intent();
					in.setClass(StartActivity.this, MainActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					finish();

					// Started after MainActivity, so when AutoOpenAuthPhoneView is 1 the
					// phone-binding screen opens on top of the main screen.
					if (userInfo.getAutoOpenAuthPhoneView() == 1) {
						Intent phoneEditIntent = new Intent(ctx,
								UserPhoneEditActivity.class);
						startActivity(phoneEditIntent);
					}

				} else {
					showToast("抱歉，您尚未绑定示例论坛用户，不能登录!");
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

		});

	}

	@Override
	public void finish() {
		// Loads about:blank after stopping, so the GIF page is replaced before the reference is
		// dropped. The timer is destroyed here too, so both paths tear down their views' work on
		// every finish, including the one inside the timer's own runnable.
		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.loadUrl("about:blank");
			mWebView = null;
		}
		if (mTimer != null) {
			mTimer.destory();
		}
		super.finish();
	}
}
