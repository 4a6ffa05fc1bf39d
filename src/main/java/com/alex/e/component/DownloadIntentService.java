/*
 * Downloads an APK file into a directory and then opens the installer, optionally showing progress
 * in a notification. start asks for storage permission, clears the download folder and sends an
 * intent to the service. onHandleIntent unpacks the extras and passes them to prepareDownload,
 * which builds the notification and then calls download. download fetches the body through the API
 * client and streams it to disk in writeResponseToFile inside the map step. The observer then
 * reports success or failure. The notification manager, builder and last update time are instance
 * fields shared by these steps, and every step updates notification id 1.
 */
package com.alex.e.component;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alex.e.misc.NextObserver;
import com.alex.app.net.ApiClient;
import com.alex.app.util.ApkIntentUtil;
import com.alex.app.util.AppHelper;
import com.alex.app.util.PermissionUtils;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载 IntentService.
 */
public class DownloadIntentService extends IntentService
{

    /**
     * The only action the service handles; onHandleIntent ignores intents with any other action.
     */
    private static final String ACTION_DOWNLOAD = "com.alex.e.component.action.DownloadAPK";

    /**
     * Extra keys for the target directory, the URL and the file name, in that order.
     */
    private static final String PARAM1 = "PARAM1";
    private static final String PARAM2 = "PARAM2";
    private static final String PARAM3 = "PARAM3";
    private static final String EXTRA_ISSENDNOTIFICATION = "EXTRA_ISSENDNOTIFICATION";

    /**
     * Set in prepareDownload only when showNotification is true. Later code checks the builder for
     * null before it uses either field.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Time of the last progress update. It limits progress notifications to about one per second.
     */
    private long lastNotifyTime;

    public DownloadIntentService()
    {
        super("DownloadIntentService");
    }

    /**
     * Writes the file inside map, so the observer receives the saved path, or null if the write
     * failed. The applied scheduler transformer sets the threads for both steps.
     */
    private void download(final String dir, String url, final String fileName, final boolean showNotification)
    {
        ApiClient.getApiService().downloadFile(url)
                .map(new Function<ResponseBody, String>()
                {
                    @Override
                    public String apply(ResponseBody response) throws Exception
                    {
                        return writeResponseToFile(response, dir, fileName, showNotification);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new NextObserver<String>()
                {
                    @Override
                    public void next(String filePath)
                    {
                        // A null or empty path means writeResponseToFile caught an IOException.
                        if (TextUtils.isEmpty(filePath))
                            showFailure(showNotification);
                        else
                        {
                            File file = new File(filePath);
                            if (showNotification)
                            {
                                if (notificationBuilder != null)
                                {
                                    // Switches the bar to indeterminate and marks the download
                                    // finished. Tapping the notification now opens the installer
                                    // for the saved file.
                                    notificationBuilder.setProgress(0, 0, true);
                                    notificationBuilder.setContentText("下载完成");
                                    notificationBuilder.setAutoCancel(true);

                                    PendingIntent contentIntent = PendingIntent.getActivity(DownloadIntentService.this, 0, ApkIntentUtil.getApkInstallIntent(getApplicationContext(), false, file), PendingIntent.FLAG_UPDATE_CURRENT);
                                    notificationBuilder.setContentIntent(contentIntent);
                                    Notification notification = notificationBuilder.build();
                                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                                    notificationManager.notify(1, notification);
                                }
                                // Also opens the installer at once, but only in notification mode.
                                // When showNotification is false, nothing is shown after a
                                // successful download.
                                startActivity(ApkIntentUtil.getApkInstallIntent(getApplicationContext(), true, file));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        // Network and stream errors end in the same failure path as a null path.
                        showFailure(showNotification);
                    }
                });
    }

    private void prepareDownload(final String dir, final String url, String fileName, boolean showNotification)
    {
        // Uses the default name when none is given, so both null and "" become e0575.apk.
        final String fileName1 = TextUtils.isEmpty(fileName) ? "e0575.apk" : fileName;
        if (showNotification)
        {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = AppHelper.createNotificationBuilder(this, notificationManager, 0, null);

            if (notificationBuilder != null)
            {
                // Starts with a determinate bar at 0 of 100. The empty intent gives the
                // notification a content intent until the download finishes.
                notificationBuilder.setProgress(100, 0, false);

                Intent intent = new Intent();
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                notificationBuilder.setContentIntent(contentIntent);
                notificationManager.notify(1, notificationBuilder.build());
            }
        }
        // Runs even when no builder could be created; progress updates are then skipped.
        download(dir, url, fileName1, showNotification);
    }

    public static void start(final Context context, final String dir, final String url, final String fileName, final boolean showNotification)
    {
        // The context is cast to Activity, so callers must pass an Activity. When permission is
        // granted, the download folder is cleared before the service starts.
        PermissionUtils.requestStorage((Activity) context, new PermissionUtils.PermissionCallback()
        {
            @Override
            public void onResult(boolean result)
            {
                if (!result)
                    ToastUtil.show("请开启读写手机存储权限。");
                else
                {
                    ApkIntentUtil.clearDownloadDir();
                    Intent intent = new Intent(context, DownloadIntentService.class);
                    intent.setAction(ACTION_DOWNLOAD);
                    intent.putExtra(PARAM1, dir);
                    intent.putExtra(PARAM2, url);
                    intent.putExtra(PARAM3, fileName);
                    intent.putExtra(EXTRA_ISSENDNOTIFICATION, showNotification);
                    context.startService(intent);
                }
            }
        });
    }

    /**
     * Only notification mode reports a failure; when showNotification is false, a failed download
     * stays silent.
     */
    void showFailure(boolean showNotification)
    {
        if (showNotification)
        {
            if (notificationBuilder != null)
            {
                notificationBuilder.setProgress(0, 0, true);
                notificationBuilder.setContentText("下载失败");
                notificationManager.notify(1, notificationBuilder.build());
            }
            ToastUtil.show("下载失败");
        }
    }

    /**
     * application文件访问IO处理
     */
    public String writeResponseToFile(ResponseBody response, String dirName, String fileName, boolean showNotification)
    {
        try
        {
            // Creates the directory tree if it is missing. FileOutputStream then creates the file
            // or overwrites an existing one.
            File root = new File(dirName);
            if (!root.exists())
                root.mkdirs();
            File file = new File(root.getAbsolutePath(), fileName);
            InputStream is = null;
            OutputStream os = null;
            try
            {
                // Copies the body in 10 KB chunks.
                byte[] buff = new byte[10 * 1024];
                int len;
                int progress;
                long count = 0;
                long totalBytes = response.contentLength();
                is = response.byteStream();
                os = new FileOutputStream(file);

                while ((len = is.read(buff)) != -1)
                {
                    os.write(buff, 0, len);
                    count += len;
                    // Percentage of bytes read so far out of the content length. For example,
                    // 30720 of 102400 bytes gives 30720*100/102400 = 30. count is a long, so
                    // count*100 does not overflow on large files.
                    progress = (int) ((count * 100) / totalBytes);

                    // Shows only values from 1 to 100, at most once per second, so the
                    // notification is not rebuilt for every chunk.
                    if (showNotification && progress > 0 && progress <= 100)
                    {
                        if (System.currentTimeMillis() - lastNotifyTime > 1000)
                        {
                            if (notificationBuilder != null)
                            {
                                notificationBuilder.setContentText("下载进度：" + progress + "%");
                                notificationBuilder.setProgress(100, progress, false);
                                Notification notification = notificationBuilder.build();
                                // Stops the user from clearing the notification while the download
                                // is in progress.
                                notification.flags = Notification.FLAG_NO_CLEAR;
                                notificationManager.notify(1, notification);
                            }
                            lastNotifyTime = System.currentTimeMillis();
                        }
                    }
                }

                os.flush();
                return file.getAbsolutePath();
            }
            catch (IOException e)
            {
                // A read or write failure returns null, which the observer treats as a failure. If
                // closing a stream fails in finally, the outer catch returns null as well.
                return null;
            }
            finally
            {
                if (is != null)
                {
                    is.close();
                }
                if (os != null)
                {
                    os.close();
                }
            }
        }
        catch (IOException e)
        {
            // 关闭流失败时同样视为下载失败
            return null;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (intent != null)
        {
            final String action = intent.getAction();
            if (ACTION_DOWNLOAD.equals(action))
            {
                final String param1 = intent.getStringExtra(PARAM1);
                final String param2 = intent.getStringExtra(PARAM2);
                final String param3 = intent.getStringExtra(PARAM3);
                // Notifications are on by default when the extra is missing.
                final boolean param4 = intent.getBooleanExtra(EXTRA_ISSENDNOTIFICATION, true);
                prepareDownload(param1, param2, param3, param4);
            }
        }
    }

}
