package com.alex.e.activity.weibo;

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

/** Job 1: the hot weibo list (type 105) shows the posts the server holds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeiboFeedTest {
    @Test
    public void hotListShowsPosts() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("拍客", null, "secret1");
        st.addWeibo(author.uid, "湖边的晚霞");
        st.addWeibo(author.uid, "新开的面馆");

        Activity a = StartHelper.settle(StartHelper.start(
                SimpleActivity.createIntent(RuntimeEnvironment.getApplication(), 105)), 10);

        String texts = StartHelper.texts(a).toString();
        assertTrue(texts, texts.contains("湖边的晚霞"));
        assertTrue(texts, texts.contains("新开的面馆"));
    }
}
