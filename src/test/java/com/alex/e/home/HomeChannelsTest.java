package com.alex.e.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.e.StartHelper;
import com.alex.e.stubserver.StubServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job: browse the home channels of tab 0, the headline list paged from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeChannelsTest {

    @Test
    public void homeTabShowsTheChannelsAndPagesTheHeadlines() throws Exception {
        StubServer server = StartHelper.server();
        for (int i = 1; i <= 12; i++) server.state().addArticle("1", "头条新闻" + i, null);

        Activity main = HomeTestSupport.openMain();
        List<String> texts = StartHelper.texts(main);
        // the fixed headline tab, then the server's channels
        assertTrue(texts.toString(), texts.contains("头条") && texts.contains("推荐") && texts.contains("本地"));
        // newest first: the first page holds article 12, not article 1
        assertTrue(texts.toString(), texts.contains("头条新闻12") && !texts.contains("头条新闻1"));

        HomeTestSupport.scrollListsToEnd(main.getWindow().getDecorView());
        main = StartHelper.settle(main, 10);
        HomeTestSupport.scrollListsToEnd(main.getWindow().getDecorView());
        main = StartHelper.settle(main, 5);
        assertTrue(StartHelper.texts(main).toString(), StartHelper.texts(main).contains("头条新闻1"));
    }
}
