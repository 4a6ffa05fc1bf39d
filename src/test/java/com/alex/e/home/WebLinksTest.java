package com.alex.e.home;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Job: open web and Weex pages from links (UrlRouter, WebViewActivity, WXPageActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WebLinksTest {

    @Test
    public void anArticleLinkOpensItsPageAndAWeexLinkTheWeexScreen() throws Exception {
        StubServer server = StartHelper.server();
        State.Article article = server.state().addArticle("1", "城市新闻", null);
        String url = server.state().config.apiRoot + "news/show.html?id=" + article.id;
        Context ctx = RuntimeEnvironment.getApplication();

        // a headline opens its page in the app's web screen
        Activity main = HomeTestSupport.openMain();
        assertTrue(StartHelper.tap(main, "城市新闻"));
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity web = StartHelper.start(intent);
        // the page's web view is handed the link (Robolectric's WebView has no engine to render it)
        WebView webView = web.findViewById(R.id.wv_main);
        assertEquals(url, Shadows.shadowOf(webView).getLastLoadedUrl());

        Intent weex = UrlRouter.buildIntent(ctx, "https://static.example/weex/special.js");
        assertEquals(WXPageActivity.class.getName(), weex.getComponent().getClassName());
    }
}
