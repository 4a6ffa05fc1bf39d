package com.alex.e.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.alex.app.util.UserManager;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.home.RecommendOfficialAccounts;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job: read an official account's articles (type 43) and subscribe to it (type 17). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WechatAccountsTest {

    @After
    public void logOut() {
        // the session lives in statics that outlast the test
        UserManager.logout();
    }

    @Test
    public void anAccountShowsItsArticlesAndCanBeFollowed() throws Exception {
        StubServer server = StartHelper.server();
        State st = server.state();
        State.WechatAccount account = st.addWechatAccount("城市日报", "本地新闻每天推送");
        st.addWechatArticle(account, "今日城市要闻");
        State.User me = st.addUser("公众号读者", "13800000051", "secret51");
        StartHelper.logIn(me);
        Context ctx = RuntimeEnvironment.getApplication();

        RecommendOfficialAccounts which = new RecommendOfficialAccounts();
        which.mark = account.mark;
        which.name = account.name;
        Activity articles = StartHelper.settle(StartHelper.start(SimpleActivity.createIntentWithParcel(ctx, 43, which)), 10);
        List<String> texts = StartHelper.texts(articles);
        assertTrue(texts.toString(), texts.contains("今日城市要闻"));

        Activity manage = StartHelper.settle(StartHelper.start(SimpleActivity.createIntent(ctx, 17)), 10);
        assertTrue(StartHelper.texts(manage).toString(), StartHelper.texts(manage).contains("城市日报"));
        assertTrue(StartHelper.tap(manage, "关注"));
        StartHelper.settle(manage, 5);
        assertTrue(account.followers.contains(me.uid));
    }
}
