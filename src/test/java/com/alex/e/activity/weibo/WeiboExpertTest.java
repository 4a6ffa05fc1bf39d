package com.alex.e.activity.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The expert list (type 100) ranks the posting users, follows one, and a category (type 55) keeps its tag's users. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeiboExpertTest {
    @Test
    public void expertsFollowAndCategory() throws Exception {
        State st = StartHelper.server().state();
        State.User me = StartHelper.signIn("看客");
        State.User cook = st.addUser("美食达人", null, "secret1");
        State.User walker = st.addUser("风景达人", null, "secret1");
        // The cook has two posts against the walker's one, which ranks the cook first and gives
        // "发布了2条动态".
        st.addWeibo(cook.uid, "红烧肉").tagid = "2";
        st.addWeibo(cook.uid, "小笼包").tagid = "2";
        st.addWeibo(walker.uid, "山顶日出").tagid = "3";

        // from the start: the 随拍 tab's top banner of type talent opens the experts (type 100)
        st.weiboTopGames.add(new String[]{st.config.apiRoot + "static/banner/talent.png", "", "talent"});
        MainActivity main = StartHelper.openTab(2);
        WeiboTestSupport.tabView(main).findViewById(R.id.iv_1).performClick();
        Activity experts = StartHelper.settle(main, 10);
        assertEquals(SimpleActivity.class, experts.getClass());
        StartHelper.png(experts, 1080, 1920, "target/weibo-experts.png");
        String texts = StartHelper.texts(experts).toString();
        // The cook must be listed, and before the walker.
        assertTrue(texts, texts.indexOf("美食达人") >= 0 && texts.indexOf("美食达人") < texts.indexOf("风景达人"));
        assertTrue(texts, texts.contains("发布了2条动态"));

        // The first "关注" button is the first-ranked user's.
        assertTrue(StartHelper.tap(experts, "关注"));
        // The follow is answered asynchronously, so the test waits up to 10 for the button to read
        // 已关注.
        assertTrue(StartHelper.waitFor(experts, "已关注", 10));
        assertTrue(st.isFollowing(me.uid, cook.uid));
        // Only the first-ranked user is followed.
        assertFalse(st.isFollowing(me.uid, walker.uid));

        // A category of the header opens that tag's experts.
        assertTrue(StartHelper.tapRow(experts, "美食"));
        Activity category = StartHelper.settle(experts, 10);
        texts = StartHelper.texts(category).toString();
        assertTrue(texts, texts.contains("美食达人"));
        // The category keeps only its tag's users, so the walker is absent.
        assertFalse(texts, texts.contains("风景达人"));
    }
}
