package com.alex.e.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.weex.WXPageActivity;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Open web and Weex pages from headlines (UrlRouter, WebViewActivity, WXPageActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebLinksTest {

    @Test
    public void anArticleLinkOpensItsPageAndAWeexLinkTheWeexScreen() throws Exception {
        StubServer server = StartHelper.server();
        State.Article article = server.state().addArticle("1", "城市新闻", null);
        server.state().addArticle("1", "互动专题", "https://static.example/weex/special.js");
        String url = server.state().config.apiRoot + "news/show.html?id=" + article.id;

        // a headline opens its page in the app's web screen
        Activity main = HomeTestSupport.openMain();
        assertTrue(StartHelper.tap(main, "城市新闻"));
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity web = StartHelper.start(intent);
        // the page's web view is handed the link (Robolectric's WebView has no engine to render it)
        WebView webView = web.findViewById(R.id.wv_main);
        assertEquals(url, Shadows.shadowOf(webView).getLastLoadedUrl());

        // a Weex link opens the Weex screen; with no renderer its page stays empty, the title bar leads back
        assertTrue(StartHelper.tap(main, "互动专题"));
        intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), intent.getComponent().getClassName());
        Activity weex = StartHelper.settle(StartHelper.start(intent), 5, false);
        StartHelper.png(weex, 1080, 1920, "target/weex-page.png");
        ImageView back = weex.findViewById(R.id.left);
        View title = weex.findViewById(R.id.title), bar = weex.findViewById(R.id.top_bar_parent);
        // back (with its art) and title in the bar that the page's navBar module shows and hides
        assertTrue(back.isShown() && back.getDrawable() != null && title.isShown());
        assertTrue(back.getParent() == bar && title.getParent() == bar);
        back.performClick();
        assertTrue(weex.isFinishing());
    }

    @Test
    public void aLinkWithoutItsUrlOrMiniProgramTypeOpensNothingAndTheAppGoesOn() throws Exception {
        StubServer server = StartHelper.server();
        Application app = RuntimeEnvironment.getApplication();
        for (String[] h : new String[][]{{"网页无地址", "://web-view"}, {"小程序无类型", "portal://?userName=gh_1"}}) {
            State.Article a = server.state().addArticle("1", h[0], null);
            a.viewtype = "urlscheme";
            a.target.put("pageurl", h[1]);
        }
        // a stored session opened by a web-view link that has no url: the main screen shows, nothing more
        HomeTestSupport.openMain();
        StartHelper.signIn("link_reader");
        Intent link = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).setData(Uri.parse("portal://web-view"));
        Activity main = StartHelper.settle(StartHelper.start(link), 30);
        assertTrue(main instanceof MainActivity);
        // headlines with such links open nothing either
        assertTrue(StartHelper.tap(main, "网页无地址"));
        assertTrue(StartHelper.tap(main, "小程序无类型"));
        StartHelper.idle(500);
        assertEquals(null, Shadows.shadowOf(main).getNextStartedActivity());
    }
}
