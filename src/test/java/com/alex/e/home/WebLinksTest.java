package com.alex.e.home;

import static org.junit.Assert.assertEquals;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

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
        // the page's web view is handed the link (Robolectric's WebView has no engine to render it)
        WebView webView = web.findViewById(R.id.wv_main);
        assertEquals(url, Shadows.shadowOf(webView).getLastLoadedUrl());

        Intent weex = UrlRouter.buildIntent(ctx, "https://static.example/weex/special.js");
        assertEquals(WXPageActivity.class.getName(), weex.getComponent().getClassName());
    }
}
