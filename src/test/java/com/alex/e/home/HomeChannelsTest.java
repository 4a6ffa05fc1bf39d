package com.alex.e.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.CoreApi;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;
import com.alex.e.view.adv.HomePostFlashView;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Browse the home channels of tab 0: headlines paged, the 公众号, 原创 and 活动 channels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeChannelsTest {

    @Test
    public void homeTabShowsTheChannelsAndPagesTheHeadlines() throws Exception {
        StubServer server = StartHelper.server();
        State st = server.state();
        // Twelve headlines in one category, so they don't fit on one page. Article 1 only shows up
        // after paging, which is what the scroll below checks.
        for (int i = 1; i <= 12; i++) st.addArticle("1", "头条新闻" + i, null);
        // the site shows the official-account tab; two more channels with their own items
        st.config.settingOverrides.put("index", CoreApi.obj("menu", CoreApi.obj("wechat_article_status", 1)));
        State.WechatAccount account = st.addWechatAccount("城市日报", "本地新闻");
        st.addWechatArticle(account, "公众号文章甲");
        State.Article wx = st.addWechatArticle(account, "公众号文章乙");
        // Created alongside the headlines with no picture. Its pics link is set only after the
        // home screen has loaded, so the first headline screenshot is taken without it.
        State.Article recommended = st.addArticle("1", "推荐新闻", null);
        st.addChannel("活动", "activity", "0", 0);
        st.addActivity("亲子", "周末亲子游");
        st.addActivity("运动", "湖边夜跑");
        st.addChannel("原创", "original_article", "0", 0);
        st.addOriginal("", "本站原创报道");

        Activity main = HomeTestSupport.openMain();
        List<String> texts = StartHelper.texts(main);
        // the fixed headline and official-account tabs lead, then the server's channels
        assertTrue(texts.toString(), texts.indexOf("头条") < texts.indexOf("公众号") && texts.indexOf("公众号") < texts.indexOf("推荐"));
        assertTrue(texts.toString(), texts.contains("本地") && texts.contains("活动") && texts.contains("原创"));
        // newest first: the first page holds article 12, not article 1
        assertTrue(texts.toString(), texts.contains("头条新闻12") && texts.contains("头条新闻11") && !texts.contains("头条新闻1"));
        StartHelper.png(main, 1080, 1920, "target/home-headlines.png");
        // given a picture, the recommended article becomes a slide of its channel's banner (ppt_infos)
        recommended.pics = st.config.apiRoot + "static/slide/1.png";

        // Scroll, let the next page load, then scroll again over the longer list. A single pass
        // only reaches the end of the first page.
        HomeTestSupport.scrollListsToEnd(main.getWindow().getDecorView());
        main = StartHelper.settle(main, 10);
        HomeTestSupport.scrollListsToEnd(main.getWindow().getDecorView());
        main = StartHelper.settle(main, 5);
        assertTrue(StartHelper.texts(main).toString(), StartHelper.texts(main).contains("头条新闻1"));

        assertTrue(StartHelper.tap(main, "公众号"));
        main = StartHelper.settle(main, 10, false);
        texts = StartHelper.texts(main);
        assertTrue(texts.toString(), texts.contains("公众号文章甲") && texts.contains("公众号文章乙"));
        StartHelper.png(main, 1080, 1920, "target/home-wechat.png");
        // opening an article counts its read
        assertTrue(StartHelper.tap(main, "公众号文章乙"));
        // The read is counted by a request that reaches the stub server later than the tap, so
        // wait for it before asserting exactly one.
        StartHelper.waitFor(() -> wx.hits != 0, 5);
        assertEquals(1, wx.hits);
        // Takes the article screen's intent off the queue, so later getNextStartedActivity calls
        // on main don't return it.
        Shadows.shadowOf(main).getNextStartedActivity();

        assertTrue(StartHelper.tap(main, "活动"));
        main = StartHelper.settle(main, 10, false);
        texts = StartHelper.texts(main);
        assertTrue(texts.toString(), texts.contains("周末亲子游") && texts.contains("湖边夜跑") && texts.contains("亲子"));
        // Gives the pictures time to load before the screenshot.
        StartHelper.idle(1000);
        StartHelper.png(main, 1080, 1920, "target/home-activities.png");

        assertTrue(StartHelper.tap(main, "原创"));
        main = StartHelper.settle(main, 10, false);
        StartHelper.idle(1000);
        assertTrue(StartHelper.texts(main).toString(), StartHelper.texts(main).contains("本站原创报道"));
        StartHelper.png(main, 1080, 1920, "target/home-originals.png");

        // the 推荐 channel lists its own category's news
        assertTrue(StartHelper.tap(main, "推荐"));
        main = StartHelper.settle(main, 10, false);
        StartHelper.idle(1000);
        assertTrue(StartHelper.texts(main).toString(), StartHelper.texts(main).contains("推荐新闻"));
        // its banner shows the slide's picture, fetched from the server, not the grey placeholder
        ImageView slide = (ImageView) ((ViewGroup) HomeTestSupport.shown(main.getWindow().getDecorView(), HomePostFlashView.class)
                .findViewById(R.id.vp)).getChildAt(0);
        // The server log is the failure message, so a missing picture shows which requests were
        // made.
        assertTrue(StartHelper.server().log.toString(), StartHelper.waitFor(() -> slide.getDrawable() instanceof GlideBitmapDrawable, 5));
        assertTrue(StartHelper.server().log.toString().contains("GET /static/slide/1.png"));
        StartHelper.png(main, 1080, 1920, "target/home-recommend.png");
    }
}
