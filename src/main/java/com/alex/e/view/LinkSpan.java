/*
 * Turns a URL inside rich text into a tap target and decides where a tap leads. onClick tests the
 * URL against forum thread links, media links, router-recognised thread links and finally any
 * other URI, in that order, so the first match wins. In-app links open the matching activity with
 * an id cut out of the URL by a regex. Everything else goes to an ACTION_VIEW intent.
 * updateDrawState colours the span.
 */
package com.alex.e.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.util.AppConfig;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RichTextUtils;
import com.alex.app.util.UrlRouter;

import java.util.regex.Matcher;

public class LinkSpan extends ClickableSpan {

    /**
     * Fixed at construction; every click routes on this value.
     */
    private final String url;
    private int linkColor;
    /**
     * Filled lazily from the first clicked widget and then reused for all later clicks on this
     * span.
     */
    private Context context;

    public LinkSpan(String url) {
        this.url = url;
    }

    public String getUrl()
    {
        return this.url;
    }

    public void parseUri(View view)
    {
        Uri uri = Uri.parse(getUrl());
    }

    @Override
    public void onClick(View widget) {
        if (context == null) {
            context = widget.getContext();
        }
        String url = getUrl();
        LogUtil.logDebug("url " + url);
        // A URL on either domain that has "tid=" goes to the thread screen, even if it also has
        // "mid=", because this test runs first.
        if ((url.contains(AppConfig.bbsDomain) || url.contains(AppConfig.clientDomain)) &&
                url.contains("tid=")) {
            // jump to thread
            Matcher matcher = RichTextUtils.threadIdPattern.matcher(url);
            if (matcher.find()) {
                // Drops the first four characters of the matched text and keeps the rest as the
                // id; if nothing matches, the tap does nothing.
                String threadId = matcher.group().substring(4);
                context.startActivity(ThreadActivity.newIntentWithPage(context, threadId, null, 0));
            }
        } else if (url.contains(AppConfig.bbsDomain)
                && url.contains("mid=")) {
            // jump to media thread
            Matcher matcher = RichTextUtils.mediaIdPattern.matcher(url);
            if (matcher.find()) {
                String mediaId = matcher.group().substring(4);
                context.startActivity(SimpleActivity.createIntentWithTexts(context, 37, mediaId, null));
            }
        }else if (UrlRouter.isThreadLink(url)) {
            Matcher matcher = RichTextUtils.idPattern.matcher(url);
            if (matcher.find()) {
                // Here only the first three characters of the match are dropped before the id is
                // used.
                String threadId = matcher.group().substring(3);
                context.startActivity(LiveActivity.createIntent(context, threadId));
            }

        } else {
            Uri uri = Uri.parse(url);
            // Any scheme starting with "http", so both http and https, opens as a web view intent.
            // NEW_TASK is set so the launch also works from a context that is not an activity.
            if (uri.getScheme() != null && uri.getScheme().startsWith("http")){
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri content_url = uri;
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.logDebug("no activity for url " + url);
                }
            } else {
                // Non-http URIs, including ones with no scheme, get the app's package name as the
                // browser application id. A missing handler is logged, not thrown.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.logDebug("no activity for url " + url);
                }
            }
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // A zero linkColor means no custom colour, so the fixed default ARGB value is used.
        if(linkColor == 0) {
            ds.setColor(0xFF507DAF);
        }else{
            ds.setColor(linkColor);
        }
    }

}
