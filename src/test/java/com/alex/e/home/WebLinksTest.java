package com.alex.e.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.alex.app.util.UrlRouter;
import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.weex.WXPageActivity;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** Job: open web and Weex pages from links (UrlRouter, WebViewActivity, WXPageActivity). */
@RunWith(RobolectricTestRunner.class)
public class WebLinksTest {

    @Test
    public void anArticleLinkOpensItsPageAndAWeexLinkTheWeexScreen() throws Exception {
        StubServer server = StartHelper.server();
        State.Article article = server.state().addArticle("1", "城市新闻", null);
        String url = server.state().config.apiRoot + "news/show.html?id=" + article.id;
        Context ctx = RuntimeEnvironment.getApplication();

        Intent intent = UrlRouter.buildIntent(ctx, url);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity web = StartHelper.start(intent);
        WebView webView = web.findViewById(R.id.wv_main);
        ShadowWebView shadow = Shadows.shadowOf(webView);
        assertEquals(url, shadow.getLastLoadedUrl());
        // Robolectric's WebView has no engine: fetch the page as the engine does and hand its
        // title to the screen's chrome client.
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        String title = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        shadow.getWebChromeClient().onReceivedTitle(webView, title);
        assertTrue(StartHelper.texts(web).contains("城市新闻"));
        assertEquals(1, article.hits);

        Intent weex = UrlRouter.buildIntent(ctx, "https://static.example/weex/special.js");
        assertEquals(WXPageActivity.class.getName(), weex.getComponent().getClassName());
        Activity page = StartHelper.settle(StartHelper.start(weex), 3);
        // the Weex stand-in has no JS engine: the screen stays open without a rendered page
        assertFalse(page.isFinishing());
    }
}
