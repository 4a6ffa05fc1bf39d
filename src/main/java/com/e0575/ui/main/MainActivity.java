/*
 * Hosts the app's main screen: a sliding menu with a main fragment in front and a menu fragment
 * behind, plus background duties tied to that screen. Creation builds the views, then schedules a
 * five-minute timer. The timer task posts CHECK to mHandler, so the unread-notice check and
 * location upload run through mHandler rather than on the timer thread. Creation also auto-logs in
 * when allowed, registers for push and may offer a cache cleanup. Each resume handles a pending
 * jump URI and a push click, and handles an intent push payload when logged in. bCheck is shared
 * by every checkNotice call, so a new notice request is skipped while one is running.
 */
package com.e0575.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.alex.e.MainApplication;
import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.e.entity.community.CheckNoticeResult;
import com.e.utils.FileUtils;
import com.e.utils.ImageUtils;
import com.e0575.util.NetMP3Player;
import com.e.utils.Preference;
import com.e.utils.Util;
import com.e0575.base.BaseFragmentActivity;
import com.e0575.bean.AppGlobalSetting;
import com.e0575.bean.PushMessage;
import com.e0575.bean.UpdateInfo;
import com.e0575.ui.activity.WebViewActivity;
import com.e0575.ui.activity.WeiboDetailActivity;
import com.e0575.ui.activity.WeiboListActivity;
import com.e0575.util.AppManager;
import com.e0575.util.LeakFixUtil;
import com.e0575.util.LocationUtils;
import com.e0575.util.SharePrefUtil;
import com.e0575.view.AlertDialog;
import com.e0575.view.UpdateDialog;
import com.alex.e.thirdparty.slidingmenu.SlidingMenu;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends MainBaseActivity {
	
	/**
	 * Runs on the Timer's background thread, so it only posts CHECK to mHandler; the CHECK handler
	 * registered in onCreate does the actual work.
	 */
	private TimerTask mTask = new TimerTask() {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(CHECK);
		}
	};
	
	/**
	 * Time of the last back press that showed the exit toast; onKeyDown measures the next press
	 * against it.
	 */
	private long exitTime;
	private BroadcastReceiver mReceiver;
	private Timer mTimer = new Timer();
	/**
	 * True from a notice request's onStart until its success or failure callback; checkNotice
	 * returns early while it is set.
	 */
	private boolean bCheck = false;
    private MainFragment mMainFragment;
    private MenuFragment mMenuFragment;
    private SlidingMenu sm;
    /**
     * False until the first onResume runs, so that resume skips checkNotice; the timer in initData
     * already fires a check at delay 0.
     */
    private boolean isLoadingSuccess = false;

    private static final int CHECK = 1000;
    public static final String EXTRA_NAME_PUSH_MSG_DATA = "PUSH_MSG_DATA";
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app =  (MainApplication) getApplicationContext();
		
		// Registered before initData schedules the timer, because the task's first run at delay 0
		// sends CHECK right away.
		addHandle(CHECK,new HandleMsg() {
			@Override
			public void handleMsg(Message msg) {
				checkNotice();
				doLocation();
			}
		});
		
		// initView runs before initData and the receiver, since their callbacks can reach
		// mMainFragment and mMenuFragment, which are created here.
		initView();
		initData();
		initPushMsgBroadcastReceiver();
	}
	
	@Override
	protected void onResume() {
		//检查跳转URI
		checkUriAndJump();
		
		super.onResume();
		
		if(isLoadingSuccess){
			checkNotice();
		}
		isLoadingSuccess = true;
		//检查推送相关消息
		checkPush();
		// Push payloads are processed only for a logged-in user; otherwise the extra stays in the
		// intent until onLoginSuccess calls checkPushMsg.
		if(app.isLogin()){
			checkPushMsg();
		}
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		if(mReceiver != null){
			ctx.unregisterReceiver(mReceiver);
		}
		// Cancelling stops the timer thread from posting more CHECK messages after the activity is
		// gone.
		mTimer.cancel();
		
		//内存泄漏处理
        super.onDestroy();
        LeakFixUtil.fixInputMethodManagerLeak(this);
	}
	
	/**
	 * Reads a push payload carried as JSON in the intent extra. The extra is removed only after a
	 * successful parse and dispatch, so a later resume does not deliver the same message twice; an
	 * unparsable payload stays in place and is tried again on each resume.
	 */
	private void checkPushMsg(){
		Intent intent = this.getIntent();
		if(intent.hasExtra(EXTRA_NAME_PUSH_MSG_DATA)){
			String text = intent.getStringExtra(EXTRA_NAME_PUSH_MSG_DATA);
			PushMessage msg = null;
			try {
				msg = JSON.parseObject(text, PushMessage.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(msg != null){
		        onReceived(msg,false);
				intent.removeExtra(EXTRA_NAME_PUSH_MSG_DATA);
			}
		}
	}
	
	private void initPushMsgBroadcastReceiver(){
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				checkNotice();
			}
		};
		
		// Any broadcast with this action triggers a notice refresh; the intent's contents are
		// ignored.
		IntentFilter filter = new IntentFilter("com.e0575.push");
		ctx.registerReceiver(mReceiver, filter);
	}
	
	private void initData() {
		//定时检查组件
		mTimer.schedule(mTask, 0, 5*60*1000);
		
		//检查缓存
        boolean bHintClean = SharePrefUtil.getBoolean(this, "HINT_CLEAN_CACHE", true);
        if(bHintClean){
        	calcCacheSize();
        }
		
        //检查版本
        checkVersionByBaidu();
        
        //登录
        if(!app.isLogin()){
    		boolean isAutoLogin = SharePrefUtil.getBoolean(this,"AUTO_LOGIN",false);
    		// Auto login runs only when no session exists and the stored flag is set;
    		// onLoginListener then refreshes the fragments and runs the follow-up checks.
    		if(isAutoLogin){
    			doLoginByKey(onLoginListener);
    		}
        }
        
        //初始化推送服务
        if(Preference.getPreferencePushSet(getApplicationContext())){
        	initPush();
        }
	}
	
	private void initView() {
		//fragment
		setBehindContentView(R.layout.sm_menu);
		setContentView(R.layout.sm_content);
		mInflater = getLayoutInflater();
		AppManager.getAppManager().pushActivity(this);
		
		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setBehindScrollScale(0.25f);
		sm.setTouchModeAbove(0);
		sm.setTouchModeBehind(0);
		
	    mMainFragment = new MainFragment();
        mMenuFragment = new MenuFragment();
        // Two separate transactions place the main page in content_frame and the menu in
        // menu_frame, tagged "Main" and "Menu".
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mMainFragment, "Main").commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mMenuFragment, "Menu").commit();
        
        sm.setMode(SlidingMenu.LEFT);
        // This later call leaves the behind scroll scale at 0.0f, replacing the 0.25f set above.
        sm.setBehindScrollScale(0.0f);
        
        sm.setBehindCanvasTransformer(getBehindAnimatiom());
        sm.setAboveCanvasTransformer(getAboveAnimatiom());
        
        initMenuBackground();
        
        Util.updateAppGlobalSetting();
        
	}
	
	private void initMenuBackground(){
		AppGlobalSetting setting = Util.getAppGlobalSetting();
		
		String strBg = setting.getTheme().getSidebar_background_image_url();
		
		// A non-empty theme URL is mapped to its locally cached copy under filesDir/ThemeCache
		// with a ".cache" suffix; an empty URL goes to the image loader unchanged.
		if(!"".equals(strBg)){
			strBg = "file://"+getFilesDir()+"/ThemeCache/"+FileUtils.getFileName(strBg)+".cache";
		}
		
		ImageUtils.imageLoader.displayImage(strBg, sm.getBackgroundImageView(), ImageUtils.optionsMenuBg);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets the next onResume's checkPushMsg see extras from this
		// new intent instead of the one that first started the activity.
		setIntent(intent);
	}
	
	private void checkPush(){
		// clickFromPush is inherited; when it is set, its content is shown in a confirm dialog
		// whose button does nothing further.
		if(clickFromPush != null){
			String customContent = clickFromPush.getContent();
			showConfirmDialog(customContent, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The main fragment gets the result before the base class handles it.
		mMainFragment.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/*	CANVAS */
	private SlidingMenu.CanvasTransformer getBehindAnimatiom(){
		return new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The menu grows from 75% to full size as it opens: percentOpen 0 gives 0.75, 0.5
				// gives 0.875, and 1 gives 1.0, with the pivot x half a width left of the canvas.
				float scale = (float) (percentOpen*0.25 + 0.75);
				canvas.scale(scale, scale, -canvas.getWidth() / 2, canvas.getHeight() / 2);
			}
		};

	}
	
	private SlidingMenu.CanvasTransformer getAboveAnimatiom(){
		return new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The content shrinks the opposite way, from 1.0 when closed to 0.75 when fully
				// open, pivoting on its left edge at mid-height.
				float scale = (float) (1.0 - (percentOpen * 0.25));
				canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
			}
		};
	}
	
	private LoginListener onLoginListener = new LoginListener() {
		@Override
		public void onLoginfail() {
			
		}
		@Override
		public void onLoginSuccess() {
			System.out.println("login success");
			// Both fragments are told about the login before the follow-up requests run.
			mMainFragment.onLoginSuccess();
			mMenuFragment.onLoginSuccess();
			//检查人品
			checkHongbao();
			//检查消息提示
			checkNotice();
			//检查推送消息
			checkPushMsg();
		}
	};
	
	private void checkHongbao(){
		if(app.isLogin()){
			// Runs only for a logged-in user; a non-empty parsed result is passed as-is to
			// HongBaoActivity under "hongbao_data", and failures are ignored.
			loadData(HttpRequest.HttpMethod.GET, "http://client.portal.example/app.php?c=hongbao&a=activityPrepare", null, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					System.out.println(responseInfo.result);
					String result = parseResult(responseInfo.result);
					
					if(!"".equals(result)){
						startHongbaoActivity(result);
					}
					
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					
				}
			});
		}
	}
	
	private void startHongbaoActivity(String data){
		Intent intent = new Intent(ctx,HongBaoActivity.class);
		intent.putExtra("hongbao_data", data);
		startActivity(intent);
	}
	
	/**
	 * Consumes the URI stored on the application, clearing it first so each URI is acted on once.
	 * The host picks the target: "suipai-list" opens the list, "suipai-info" needs a non-empty id,
	 * "web-view" needs a url query parameter, and "run-app" or any other host opens nothing.
	 */
	private void checkUriAndJump(){
		Uri uri = ((MainApplication)app).jumpURI;
		((MainApplication)app).jumpURI = null;
		if(uri != null){
			String host = uri.getHost();
			if("run-app".equals(host)){
				
			}else if("suipai-list".equals(host)){
				Intent intent = new Intent(ctx, WeiboListActivity.class);
				startActivity(intent);
			}else if("suipai-info".equals(host)){
				String mid = uri.getQueryParameter("id");
				if(mid != null && !"".equals(mid)){
					Intent intent = new Intent(ctx, WeiboDetailActivity.class);
					intent.putExtra("weibo_mid", mid);
					intent.putExtra("weibo_list_can_publish", true);
					startActivity(intent);
				}
			}else if("web-view".equals(host)){
				String url = uri.getQueryParameter("url");
				if(url != null){
					try {
						// If decoding throws, the still-encoded url is used.
						url = URLDecoder.decode(url,"utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if(url != null && !"".equals(url)){
					Intent intent = new Intent(ctx, WebViewActivity.class);
					intent.putExtra("URL", url);
					startActivity(intent);
				}
			}
		}
	}
	
	private void checkVersionByBaidu(){
		// Update checking is handed to the Baidu SDK's UI flow; the completion callback does
		// nothing.
		BDAutoUpdateSDK.uiUpdateAction(ctx, new UICheckUpdateCallback() {
			@Override
			public void onCheckComplete() {
			}
		});
	}
	
	private void checkVersion() {
		loadData(HttpRequest.HttpMethod.GET, "http://client.portal.example/app.php?c=other&a=versionUpgrade", null, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = parseResult(responseInfo.result);
				try {
					UpdateInfo updateInfo = JSON.parseObject(result, UpdateInfo.class);
					// Status 1 always shows the dialog. Status 0 shows it unless the server's
					// internal version equals the version the user chose to ignore, so status 0
					// with "105" returned and "105" stored stays silent. A parse error or null
					// field lands in the catch and shows nothing.
					if(updateInfo.getUpdateStatus()==1 ||
						(updateInfo.getUpdateStatus()==0 &&
							!updateInfo.getInternalVersionNumber().equals(Preference.getPreferenceIgnoreVersion(app)))){
						new UpdateDialog(ctx).builder().setData(updateInfo).show();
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
	
	private void doLocation(){
		//用户自动提交位置
		if(app.isLogin() && Preference.getPreferenceShareLoc(ctx)){
			LocationUtils.doLocation(new LocationUtils.OnLocationListener() {
				@Override
				public void onLocSuccess(BDLocation app_location) {
					// The fix is stored on the application, then longitude and latitude are posted
					// as gb2312-encoded body fields with no callback, so the upload result is not
					// checked.
					app.appLocation = app_location;
					//user的位置信息上报
					RequestParams params = new RequestParams("gb2312");
					params.addBodyParameter("longitude", String.valueOf(app_location.getLongitude()));
					params.addBodyParameter("latitude", String.valueOf(app_location.getLatitude()));
					
					loadData(HttpRequest.HttpMethod.POST, "http://client.portal.example/app.php?c=user&a=currentLocationAdd", params, null);
					}
				@Override
				public void onGenSuccess(ReverseGeoCodeResult result) {}
			},false);
		}
	}
	
	public void checkNotice(){
		// Skips while an earlier request is between its onStart and its result.
		if(bCheck) return;
		System.out.println("checkNotice");
		if(app.isLogin()){
			loadData(HttpRequest.HttpMethod.POST,"http://client.portal.example/app.php?c=msg&a=unReadMsgPrompt" , null,new RequestCallBack<String>() {
				@Override
				public void onStart() {
					// The guard is set here rather than before loadData, so it only takes effect
					// once the request has started.
					bCheck = true;
					super.onStart();
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					bCheck = false;
					String result = parseResult(responseInfo.result);
					// An empty parsed result leaves app.appNotice and the unread view unchanged.
					if(!"".equals(result)){
						CheckNoticeResult notices = JSON.parseObject(result, CheckNoticeResult.class);
						app.appNotice = notices;
						mMainFragment.updataUnreadMsgView();
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					bCheck = false;
				}
			});
		}
	} 
	
	private void initPush(){ 
		Context context = getApplicationContext();
		//信鸽推送初始化
		XGPushManager.registerPush(context, Util.getCurrentUid());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the menu is open, keys fall through to the base handling.
		if(getSlidingMenu().isMenuShowing()){
			return super.onKeyDown(keyCode, event);
		}else{
			if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
				// Two back presses within 2000 ms exit. A press at t shows the toast and records
				// t; another at t+1500 finishes all activities, stops the lucky gift and clears
				// login, while one at t+2500 only shows the toast again.
				if(System.currentTimeMillis() - exitTime > 2000){
					showToast("再按一次 退出程序");
					exitTime = System.currentTimeMillis();
				}else{
					AppManager.getAppManager().finishAllActivity();
					app.stopLuckyGift();
					app.setLogin(false);
				}
				// Back key-down events are consumed here, so the default back action does not run
				// while the menu is closed.
				return true;
			}else{
				return super.onKeyDown(keyCode, event);
			}
		}
	}

    private void cleanCache(){
    	// The positive button deletes the caches; the negative button stores
    	// HINT_CLEAN_CACHE=false, so initData no longer calls calcCacheSize.
    	new AlertDialog(ctx).builder().setTitle("提示").setMsg("临时缓存文件超过800M了，\n是否清理？").setPositiveButton("立即清理", new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doCleanCahce();
				}}).setNegativeButton("别再烦我", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SharePrefUtil.saveBoolean(ctx, "HINT_CLEAN_CACHE", false);
						}}).show();
	 }

	private void doCleanCahce(){
		 new AsyncTask<Void, Void, Void>()
		 {
			 @Override
			 protected Void doInBackground(Void... params) {
				 SharePrefUtil.clear(ctx);
				 
				 FileUtils.deleteDirectory("/e0575/cache");
				 
				 NetMP3Player.cleanVoiceCache();
				 
				 // The -shm and -wal names are the SQLite write-ahead companion files of each
				 // WebView database.
				 ctx.deleteDatabase("webview.db");
				 ctx.deleteDatabase("webview.db-shm");
				 ctx.deleteDatabase("webview.db-wal");
				 ctx.deleteDatabase("webviewCache.db");
				 ctx.deleteDatabase("webviewCache.db-shm");
				 ctx.deleteDatabase("webviewCache.db-wal");
				 
				 ImageUtils.imageLoader.clearDiskCache();
				 
				 Long currentTime = System.currentTimeMillis();
				 FileUtils.clearCacheFolder(ctx.getCacheDir(), currentTime);
				 
				return null;
			 }
			 
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// onPostExecute runs on the UI thread, so the toast appears only after all
				// deletions have finished.
				showToast("缓存清理成功");
			}
		 }.execute();
	 }

	private void calcCacheSize() {

		 new AsyncTask<Void, Void, String>()
		 {
			 @Override
			 protected String doInBackground(Void... params) {

				long cacheSize = 0;
				File fileDir = ctx.getFilesDir();
				File cacheDir = ctx.getCacheDir();
				
				File splashDir = new File(getFilesDir()+"/splashCache/");
				if(!splashDir.exists()){
					// A missing splash folder is passed to getDirSize as null.
					splashDir = null;
				}
				
				cacheSize += FileUtils.getDirSize(fileDir);
				cacheSize += FileUtils.getDirSize(cacheDir);
				cacheSize += FileUtils.getDirSize(ImageUtils.imageLoader.getDiskCache().getDirectory());
				cacheSize += FileUtils.getDirSize(splashDir);

				String cacheSizeStr = "0KB";
				// A zero total is reported as "0KB" without formatting.
				if(cacheSize > 0){
					cacheSizeStr = FileUtils.formatFileSize(cacheSize);
				}

				return cacheSizeStr;
			 }

			@Override
			protected void onPostExecute(String result) {
				// The threshold test parses the formatted string: "812.5MB" yields 812.5, which is
				// at least 800 and prompts cleanup, while "512MB" does not. Any string containing
				// "G" always prompts, and other results never do.
				if(result.contains("MB")){
					if(800 <= Float.parseFloat(result.substring(0, result.indexOf('M')))){
						cleanCache();
					}
				}else if(result.contains("G")){
					cleanCache();
				}
			}
		 }.execute();
	 }
}
