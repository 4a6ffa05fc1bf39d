/*
 * Runs a full-screen camera QR scanner and routes each decoded text to a matching screen; it can
 * also decode a QR code from one image picked from the album. The camera starts only once both a
 * resumed CameraManager and a live preview surface exist, so onResume and surfaceCreated both lead
 * into initCamera2, and the hasSurface flag records which of them arrived first. initCamera2 opens
 * the driver, creates the CaptureHandler and then maps the on-screen crop frame into camera
 * coordinates for getCropRect. Live and album results both end in handleScanResult, which closes
 * this screen and picks the target screen.
 */
package com.alex.e.thirdparty.zxing.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Browser;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.weex.WXPageActivity;
import com.alex.e.activity.weibo.WeiboGroupDetailActivity;
import com.alex.app.base.BaseActivity;
import com.alex.e.misc.NextObserver;
import com.alex.e.thirdparty.scan.camera.CameraManager;
import com.alex.e.thirdparty.scan.decode.CaptureHandler;
import com.alex.e.thirdparty.scan.decode.InactivityTimer;
import com.alex.app.util.ListUtils;
import com.alex.app.util.LogUtil;
import com.alex.app.util.UrlRouter;
import com.alex.app.util.AppConfig;
import com.alex.app.util.RichTextUtils;
import com.alex.app.util.UserManager;
import com.alex.e.util.jpushim.JpushImUtils;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.StringListCallback;
import com.alex.app.util.ImageUtil;
import com.alex.app.weex.WeexUrls;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;

public final class QRCodeActivity extends BaseActivity implements
		SurfaceHolder.Callback {

	private static final String tag = QRCodeActivity.class.getSimpleName();

	/**
	 * Decode loop tied to the open camera; it is null while paused and rebuilt after the driver
	 * reopens.
	 */
	private CaptureHandler handler;
	/**
	 * True between surfaceCreated and surfaceDestroyed, so onResume can open the camera at once
	 * instead of waiting for the callback.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private SurfaceView surfaceView;
	private CameraManager cameraManager;

	private ImageView flashlightButton;
	private TextView flashlightLabel;
	/**
	 * Scan window in camera-preview pixels, computed by initCrop; it stays null until the camera
	 * has opened once.
	 */
	private Rect scanRect = null;

	private RelativeLayout containerLayout;
	private FrameLayout scanAreaLayout;
	private ImageView scanLine;
	private ImageView albumButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_scan_qrcode);

		this.surfaceView = ((SurfaceView) findViewById(R.id.capture_preview));
		this.containerLayout = ((RelativeLayout) findViewById(R.id.capture_containter));
		this.scanAreaLayout = ((FrameLayout) findViewById(R.id.capture_crop_layout));
		this.scanLine = ((ImageView) findViewById(R.id.capture_scan_line));
		this.flashlightButton = ((ImageView) findViewById(R.id.flashlightButton));
		this.flashlightLabel = ((TextView) findViewById(R.id.flashlightLabel));
		this.albumButton = (ImageView) findViewById(R.id.albumButton);

		// Toggles the torch from its current camera state, so the label and icon always follow the
		// real torch rather than a separate flag.
		this.flashlightButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (cameraManager.isTorchOn()) {
					cameraManager.setTorch(false);
					flashlightLabel.setText("闪光灯关");
					flashlightButton.setImageResource(R.drawable.flashlight_off);
				} else {
					cameraManager.setTorch(true);
					flashlightLabel.setText("闪光灯开");
					flashlightButton.setImageResource(R.drawable.flashlight_on);
				}
			}
		});

		this.albumButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				openAlbum();
			}
		});

		this.inactivityTimer = new InactivityTimer(this);

		// Slides the scan line from the top of its parent to its bottom (relative y 0 to 1.0) over
		// 4.5 seconds; a repeat count of -1 with mode 1 restarts it from the top forever.
		TranslateAnimation mAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0F,
				TranslateAnimation.RELATIVE_TO_PARENT, 0F,
				TranslateAnimation.RELATIVE_TO_PARENT, 0F,
				TranslateAnimation.RELATIVE_TO_PARENT, 1.0F);
		mAnimation.setDuration(4500);
		mAnimation.setRepeatCount(-1);
		mAnimation.setRepeatMode(1);
		this.scanLine.startAnimation(mAnimation);
	}

	@Override
	protected void onDestroy() {
		this.inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The capture handler is stopped before the camera driver closes, so no decode keeps
		// working on a closed camera.
		if (this.handler != null) {
			this.handler.quit();
			this.handler = null;
		}
		this.inactivityTimer.onPause();
		this.cameraManager.closeDriver();
		// With no live surface the callback is still waiting, so it is removed here; onResume adds
		// it again.
		if (!this.hasSurface) {
			this.surfaceView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh CameraManager is built on every resume, because onPause closed the previous
		// driver.
		this.cameraManager = new CameraManager(getApplication());
		this.handler = null;
		if (this.hasSurface) {
			initCamera2(this.surfaceView.getHolder());
		} else {
			this.surfaceView.getHolder().addCallback(this);
		}
		this.inactivityTimer.onResume();
		this.cameraManager.setTorch(false);
		this.flashlightLabel.setText("闪光灯关");
		this.flashlightButton.setImageResource(R.drawable.flashlight_off);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * The hasSurface check keeps a repeated callback from opening the camera a second time.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		if (holder == null) {
			Log.e(tag,
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		if (!this.hasSurface) {
			this.hasSurface = true;
			initCamera2(holder);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		this.hasSurface = false;
	}

	/**
	 * Requires a non-null holder and a closed camera; the open-camera case only logs and returns.
	 * The crop rectangle is computed only after openDriver, because it needs the camera
	 * resolution.
	 */
	private void initCamera2(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (this.cameraManager.isOpen()) {
			Log.w(tag,
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			this.cameraManager.openDriver(surfaceHolder);
			if (this.handler == null) {
				this.handler = new CaptureHandler(this, this.cameraManager,
						768);
			}
			initCrop();
		} catch (IOException ioe) {
			Log.w(tag, ioe);
			showCameraError();
		} catch (RuntimeException e) {
			Log.w(tag, "Unexpected error initializing camera", e);
			showCameraError();
		}
	}

	/**
	 * Both dialog buttons close the scanner, so a failed camera never leaves the user on a dead
	 * preview.
	 */
	private void showCameraError() {
		DialogUtils.showConfirm(QRCodeActivity.this,
				"相机打开出错，请稍后重试", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						QRCodeActivity.this.finish();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						QRCodeActivity.this.finish();
					}
				});
	}

	public CameraManager getCameraManager() {
		return this.cameraManager;
	}

	public Rect getCropRect() {
		return this.scanRect;
	}

	public Handler getHandler() {
		return this.handler;
	}

	/**
	 * finish() runs first, which also switches the torch off, and the result is routed afterwards.
	 */
	public void handleDecode(Result result, Bundle bundle) {
		this.inactivityTimer.onActivity();
		finish();
		handleScanResult(result.getText());
	}


	/**
	 * Checks run in a fixed order: Weex template URLs first, then the three kinds from
	 * UrlRouter.classifyUrl, then the default chain, where the first matching test wins. In the
	 * forum and app.php branches, break is reached only on a full match; otherwise control falls
	 * through to the later tests.
	 */
	private void handleScanResult(final String strResult) {
		LogUtil.logDebug("strResult "+strResult);
		if(WeexUrls.isWeexTemplateUrl(strResult)){
			startActivity(WXPageActivity.newIntentWithUrl(getActivity(),strResult));
			return;
		}
		switch (UrlRouter.classifyUrl(strResult)) {
			case 1: // thread
				Matcher matcher = RichTextUtils.threadIdPattern.matcher(strResult);
				if (matcher.find()) {
					// The id is the regex match from its fifth character on; case 3 below cuts
					// from the fourth.
					String strSub = matcher.group().substring(4);
					startActivity(ThreadActivity.newIntentWithPage(this,strSub,null,0));
				}
				break;
			case 2:
				Matcher matcher1 = RichTextUtils.mediaIdPattern.matcher(strResult);
				if (matcher1.find()) {
					String strSub = matcher1.group().substring(4);
					startActivity(SimpleActivity.createIntentWithTexts(this,37,strSub,null));
				}
				break;
			case 3: // live 直播
				Matcher matcher2 = RichTextUtils.idPattern
						.matcher(strResult);
				if (matcher2.find()) {
					String strSub = matcher2.group().substring(3);
					LogUtil.logDebug("strSub "+strSub);
					startActivity(LiveActivity.createIntent(this,strSub));
				}
				break;
			default:
				// Once a chat-info link with uid= is seen, nothing else is tried, even when no id
				// matches or the user is not logged in.
				if (strResult.contains(AppConfig.chatBaseUrl +"chat-info") && strResult.contains("uid=")) { // 个人名片
					Matcher userIdMatcher = RichTextUtils.userIdPattern
							.matcher(strResult);
					if (userIdMatcher.find()) {
						String strSub = userIdMatcher.group().substring(4);
						if (UserManager.checkLogin(getActivity(), true)) {
							JpushImUtils.startConversation(getActivity(),strSub);
						}
					}
					break;
				}
				if (strResult.contains(AppConfig.bbsDomain) && strResult.contains("fid=")) {// 版块 扫描二维码
					Matcher forumIdMatcher = RichTextUtils.forumIdPattern.matcher(strResult);
					if (forumIdMatcher.find()) {
						String strSub = forumIdMatcher.group().substring(4);
						startActivity(SimpleActivity.createIntentWithTexts(getActivity(),56,strSub,""));
						break;
					}
				}
				// These links go to the deep-link router with stats enabled instead of opening a
				// page.
				if (strResult.contains("download.example")|| strResult.startsWith("sampleapp://")) {
					Uri intentUri = Uri.parse(strResult);
					UrlRouter.handleDeepLinkWithStats(this,intentUri,true);
					break;
				}
				if(strResult.contains("app.php")){//话题分享链接
					Uri intentUri = Uri.parse(strResult);
					String c = intentUri.getQueryParameter("c");
					String a = intentUri.getQueryParameter("a");
					String sid = intentUri.getQueryParameter("id");
					// Needs c=weibogroup, a=share and a non-empty id; any other app.php link falls
					// through to the generic URL handling below.
					if(TextUtils.equals(c, "weibogroup")&& TextUtils.equals(a, "share")&& !TextUtils.isEmpty(sid)){
						startActivity(WeiboGroupDetailActivity.newIntent(this, sid));
						break;
					}
				}
				// The remaining order matters: any link on the app's own domain opens in the web
				// view before the .apk test, an http .apk link goes to the system viewer, and
				// plain text that is not http goes to screen type 21.
				if (strResult.contains(AppConfig.domain)) {
					openWebPage(strResult);
				} else if (strResult.contains(".apk")&& strResult.startsWith("http")) {
					Uri uri = Uri.parse(strResult);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.putExtra(Browser.EXTRA_APPLICATION_ID,getPackageName());
					startActivity(intent);
				} else if (strResult.startsWith("http")) {
					startActivity(WebViewActivity.newIntent(this,strResult));
				} else {
					startActivity(SimpleActivity.createIntentWithTexts(this,21,strResult,null));
				}
				break;
		}
	}

	private void openWebPage(String webPageUrl)
	{
		startActivity(WebViewActivity.newIntent(this,webPageUrl));
	}

	public void openAlbum() {
		// Asks for at most one image; an empty or null list is ignored and only the first path is
		// decoded.
		ImageUtil.pickMultipleImages(this,1,new StringListCallback(){
			@Override
			public void onResult(List<String> imageUrlList) {
				if (!ListUtils.isEmpty(imageUrlList)) {
					decodeImage(imageUrlList.get(0));
				}
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		// The torch is switched off after super.finish(); the null check covers a finish before
		// the first onResume has created the manager.
		if(this.cameraManager!=null && this.cameraManager.isTorchOn()){
			this.cameraManager.setTorch(false);//关闭手电筒
		}
	}

	/**
	 * Reads the status bar height through the platform's internal dimension resource by
	 * reflection; on any failure it returns 0, and the crop then keeps the raw window offset.
	 */
	private int getStatusBarHeight() {
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			return getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Scales the crop frame from container pixels into camera pixels; width and height come from
	 * resolution y and x because the preview is rotated against the portrait layout. Example:
	 * resolution 1280x720 gives camera 720 wide and 1280 high; container 1080x1800 with the frame
	 * at left 240, top 450, 600x600 gives x=240*720/1080=160, y=450*1280/1800=320, width 400,
	 * height 426 (integer division), so Rect(160, 320, 560, 746).
	 */
	private void initCrop() {
		int cameraWidth = cameraManager.getCameraResolution().y;
		int cameraHeight = cameraManager.getCameraResolution().x;

		int[] location = new int[2];
		scanAreaLayout.getLocationInWindow(location);

		int cropLeft = location[0];
		// getLocationInWindow counts from the top of the window, so the status bar height is taken
		// off to match the container's own coordinates.
		int cropTop = location[1] - getStatusBarHeight();

		int cropWidth = scanAreaLayout.getWidth();
		int cropHeight = scanAreaLayout.getHeight();

		int containerWidth = containerLayout.getWidth();
		int containerHeight = containerLayout.getHeight();

		int x = cropLeft * cameraWidth / containerWidth;
		int y = cropTop * cameraHeight / containerHeight;

		int width = cropWidth * cameraWidth / containerWidth;
		int height = cropHeight * cameraHeight / containerHeight;

		scanRect = new Rect(x, y, width + x, height + y);
	}

	/**
	 * First reads only the image bounds, then decodes it scaled down by about width/800 to bound
	 * memory. Example: width 2400 gives rate 3, while width 700 gives 0.875, truncated to 0 and
	 * raised to 1. Any decode exception is logged and null is returned.
	 */
	private Result decodeQrCode(final String strFilePath){
		QRCodeReader reader = new QRCodeReader();
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		// TRY_HARDER and a QR-only format hint favour accuracy on a still image over speed.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);

		Result result = null;
		BitmapFactory.Options inOpts = new BitmapFactory.Options();
		inOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(strFilePath, inOpts);
		inOpts.inJustDecodeBounds = false;

		int width = inOpts.outWidth;
		float pro = (float) width / 800;

		int rate = (int) pro;
		if (rate <= 0)
			rate = 1;

		inOpts.inSampleSize = rate;

		Bitmap img = BitmapFactory.decodeFile(strFilePath, inOpts);

		int[] pixels = new int[img.getWidth() * img.getHeight()];
		img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(),
				img.getHeight());
		RGBLuminanceSource rgbSource = new RGBLuminanceSource(img.getWidth(),
				img.getHeight(), pixels);
		BinaryBitmap bb = new BinaryBitmap(new HybridBinarizer(rgbSource));
		try {
			result = reader.decode(bb, hints);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.logDebug(e.toString());
		}
		return result;
	}

	private void decodeImage(final String strFilePath)
	{
		LogUtil.logDebug(strFilePath);
		if(TextUtils.isEmpty(strFilePath))return;

		// The decode runs inside the map step, with the project's RxSchedulers transformer applied
		// after it, and the result is then routed just as a live scan would be.
		Observable.just(strFilePath)
				.map(new Function<String, Result>() {
					@Override
					public Result apply(String s) throws Exception {
						return decodeQrCode(s);
					}
				})
				.compose(createHelper())
				.compose(RxSchedulers.<Result>ioMainObservableTransformer())
				.subscribe(new NextObserver<Result>() {
					@Override
					public void next(Result result) {

						if (result != null) {
							finish();
							handleScanResult(result.getText());
						}
					}
				});
	}
}
