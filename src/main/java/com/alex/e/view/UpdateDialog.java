/*
 * Builds and shows an app-update dialog. Calls must come in a set order: build() inflates the
 * views and the builder, setUpdateInfo() fills them, and show() binds the buttons and creates the
 * dialog. Install first checks for a cached APK for the internal version. It hashes that file off
 * the main thread and installs it only if the MD5 matches. Otherwise it falls back to
 * startDownload, which either downloads the APK through a service or opens the URL in a browser.
 */
package com.alex.e.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.Browser;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.app.AppConfig;
import com.alex.e.bean.global.UpdateInfo;
import com.alex.e.component.DownloadIntentService;
import com.alex.e.misc.NextObserver;
import com.alex.app.util.ApkIntentUtil;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.RxSchedulers;

import java.io.File;

/**
 * 弹出更新对话框
 */

public class UpdateDialog {

    private Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView closeButton;
    private TextView installButton;
    /**
     * Read by every button action, so it must be set through setUpdateInfo before show().
     */
    private UpdateInfo updateInfo;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    public UpdateDialog(Context context) {
        this.context = context;
    }

    /**
     * 安装apk
     */
    private void installApk() {
        //先校验缓存apk的md5值
        if (ApkIntentUtil.apkExists(updateInfo.internalVersionNumber)) {
            // The MD5 is computed on an IO thread and compared on the main thread, through the
            // ioMainObservableTransformer.
            io.reactivex.Observable.just(updateInfo.internalVersionNumber)
                    .map(new io.reactivex.functions.Function<String, String>() {
                        @Override
                        public String apply(String internalVersion) throws Exception {
                            return ApkIntentUtil.getApkFileMd5(internalVersion);
                        }
                    })
                    .compose(RxSchedulers.<String>ioMainObservableTransformer())
                    .subscribe(new NextObserver<String>() {
                        @Override
                        public void next(String fileMd5) {
                            // A mismatch, or any error while hashing, means the cached file is not
                            // trusted as the right build and is fetched again.
                            if (TextUtils.equals(updateInfo.apkFileMd5, fileMd5)) {//md5相同则执行安装apk
                                File file = new File(ApkIntentUtil.getDownloadDir(),
                                        ApkIntentUtil.buildApkFileName(updateInfo.internalVersionNumber));
                                context.startActivity(ApkIntentUtil.getApkInstallIntent(context, true, file));
                            } else {
                                startDownload();
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            startDownload();
                        }
                    });
        } else {//重新执行下载
            startDownload();
        }
    }

    /**
     * 绑定关闭按钮事件
     * @return this
     */
    private UpdateDialog bindCloseButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned only in show(), which binds this listener just before
                // creating it.
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 绑定安装按钮事件
     * @return UpdateDialog
     */
    private UpdateDialog bindInstallButton() {
        // When the cached APK exists, the button text changes to say installing will use no data;
        // the click still goes through installApk either way.
        if (ApkIntentUtil.apkExists(updateInfo.internalVersionNumber)) {//如果内部版本号和缓存Apk文件存在，更改按钮内容
            installButton.setText("免流量立即安装");
        }
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installApk();
                // The dialog closes at once; the MD5 check finishes later and still uses context
                // to start the install or download.
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Must run first: setUpdateInfo writes into these views and show() creates the dialog from
     * this builder.
     */
    public UpdateDialog build() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        titleView = contentView.findViewById(R.id.tv_title);
        this.contentView = contentView.findViewById(R.id.content);
        closeButton = contentView.findViewById(R.id.close_btn);
        installButton = contentView.findViewById(R.id.install_btn);
        builder = DialogUtils.newThemedBuilder(context);
        builder.setView(contentView);
        return this;
    }

    /**
     * 开启下载
     */
    public void startDownload() {
        String downloadUrl = updateInfo.appDownloadUrl;
        // A null or empty URL falls back to AppConfig.DEFAULT_APP_DOWNLOAD_URL.
        if (downloadUrl == null || "".equals(downloadUrl)) {
            downloadUrl = AppConfig.DEFAULT_APP_DOWNLOAD_URL;
        }
        // Any URL containing "apk" is downloaded in the background to the download dir under the
        // version's file name, which is where installApk later looks. Other URLs are opened in a
        // browser.
        if (downloadUrl.contains("apk")) {
            DownloadIntentService.start(context, ApkIntentUtil.getDownloadDir(),
                    downloadUrl, ApkIntentUtil.buildApkFileName(updateInfo.internalVersionNumber), true);
        } else {
            Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            context.startActivity(intent);
        }
    }

    /**
     * 获取创建好的dialog
     * @return dialog
     */
    public AlertDialog getDialog() {
        // Null until show() has been called.
        return dialog;
    }

    public UpdateDialog setUpdateInfo(UpdateInfo updateInfo) {
        // A null argument is ignored, leaving the earlier info, if any, in place.
        if (updateInfo == null) {
            return this;
        }
        this.updateInfo = updateInfo;
        GradientDrawable titleGradient = new GradientDrawable();
        titleGradient.setCornerRadius(DensityUtil.dp2px(8.0F));
        titleView.setText(updateInfo.publicVersionNumber + "版本更新啦！");
        contentView.setText(updateInfo.updateContent);
        // A status of 1 hides the close button, so the dialog can only be left through install.
        if (updateInfo.updateStatus == 1) {
            closeButton.setVisibility(View.GONE);
        }
        return this;
    }



    public void show() {
        // Buttons are bound here rather than in build(), because the install label and click
        // action depend on updateInfo.
        bindInstallButton();
        bindCloseButton();
        // Each call creates a new dialog from the same builder and replaces the one the close
        // button dismisses.
        dialog = builder.create();
        dialog.show();
    }
}
