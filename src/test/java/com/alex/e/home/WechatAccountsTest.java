/*
 * Exercises the home 公众号 channel against the stub server: seeded accounts and articles must appear
 * in the channel, on each account's own page and in the 更多 list. Following and unfollowing are
 * checked on the accounts' follower sets in State. Results between pages are handed back by hand
 * through Robolectric shadows.
 */
package com.alex.e.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alex.app.util.UserManager;
import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.CoreApi;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Read official-account articles on the home 公众号 tab and follow an account (更多, type 17). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WechatAccountsTest {

    @After
    public void logOut() {
        // the session lives in statics that outlast the test
        UserManager.logout();
    }

    /**
     * Two accounts with one article each let the test tell one account's page apart from the mixed
     * channel.
     */
    @Test
    public void anAccountShowsItsArticlesAndCanBeFollowed() throws Exception {
        StubServer server = StartHelper.server();
        State st = server.state();
        State.WechatAccount account = st.addWechatAccount("城市日报", "本地新闻每天推送");
        st.addWechatArticle(account, "今日城市要闻");
        State.WechatAccount lake = st.addWechatAccount("湖畔周刊", "湖边的事");
        st.addWechatArticle(lake, "湖畔一周");
        State.User me = st.addUser("公众号读者", "13800000051", "secret51");
        StartHelper.logIn(me);
        // The index settings the server returns carry menu.wechat_article_status 1; the test
        // relies on it for the 公众号 tab it taps next.
        st.config.settingOverrides.put("index", CoreApi.obj("menu", CoreApi.obj("wechat_article_status", 1)));

        // the home tab's 公众号 channel lists the articles, 更多 opens the accounts to follow
        Activity main = StartHelper.launchPastStart();
        assertTrue(StartHelper.tap(main, "公众号"));
        main = StartHelper.settle(main, 10, false);
        assertTrue(StartHelper.texts(main).toString(), StartHelper.texts(main).contains("今日城市要闻")
                && StartHelper.texts(main).contains("湖畔一周"));
        // a recommended account's avatar opens that account's own articles
        View avatar = ((ViewGroup) StartHelper.find(main.getWindow().getDecorView(), "城市日报").getParent()).getChildAt(0);
        assertTrue(avatar.performClick());
        Activity one = StartHelper.settle(StartHelper.start(Shadows.shadowOf(main).getNextStartedActivity()), 10, false);
        List<String> texts = StartHelper.texts(one);
        // The account page must show only its own article, so 湖畔一周 must be absent.
        assertTrue(texts.toString(), texts.contains("城市日报") && texts.contains("今日城市要闻") && !texts.contains("湖畔一周"));
        StartHelper.png(one, 1080, 1920, "target/wechat-account.png");

        // main is still usable after the account page started, because Robolectric leaves it
        // running; 更多 is tapped there.
        assertTrue(StartHelper.tap(main, "更多"));
        Activity manage = StartHelper.settle(StartHelper.start(Shadows.shadowOf(main).getNextStartedActivity()), 10, false);
        assertTrue(StartHelper.texts(manage).toString(), StartHelper.texts(manage).contains("城市日报")
                && StartHelper.texts(manage).contains("湖畔周刊"));
        StartHelper.png(manage, 1080, 1920, "target/wechat-accounts.png");
        // 关注 on the 城市日报 row
        View row = (View) ((View) StartHelper.find(manage.getWindow().getDecorView(), "城市日报").getParent()).getParent();
        assertTrue(row.findViewById(R.id.tv_follow).performClick());
        StartHelper.settle(manage, 5);
        // Only the tapped account gains the follower, and the other stays empty.
        assertTrue(account.followers.contains(me.uid) && lake.followers.isEmpty());
    }

    /** An account followed on its own page counts in the list: the one followed before can then be dropped there. */
    @Test
    public void anAccountFollowedOnItsPageLetsTheOtherBeDropped() throws Exception {
        State st = StartHelper.server().state();
        State.WechatAccount city = st.addWechatAccount("山城晨报", "早间新闻");
        st.addWechatArticle(city, "晨间要闻");
        State.WechatAccount lake = st.addWechatAccount("江南周末", "周末去哪");
        st.addWechatArticle(lake, "周末游记");
        State.User me = st.addUser("公众号老读者", "13800000052", "secret52");
        city.followers.add(me.uid);
        StartHelper.logIn(me);
        st.config.settingOverrides.put("index", CoreApi.obj("menu", CoreApi.obj("wechat_article_status", 1)));

        Activity main = StartHelper.launchPastStart();
        assertTrue(StartHelper.tap(main, "公众号"));
        main = StartHelper.settle(main, 10, false);
        assertTrue(StartHelper.tap(main, "更多"));
        Activity manage = StartHelper.settle(StartHelper.start(Shadows.shadowOf(main).getNextStartedActivity()), 10, false);
        // 江南周末's row opens its page, where it is followed
        assertTrue(StartHelper.tapRow(manage, "江南周末"));
        Intent open = Shadows.shadowOf(manage).getNextStartedActivity();
        Activity page = StartHelper.settle(StartHelper.start(open), 10, false);
        assertTrue(page.findViewById(R.id.follow).performClick());
        StartHelper.settle(page, 5, false);
        assertTrue(lake.followers.contains(me.uid));
        // Robolectric does not deliver activity results itself; the page's result code is passed
        // to the list so it can refresh its follow states, with no data.
        Shadows.shadowOf(manage).receiveResult(open, Shadows.shadowOf(page).getResultCode(), null);
        StartHelper.settle(manage, 3, false);

        // back in the list, 已关注 on 山城晨报 drops it
        View row = (View) ((View) StartHelper.find(manage.getWindow().getDecorView(), "山城晨报").getParent()).getParent();
        // On an already followed row the same button unfollows.
        assertTrue(row.findViewById(R.id.tv_follow).performClick());
        StartHelper.settle(manage, 5, false);
        // Dropping one account must leave the follow made on the other account's page in place.
        assertTrue(!city.followers.contains(me.uid) && lake.followers.contains(me.uid));
    }
}
