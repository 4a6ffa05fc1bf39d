package com.alex.e.activity.weibo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.e.StartHelper;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 5: the topic list (type 99) shows the topics weibos carry, and a topic's page shows only its weibos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeiboTopicTest {
    @Test
    public void topicListAndTopicPage() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("话题作者", null, "secret1");
        st.addWeibo(author.uid, "#春游# 油菜花开了").topic = "春游";
        st.addWeibo(author.uid, "今天加班");

        Activity topics = StartHelper.settle(StartHelper.start(
                SimpleActivity.createIntent(RuntimeEnvironment.getApplication(), 99)), 10);
        assertTrue(StartHelper.texts(topics).toString(), StartHelper.texts(topics).toString().contains("春游"));

        Activity page = StartHelper.settle(StartHelper.start(
                WeiboListActivity.createIntent(RuntimeEnvironment.getApplication(), "春游")), 10);
        String texts = StartHelper.texts(page).toString();
        assertTrue(texts + StartHelper.server().log, texts.contains("油菜花开了"));
        assertFalse(texts, texts.contains("今天加班"));
    }
}
