/*
 * Shows a full-screen app update prompt filled from an UpdateInfo and, on confirm, downloads the
 * new APK with its progress in a notification, then opens the system installer. Callers create it,
 * call builder() to inflate the layout and create the Dialog, then setData(), then show(); every
 * later method uses the views or dialog that builder() creates, so builder() must run first.
 * show() wires all three buttons itself: confirm starts doUpdate(), cancel only dismisses, and the
 * middle button records the offered version as ignored. A downloaded APK is handed to the
 * installer only if its signatures equal those of the installed package.
 */
package com.e0575.view;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alex.e.R;
import com.e.utils.Contants;
import com.e.utils.ImageUtils;
import com.e.utils.Preference;
import com.e.utils.Util;
import com.e0575.bean.UpdateInfo;
import com.e0575.util.UiUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.Arrays;

public class UpdateDialog {
	/**
	 * Set only by setData() with a non-null value; doUpdate() and the middle button read it, so
	 * setData() must run before show().
	 */
	private UpdateInfo mData;
	private Context context;
	private Dialog dialog;

	private LinearLayout fl_ok;
	private MyRatingBar rb_star;
	private TextView txt_version, txt_desc, txt_cancel, txt_middle, txt_ok;
	private ImageView img_bg;
	private LinearLayout ll_parent;

	/**
	 * The same update background drawable is shown while loading, for an empty URL and on failure,
	 * so the dialog never appears without a background.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.bg_update_dlg)
			.showImageForEmptyUri(R.drawable.bg_update_dlg)
			.showImageOnFail(R.drawable.bg_update_dlg).cacheInMemory(true)
			.build();
	private Display display;

	/**
	 * Created in doUpdate() and kept in fields so every download callback updates the same
	 * notification, id 1, instead of posting new ones.
	 */
	private NotificationManager manager;
	private NotificationCompat.Builder builder;

	/**
	 * Only captures the context and default display; no views exist until builder() runs.
	 */
	public UpdateDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Inflates dlg_update, looks up the views the other methods fill, and wraps them in a Dialog
	 * using AlertDialogStyle. Calling it again replaces both the dialog and every view reference.
	 */
	public UpdateDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.dlg_update, null);

		// 获取自定义Dialog布局中的控件
		ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
		img_bg = (ImageView) view.findViewById(R.id.iv_bg);
		txt_version = (TextView) view.findViewById(R.id.tv_version);
		txt_desc = (TextView) view.findViewById(R.id.tv_desc);
		txt_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		txt_middle = (TextView) view.findViewById(R.id.tv_ignore);
		txt_ok = (TextView) view.findViewById(R.id.tv_ok);
		fl_ok = (LinearLayout) view.findViewById(R.id.ll_ok);
		rb_star = (MyRatingBar) view.findViewById(R.id.rb_update_rank);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		ll_parent.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth()), (int) (display.getHeight())));
		return this;
	}

	/**
	 * A null argument is ignored and leaves the previous data and views unchanged.
	 */
	public UpdateDialog setData(UpdateInfo data) {
		if (data != null) {
			mData = data;
			GradientDrawable gDrawable = new GradientDrawable();
			// 8dp is converted to pixels for the rounded corners of the confirm button background.
			int roundRadius = UiUtil.dip2px(8); // 8dp 圆角半径
			int fillColor;
			// A null or empty colour falls back to opaque orange 0xffff8700; a non-empty value
			// goes to Color.parseColor, which throws IllegalArgumentException for a string it
			// cannot parse.
			if ((mData.getAffirmButtonColor() != null)
					&& !"".equals(mData.getAffirmButtonColor())) {
				fillColor = Color.parseColor(mData.getAffirmButtonColor());// 内部填充颜色
			} else {
				fillColor = 0xffff8700;
			}
			gDrawable.setColor(fillColor);
			gDrawable.setCornerRadius(roundRadius);
			fl_ok.setBackgroundDrawable(gDrawable);

			ImageUtils.imageLoader.displayImage(mData.getBackgroundImageUrl(),
					img_bg, options);
			rb_star.setRating(mData.getStarNum());
			txt_version.setText(mData.getPublicVersionNumber());
			txt_desc.setText(mData.getUpdateContent());
			// Status 1 hides cancel and ignore, leaving confirm as the only button in the dialog.
			if (mData.getUpdateStatus() == 1) {
				txt_cancel.setVisibility(View.GONE);
				txt_middle.setVisibility(View.GONE);
			}
		}
		return this;
	}

	public UpdateDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * Each button wrapper runs the caller's listener, if any, and then dismisses the dialog in
	 * every case. show() calls all three setters again, replacing any listener a caller set before
	 * it.
	 */
	public UpdateDialog setPositiveButton(final View.OnClickListener listener) {
		txt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public UpdateDialog setNegativeButton(final View.OnClickListener listener) {
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public UpdateDialog setMiddleButton(final View.OnClickListener listener) {
		txt_middle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	@SuppressWarnings("deprecation")
	private void doUpdate() {
		manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.logo);// 设置图标
		builder.setLargeIcon(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.logo));
		builder.setContentTitle("示例应用");
		// 最大值100，当前进度0，是否使用模糊进度不确定进度条
		builder.setProgress(100, 0, false);
		// A content intent built from an empty Intent stays attached while downloading; onSuccess
		// replaces it with the install intent.
		PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(),
				PendingIntent.FLAG_CANCEL_CURRENT);
		builder.setContentIntent(pi);
		manager.notify(1, builder.build());
		String target = Contants.configFile + "/e0575.apk";
		String url = mData.getAppDownloadUrl();
		// A missing or empty download URL falls back to a fixed default address.
		if (null == url || "".equals(url)) {
			url = "http://update.example/phone/app.apk";
		}
		System.out.println("apploadurl:" + url);
		Util.httpUtils.download(url, target, false, true,
				new RequestCallBack<File>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						System.out.println("total:" + total + "------current:"
								+ current + "-------isUploading:" + isUploading);
						// The multiplication happens in long before the cast, so large sizes don't
						// overflow; for example 512000 of 2048000 bytes gives 25. Values of 0 are
						// skipped, so the bar first moves once at least 1% has arrived.
						int p = (int) ((current * 100) / total);
						if ((p > 0) && p <= 100) {
							builder.setContentText("下载进度：" + p + "%");
							builder.setProgress(100, p, false);
							Notification no = builder.build();
							// FLAG_NO_CLEAR stops the user from clearing the notification while
							// the download is running.
							no.flags = Notification.FLAG_NO_CLEAR;
							manager.notify(1, no);
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						// The bar switches to indeterminate mode, and the failure is shown both in
						// the notification and as a toast.
						builder.setProgress(0, 0, true);
						builder.setContentText("下载失败");
						manager.notify(1, builder.build());
						MyToast.makeText(context, "下载失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<File> info) {
						File apk = info.result;
						builder.setProgress(0, 0, true);
						// An APK that is missing or not signed like the installed app is deleted
						// and reported exactly like a failed download, so it is never offered for
						// install.
						if (!hasSameSignature(apk)) {
							if (apk != null) {
								apk.delete();
							}
							builder.setContentText("下载失败");
							manager.notify(1, builder.build());
							MyToast.makeText(context, "下载失败", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						builder.setContentText("下载完成");
						Intent install_apk_intent = new Intent(
								Intent.ACTION_VIEW);
						// The same install intent becomes the notification's tap action and is
						// also started at once through openFile(); FLAG_AUTO_CANCEL removes the
						// notification when it is tapped.
						install_apk_intent.setDataAndType(Uri.fromFile(apk),
								"application/vnd.android.package-archive");
						PendingIntent pi = PendingIntent.getActivity(context,
								0, install_apk_intent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						builder.setContentIntent(pi);
						Notification no = builder.build();
						no.flags = Notification.FLAG_AUTO_CANCEL;
						manager.notify(1, no);
						openFile(apk);
					}
				});
	}

	/**
	 * Returns true only when the archive parses, carries at least one signature, and its signature
	 * array equals the installed package's array element by element, in the same order and count.
	 * Any other case, including the app's own package not being found, returns false.
	 */
	private boolean hasSameSignature(File apk) {
		if (apk == null || !apk.isFile()) {
			return false;
		}
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity when this runs
	 * from a download callback.
	 */
	private void openFile(File f) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(f),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Installs the fixed button behaviour over any listeners set earlier, then shows the dialog.
	 */
	public void show() {
		setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doUpdate();
			}
		});
		setNegativeButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		setMiddleButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores mData's internal version number through Preference as the version the
				// user chose to ignore.
				Preference.setPreferenceIgnoreVersion(context,
						mData.getInternalVersionNumber());
			}
		});
		dialog.show();
	}
}
