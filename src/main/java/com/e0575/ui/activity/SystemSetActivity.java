/*
 * Shows a settings screen for image display, push, location sharing, device-model display and text
 * size, and also sizes and clears cached data and checks for a new version. onCreate inflates the
 * layout, binds the annotated view fields, wires listeners in initView, then initData copies
 * stored Preference values and user info into the widgets. The switch listeners ignore the checked
 * flag they are handed: they read the stored preference, flip it and force the switch to match, so
 * the stored value decides what each switch shows. Network calls go through loadData, and cache
 * work runs in AsyncTasks that update the labels on the UI thread.
 */
package com.e0575.ui.activity;

import android.content.Intent;
import com.alex.e.activity.misc.FeedBackActivity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.e.utils.Contants;
import com.e.utils.FileUtils;
import com.e.utils.ImageUtils;
import com.e0575.util.NetMP3Player;
import com.e.utils.Preference;
import com.e0575.base.BaseActivity;
import com.e0575.bean.UpdateInfo;
import com.e0575.util.LocationUtils;
import com.e0575.util.SharePrefUtil;
import com.e0575.view.ActionSheetDialog;
import com.e0575.view.CheckSwitchButton;
import com.e0575.view.UpdateDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.io.File;

public class SystemSetActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The annotated view fields are filled by ViewUtils.inject in onCreate, so they are null
	 * before that call and must not be touched earlier.
	 */
	@ViewInject(R.id.rl_text_size)
	private RelativeLayout mRlTextSize;
	@ViewInject(R.id.rl_check_new_vision)
	private RelativeLayout mRlCheckVision;
	@ViewInject(R.id.rl_clean_cache)
	private RelativeLayout mRlCleanCache;
	@ViewInject(R.id.rl_push)
	private RelativeLayout mRlPush;

	@ViewInject(R.id.rl_share_loc)
	private RelativeLayout mRlShareLoc;

	@ViewInject(R.id.rl_show_image)
	private RelativeLayout mRlShowImage;
	@ViewInject(R.id.tv_back)
	private TextView mTvBack;
	@ViewInject(R.id.tv_title)
	private TextView mTvTitle;

	@ViewInject(R.id.tv_text_size)
	private TextView mTvTextSize;
	@ViewInject(R.id.tv_cache_size)
	private TextView mTvCacheSize;
	@ViewInject(R.id.cb_show_image)
	private CheckSwitchButton mCbShowImage;
	@ViewInject(R.id.cb_push)
	private CheckSwitchButton mCbPush;
	@ViewInject(R.id.cb_share_loc)
	private CheckSwitchButton mCbShareLoc;
	@ViewInject(R.id.cb_show_phone_type)
	private CheckSwitchButton mCbPhoneType;
    /**
     * Set while a version request is in flight so repeated taps on the version row do not start
     * parallel checks; cleared in both the success and failure callbacks.
     */
    private boolean isVersionChecking = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_set);
		// Must follow setContentView, because injection looks the annotated ids up in the inflated
		// layout.
		ViewUtils.inject(this);
		initView();
		initData();
	}


	private void initView() {
		mTvTitle.setText("系统设置");
		mTvBack.setOnClickListener(this);
		mRlCheckVision.setOnClickListener(this);
		mRlCleanCache.setOnClickListener(this);
		mRlTextSize.setOnClickListener(this);
		mCbShareLoc
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The preference, not isChecked, picks the branch: if sharing is stored as
						// on it turns off, otherwise on, and the switch is set to the new stored
						// value.
						if (Preference.getPreferenceShareLoc(ctx)) {
							Preference.setPreferenceShareLoc(ctx, false);
							mCbShareLoc.setCheckedState(false);
							// The server is only told about the change when a user is logged in;
							// the local preference changes either way.
							if (app.isLogin()) {
								loadData(HttpRequest.HttpMethod.GET,
										"http://client.portal.example/app.php?c=user&a=currentLocationDelete", null,
										null);
							}
						} else {
							Preference.setPreferenceShareLoc(ctx, true);
							mCbShareLoc.setCheckedState(true);
							if (app.isLogin()) {
								// Turning sharing on first obtains a fix, caches it in
								// app.appLocation, then posts longitude and latitude as
								// gb2312-encoded body fields; nothing is sent until the location
								// callback fires.
								LocationUtils
										.doLocation(new LocationUtils.OnLocationListener() {
											@Override
											public void onLocSuccess(
													BDLocation location) {
												app.appLocation = location;
												RequestParams params = new RequestParams(
														"gb2312");
												params.addBodyParameter(
														"longitude",
														String.valueOf(location
																.getLongitude()));
												params.addBodyParameter(
														"latitude",
														String.valueOf(location
																.getLatitude()));
												loadData(HttpRequest.HttpMethod.POST,
														"http://client.portal.example/app.php?c=user&a=currentLocationAdd",
														params, null);
											}

											// The reverse-geocode result is not needed here, so
											// this callback does nothing.
											@Override
											public void onGenSuccess(
													ReverseGeoCodeResult result) {

											}
										}, false);
							}
						}

					}
				});
		mCbShowImage
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Same stored-value flip as location sharing, with no network side effect.
						if (Preference.getPreferenceNetSet(ctx)) {
							Preference.setPreferenceNetSet(ctx, false);
							mCbShowImage.setCheckedState(false);
						} else {
							Preference.setPreferenceNetSet(ctx, true);
							mCbShowImage.setCheckedState(true);
						}

					}
				});
		mCbPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Turning push off unregisters this device; turning it on registers with the
				// application context and also starts the push service explicitly.
				if (Preference.getPreferencePushSet(ctx)) {
					Preference.setPreferencePushSet(ctx, false);
					mCbPush.setCheckedState(false);
					XGPushManager.unregisterPush(ctx);
				} else {
					Preference.setPreferencePushSet(ctx, true);
					mCbPush.setCheckedState(true);
					XGPushManager.registerPush(app);
					Intent serviceIntent = new Intent(app, XGPushService.class);
					app.startService(serviceIntent);
				}
			}
		});
		mCbPhoneType
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The server flag is inverted relative to the switch: "0" means the switch shows
				// checked, so a stored "0" becomes "1" with the switch unchecked, and anything
				// else becomes "0" with the switch checked. The new value is stored locally and
				// posted as num.
				if (app.appUserInfo != null) {
					String state = "";
					RequestParams params = new RequestParams("gb2312");
					if(app.appUserInfo.getIsShowDeviceModel().equals("0")){
						mCbPhoneType.setCheckedState(false);
						state = "1";
					}else{
						mCbPhoneType.setCheckedState(true);
						state = "0";
					}
					app.appUserInfo.setIsShowDeviceModel(state);
					params.addBodyParameter("num", state);
					loadData(HttpRequest.HttpMethod.POST,
							Contants.strUpdateShowDeviceModel, params, null);
				} else {
					// With no user info there is nothing to update, so the switch is put back to
					// the opposite of the new isChecked, undoing the user's toggle.
					mCbPhoneType.setCheckedState(isChecked ? false : true);
				}

			}
			});
	}

	private void initData() {
		// Stored sizes 1 to 4 map to 14, 16, 18 and 20; any other value leaves the label as the
		// layout defined it. setTextSize uses the same table.
		switch (Preference.getPreferenceTextSize(ctx)) {
		case 1:
			mTvTextSize.setTextSize(14);
			mTvTextSize.setText("小(14号)");
			break;
		case 2:
			mTvTextSize.setTextSize(16);
			mTvTextSize.setText("中(16号)");
			break;
		case 3:
			mTvTextSize.setTextSize(18);
			mTvTextSize.setText("大(18号)");
			break;
		case 4:
			mTvTextSize.setTextSize(20);
			mTvTextSize.setText("特大(20号)");
			break;
		default:
			break;
		}
		// Runs in the background, so the cache label stays at its layout text until the task
		// finishes.
		calcCacheSize();
		if (Preference.getPreferenceNetSet(ctx)) {
			mCbShowImage.setCheckedState(true);
		} else {
			mCbShowImage.setCheckedState(false);
		}
		if (Preference.getPreferencePushSet(ctx)) {
			mCbPush.setCheckedState(true);
		} else {
			mCbPush.setCheckedState(false);
		}
		// The device-model switch is only initialised when user info is loaded; otherwise it keeps
		// its layout default.
		if(app.appUserInfo!=null){
			if (app.appUserInfo.getIsShowDeviceModel().equals("0")) {
				mCbPhoneType.setCheckedState(true);
			} else {
				mCbPhoneType.setCheckedState(false);
			}
		}
		if (Preference.getPreferenceShareLoc(ctx)) {
			mCbShareLoc.setCheckedState(true);
		} else {
			mCbShareLoc.setCheckedState(false);
		}

	}

	/**
	 * Sums the sizes of the files directory, the cache directory, the image loader's disk cache
	 * and the splash cache directory off the UI thread, then writes the formatted total to the
	 * cache label.
	 */
	private void calcCacheSize() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String cacheSize = "0KB";
				File filesDir = ctx.getFilesDir();
				File cacheDir = ctx.getCacheDir();
				File splashDir = new File(getFilesDir() + "/splashCache/");
				// A missing splash directory is replaced by null rather than a nonexistent File
				// before it is passed to getDirSize.
				if (!splashDir.exists())
					splashDir = null;
				long fileSize = 0;
				fileSize += FileUtils.getDirSize(filesDir);
				fileSize += FileUtils.getDirSize(cacheDir);
				fileSize += FileUtils.getDirSize(ImageUtils.imageLoader.getDiskCache().getDirectory());
				fileSize += FileUtils.getDirSize(splashDir);
				// A zero total keeps the literal "0KB" instead of whatever formatFileSize would
				// produce for zero.
				if (fileSize > 0)
					cacheSize = FileUtils.formatFileSize(fileSize);
				return cacheSize;
			}

			@Override
			protected void onPostExecute(String result) {
				mTvCacheSize.setText(result);
			}

		}.execute();
	}


	/**
	 * Asks the server for upgrade info and either opens the update dialog or reports that the app
	 * is current.
	 */
	private void checkNewVision() {
		if (isVersionChecking) {
			return;
		}
		isVersionChecking = true;
		loadData(HttpRequest.HttpMethod.GET, "http://client.portal.example/app.php?c=other&a=versionUpgrade", null,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showToast("检查更新中");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						isVersionChecking = false;
						String resultJson = parseResult(response.result);
						try {
							System.out.println(resultJson);
							UpdateInfo info = JSON.parseObject(resultJson,
									UpdateInfo.class);
							// An updateStatus of -1 means no newer version; any other value, for
							// example 1, shows the update dialog with the parsed info.
							if (info.getUpdateStatus() != -1) {
								new UpdateDialog(ctx).builder().setData(info)
										.show();
							} else {
								showToast("当前为最新版本");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						isVersionChecking = false;
					}
				});
	}

	/**
	 * Deletion only runs after the user confirms; the second listener is the cancel action and
	 * does nothing.
	 */
	private void cleanCache() {
		showDialog("确认删除缓存？", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doCleanCahce();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Clears shared preferences, the app cache folder, the voice cache, the WebView databases with
	 * their -shm and -wal side files, the image disk cache and the cache directory, all on a
	 * background thread.
	 */
	private void doCleanCahce() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				SharePrefUtil.clear(ctx);
				FileUtils.deleteDirectory("/e0575/cache");
				NetMP3Player.cleanVoiceCache();
				ctx.deleteDatabase("webview.db");
				ctx.deleteDatabase("webview.db-shm");
				ctx.deleteDatabase("webview.db-wal");
				ctx.deleteDatabase("webviewCache.db");
				ctx.deleteDatabase("webviewCache.db-shm");
				ctx.deleteDatabase("webviewCache.db-wal");
				ImageUtils.imageLoader.clearDiskCache();
				// The current time is passed as the cutoff for which cache-directory entries are
				// removed.
				FileUtils.clearCacheFolder(ctx.getCacheDir(),
						System.currentTimeMillis());
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				showToast("缓存清理成功");
				// The label is set to "0KB" directly instead of rerunning calcCacheSize, so it
				// does not reflect anything left on disk.
				mTvCacheSize.setText("0KB");
			}
		}.execute();
	}

	private void setTextSize() {
		ActionSheetDialog.OnSheetItemClickListener listener = new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				// which is stored unchanged and then mapped through the same 1 to 4 table as
				// initData; a value outside that range is saved but leaves the label as it was.
				Preference.setPreferenceTextSize(ctx, which);
				switch (which) {
				case 1:
					mTvTextSize.setTextSize(14);
					mTvTextSize.setText("小(14号)");
					break;
				case 2:
					mTvTextSize.setTextSize(16);
					mTvTextSize.setText("中(16号)");
					break;
				case 3:
					mTvTextSize.setTextSize(18);
					mTvTextSize.setText("大(18号)");
					break;
				case 4:
					mTvTextSize.setTextSize(20);
					mTvTextSize.setText("特大(20号)");
					break;
				default:
					break;
				}
			}
		};
		// The four items are added in ascending size order, and that order decides which value of
		// which each tap delivers to the listener.
		new ActionSheetDialog(ctx).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("小(14号)", ActionSheetDialog.SheetItemColor.Blue, listener)
				.addSheetItem("中(16号)", ActionSheetDialog.SheetItemColor.Blue, listener)
				.addSheetItem("大(18号)", ActionSheetDialog.SheetItemColor.Blue, listener)
				.addSheetItem("特大(20号)", ActionSheetDialog.SheetItemColor.Blue, listener).show();
	}

	@Override
	public void onClick(View view) {
		// The push, image and location cases repeat the switch listeners' stored-value flip, so a
		// row click and a switch toggle leave the same state.
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.rl_text_size:
			setTextSize();
			break;
		case R.id.rl_push:
			if (Preference.getPreferencePushSet(ctx)) {
				Preference.setPreferencePushSet(ctx, false);
				mCbPush.setCheckedState(false);
				XGPushManager.unregisterPush(ctx);
			} else {
				Preference.setPreferencePushSet(ctx, true);
				mCbPush.setCheckedState(true);
				XGPushManager.registerPush(app);
				Intent serviceIntent = new Intent(app, XGPushService.class);
				app.startService(serviceIntent);
			}
			break;
		case R.id.rl_show_image:
			if (Preference.getPreferenceNetSet(ctx)) {
				Preference.setPreferenceNetSet(ctx, false);
				mCbShowImage.setCheckedState(false);
			} else {
				Preference.setPreferenceNetSet(ctx, true);
				mCbShowImage.setCheckedState(true);
			}
			break;
		case R.id.rl_share_loc:
			if (Preference.getPreferenceShareLoc(ctx)) {
				Preference.setPreferenceShareLoc(ctx, false);
				mCbShareLoc.setCheckedState(false);
				if (app.isLogin()) {
					loadData(HttpRequest.HttpMethod.GET, "http://client.portal.example/app.php?c=user&a=currentLocationDelete",
							null, null);
				}
			} else {
				Preference.setPreferenceShareLoc(ctx, true);
				mCbShareLoc.setCheckedState(true);
				if (app.isLogin()) {
					LocationUtils.doLocation(new LocationUtils.OnLocationListener() {
						@Override
						public void onLocSuccess(BDLocation location) {
							app.appLocation = location;
							RequestParams params = new RequestParams("gb2312");
							params.addBodyParameter("longitude",
									String.valueOf(location.getLongitude()));
							params.addBodyParameter("latitude",
									String.valueOf(location.getLatitude()));
							loadData(HttpRequest.HttpMethod.POST,
									"http://client.portal.example/app.php?c=user&a=currentLocationAdd", params, null);
						}

						@Override
						public void onGenSuccess(ReverseGeoCodeResult result) {

						}
					}, false);
				}
			}
			break;
		case R.id.rl_clean_cache:
			cleanCache();
			break;
		case R.id.rl_check_new_vision:
			checkNewVision();
			break;
		// rl_advice has no injected field; its click opens the feedback screen through ctx.
		case R.id.rl_advice:
			Intent intent = new Intent(ctx, FeedBackActivity.class);
			ctx.startActivity(intent);
			break;
		default:
			break;
		}

	}

}
