package com.alex.e.activity.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The topic lists (types 99, 28) show the topics weibos carry, a topic's page shows its weibos; an account topic's page links to its experts (type 95). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeiboTopicTest {
    @Test
    public void topicListsPageAndExperts() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("话题作者", null, "secret1");
        State.Weibo spring = st.addWeibo(author.uid, "#春游# 油菜花开了");
        spring.topic = "春游";
        spring.tagid = "2";
        // This weibo has no topic and must not appear on the topic page.
        st.addWeibo(author.uid, "今天加班");

        // from the start: the 随拍 tab's top banner of type topic opens the topic list (type 99)
        st.weiboTopGames.add(new String[]{st.config.apiRoot + "static/banner/topic.png", "", "topic"});
        MainActivity main = StartHelper.openTab(2);
        WeiboTestSupport.tabView(main).findViewById(R.id.iv_1).performClick();
        Activity topics = StartHelper.settle(main, 10);
        assertTrue(StartHelper.texts(topics).toString(), StartHelper.texts(topics).contains("#春游#"));
        StartHelper.png(topics, 1080, 1920, "target/weibo-topic-list.png");
        // the list's search header: 动态 opens type 28
        assertTrue(StartHelper.tap(topics.getWindow().getDecorView(), "动态"));
        // The 热门话题 page must also list 春游; the row tap below is made on the first list, not on
        // this page.
        Activity hot = StartHelper.settle(topics, 10);
        assertTrue(StartHelper.texts(hot).toString(), StartHelper.texts(hot).contains("热门话题") && StartHelper.texts(hot).toString().contains("春游"));

        // A tap on the topic row opens its page.
        assertTrue(StartHelper.tapRow(topics, "#春游#"));
        Intent open = Shadows.shadowOf(topics).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(WeiboListActivity.class.getName(), open.getComponent().getClassName());
        Activity page = StartHelper.settle(StartHelper.start(open), 10);
        String texts = StartHelper.texts(page).toString();
        assertTrue(texts + StartHelper.server().log, texts.contains("油菜花开了"));
        assertTrue(texts, texts.contains("#春游#"));
        assertFalse(texts, texts.contains("今天加班"));
        // The row's share control opens the praise/reply/share popup; its praise reaches the server.
        State.User fan = st.addUser("看客", "13800000000", "secret1");
        StartHelper.logIn(fan);
        page.findViewById(R.id.iv_share).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lly_praise).performClick();
        // The praise counts only once the server records the fan in likedBy.
        assertTrue(StartHelper.server().log.toString(), StartHelper.waitFor(() -> spring.likedBy.contains(fan.uid), 10));
        assertTrue(StartHelper.texts(StartHelper.settle(page, 5, false)).toString().contains("油菜花开了"));

        // Run as an account, the topic's page heads with its posters; a tap on them opens its experts (type 95).
        st.weiboAccountTopics.add("春游");
        Activity account = StartHelper.settle(StartHelper.start(open), 10);
        texts = StartHelper.texts(account).toString();
        // One person took part; the 春游 weibo has no pictures, hence 0张照片.
        assertTrue(texts, texts.contains("1人参加 · 0张照片") && texts.contains("油菜花开了"));
        // its 最新/最热 strip: the selected title stands out from the strip
        View strip = account.findViewById(R.id.indicator);
        // The strip's background must be a plain colour for this comparison.
        int stripColour = ((android.graphics.drawable.ColorDrawable) strip.getBackground()).getColor();
        assertNotEquals(stripColour, ((android.widget.TextView) StartHelper.find(strip, "最新")).getCurrentTextColor());
        StartHelper.png(account, 1080, 1920, "target/weibo-topic-account.png");
        // no publish tip was set here: its dark bar stays hidden
        assertFalse(account.findViewById(R.id.tip_layout).isShown());
        // and the publish button keeps to the row's right end
        View row = account.findViewById(R.id.root2);
        // The button's right edge must meet the row's padded right edge.
        assertEquals(row.getWidth() - row.getPaddingRight(), account.findViewById(R.id.publish_button).getRight());
        account.findViewById(R.id.ll_images).performClick();
        Activity experts = StartHelper.settle(account, 10);
        assertEquals(SimpleActivity.class, experts.getClass());
        texts = StartHelper.texts(experts).toString();
        assertTrue(texts, texts.contains("话题作者"));
        // Only the author's weibo carrying 春游 counts; 今天加班 is left out.
        assertTrue(texts, texts.contains("发布了1条动态"));
        StartHelper.png(experts, 1080, 1920, "target/weibo-topic-experts.png");
    }
}
