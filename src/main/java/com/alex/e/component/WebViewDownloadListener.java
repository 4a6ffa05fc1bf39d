/*
 * Handles system WebView downloads. When the MIME type is APK or generic binary and the URL starts
 * with "http", it starts a view intent for that URL from the activity, so another app does the
 * download. Other downloads are ignored.
 */
package com.alex.e.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * WebView 下载 Listener.系统版本。
 */
public class WebViewDownloadListener implements DownloadListener
{

    /**
     * May be null, in which case matching downloads are dropped.
     */
    Activity activity;

    public WebViewDownloadListener(Activity activity)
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
