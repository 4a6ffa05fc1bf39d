/*
 * Handles downloads from the Tencent X5 WebView SDK. An APK or generic binary URL that starts with
 * "http" is opened as a view intent from the activity, so another app does the download. Other
 * downloads are ignored.
 */
package com.alex.e.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.DownloadListener;

/**
 * WebView 下载 Listener.TencentX5。
 */
public class X5DownloadListener implements DownloadListener
{

    /**
     * May be null; matching downloads then produce no intent.
     */
    Activity activity;

    public X5DownloadListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        if (mimetype.equals("application/vnd.android.package-archive") || mimetype.equals("application/octet-stream"))
        {
            if (url.startsWith("http"))
            {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (activity != null)
                {
                    activity.startActivity(intent);
                }
            }
        }
    }
}
