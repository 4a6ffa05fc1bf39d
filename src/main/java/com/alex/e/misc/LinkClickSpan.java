/*
 * Makes a span of rich text clickable and sends its url to an in-app screen. Thread links on the
 * bbs or client domain open ThreadActivity, mid= links on the bbs domain open SimpleActivity, urls
 * UrlRouter.isThreadLink accepts open LiveActivity, and anything else opens in WebViewActivity.
 * The tests run in that order, so a url passing several takes the first.
 */
package com.alex.e.misc;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.app.util.AppConfig;
import com.alex.app.util.RichTextUtils;
import com.alex.app.util.UrlRouter;

import java.util.regex.Matcher;

/**
 * to support other url in rich tv
 */
public class LinkClickSpan extends ClickableSpan {
    private String url;
    private int linkColor;
    private Context context;

    public LinkClickSpan(Context context, String url) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        // Falls back to the clicked view's context when none was given at construction.
        if (context == null) context = widget.getContext();
        String thumbUrl = url;
        if ((thumbUrl.contains(AppConfig.bbsDomain) || thumbUrl.contains(AppConfig.clientDomain)) && thumbUrl.contains("tid=")) {
            Matcher matcher = RichTextUtils.threadIdPattern.matcher(thumbUrl);
            if (matcher.find()) {
                // The first match, minus its first four characters, is used as the thread id; the
                // mid branch does the same, and the last drops three.
                String threadId = matcher.group().substring(4);
                context.startActivity(ThreadActivity.newIntentWithPage(context, threadId, null, 0));
            }
        } else if (thumbUrl.contains(AppConfig.bbsDomain) && thumbUrl.contains("mid=")) {
            Matcher matcher = RichTextUtils.mediaIdPattern.matcher(thumbUrl);
            if (matcher.find()) {
                String fansId = matcher.group().substring(4);
                context.startActivity(SimpleActivity.createIntentWithTexts(context, 37, fansId, null));
            }
        } else if (UrlRouter.isThreadLink(thumbUrl)) {
            Matcher matcher = RichTextUtils.idPattern.matcher(thumbUrl);
            if (matcher.find()) {
                String threadId = matcher.group().substring(3);
                context.startActivity(LiveActivity.createIntent(context, threadId));
            }
        } else {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            context.startActivity(WebViewActivity.newIntent(context, url));
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Without a super call, ClickableSpan's default underline is not applied; only the color
        // changes, and 0 in linkColor picks the fixed default.
        if (linkColor == 0) {
            ds.setColor(0xFF507DAF);
        } else {
            ds.setColor(linkColor);
        }
    }
}
