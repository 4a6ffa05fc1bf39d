/*
 * Drives the app under Robolectric against an in-process stub server whose State is seeded
 * directly by each test. A test then reaches a special topic in one of two ways: through a share
 * code placed on the clipboard and offered at start, or through a 专题 headline on the home tab. It
 * asserts on both the rendered texts and the server-side State, covering visit counts, group
 * membership and the paging log.
 */
package com.alex.e.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alex.app.util.UserManager;
import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.bbs.ThreadPublishActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Read a special topic (HomeSpecialActivity, or the older SimpleActivity type 89) and join its group to post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpecialTopicTest {

    /**
     * Runs after every test, pass or fail, so a user logged in by one test is not still logged in
     * when the next test starts.
     */
    @After
    public void logOut() {
        UserManager.logout();
    }

    @Test
    public void aPastedTopicCodeOpensTheTopicAndItsGroupCanBeJoinedToPost() throws Exception {
        // The State returned here is live, so counters and sets on it can be read after the app
        // has acted.
        StubServer server = StartHelper.server();
        State st = server.state();
        State.User author = st.addUser("专题作者", "13800000061", "secret61");
        State.User me = st.addUser("专题读者", "13800000063", "secret63");
        State.Special special = st.addSpecial("城市夜景专题", "一起拍夜景");
        // The group belongs to the author, so the reader starts outside it; that is what makes
        // posting ask to join first.
        special.groupId = st.addWeiboGroup("夜拍圈", author.uid).id;
        // Any existing forum will do, so the first key of the forum map is taken.
        String fid = st.forums.keySet().iterator().next();
        special.tids.add(st.addTopic(fid, author.uid, "江边夜色", "图").tid);
        special.tids.add(st.addTopic(fid, author.uid, "桥上灯光", "图").tid);
        // The code is pasted with trailing words, so the start screen must find it inside a longer
        // clipboard text rather than match the whole clip.
        String code = st.addCopyCode("zt-info", special.id);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("share", code + " 复制这段话打开"));
        // Logging in before launch means the start screen already sees the reader's session.
        StartHelper.logIn(me);

        // the start finds the code and offers the topic; 打开 opens it
        Activity main = StartHelper.launchPastStart();
        // Passing the screen texts as the message prints what was visible if the 打开 button is
        // missing.
        assertTrue(StartHelper.texts(main).toString(), StartHelper.tap(main, "打开"));
        // Robolectric does not start activities itself, so the intent fired by the tap is popped
        // here and started by hand.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        Activity topic = StartHelper.settle(StartHelper.start(intent), 10, false);
        List<String> texts = StartHelper.texts(topic);
        assertTrue(texts.toString(), texts.contains("城市夜景专题") && texts.contains("江边夜色") && texts.contains("桥上灯光"));
        // Exactly one visit shows that opening the topic reported the view once, not once per
        // refresh.
        assertEquals(1, special.visits);
        // A 1080x1920 image matches the configured 360x640dp screen at xxhdpi, since 360*3=1080
        // and 640*3=1920.
        StartHelper.png(topic, 1080, 1920, "target/special-topic.png");

        // posting to the topic asks to join its group first
        assertTrue(topic.findViewById(R.id.iv_pblish).performClick());
        StartHelper.settle(topic, 5, false);
        // 确定 accepts the join prompt; without it no publish page would follow.
        assertTrue(StartHelper.texts(topic).toString(), StartHelper.tap(topic, "确定"));
        StartHelper.settle(topic, 5, false);
        // Membership is read from the server's group, proving the join request reached the stub.
        assertTrue(st.weiboGroups.get(special.groupId).members.contains(me.uid));
        assertEquals(ThreadPublishActivity.class.getName(),
                Shadows.shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLongTopicEndsItsListAtTheLastPage() throws Exception {
        StubServer server = StartHelper.server();
        State st = server.state();
        State.User author = st.addUser("专题作者三", "13800000064", "secret64");
        State.Special special = st.addSpecial("古城老街专题", "老街的故事");
        String fid = st.forums.keySet().iterator().next();
        // Fourteen threads are added so the list needs more than one page, which makes the end of
        // the list reachable by paging.
        for (int i = 1; i <= 14; i++) special.tids.add(st.addTopic(fid, author.uid, "老街故事" + i, "文").tid);
        String code = st.addCopyCode("zt-info", special.id);
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("share", code + " 复制这段话打开"));

        Activity main = StartHelper.launchPastStart();
        assertTrue(StartHelper.texts(main).toString(), StartHelper.tap(main, "打开"));
        Activity topic = StartHelper.settle(StartHelper.start(Shadows.shadowOf(main).getNextStartedActivity()), 10, false);
        // The log size is recorded after the first page loads, so callsSince counts only the
        // paging calls made below.
        int calls = server.log.size();
        // paging down to the end and on: the list says it has no more and asks no page past the end again
        RecyclerView list = topic.findViewById(R.id.recycler_view);
        // Four scrolls to the last item go past the end: the early ones load further pages, and
        // the later ones must ask nothing more.
        for (int i = 0; i < 4; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            StartHelper.settle(topic, 5, false);
        }
        String paged = StartHelper.callsSince(calls);
        // With limit -1 the split keeps a trailing empty piece, so pieces minus one always equals
        // the number of matches; for example "a X b X" gives 3 pieces and 2 matches.
        assertEquals(paged, 1, paged.split("zt.info2022 -> page_end", -1).length - 1);
        // The list's footer says there is no more, confirming the end state is shown as well as
        // kept.
        assertTrue(StartHelper.texts(topic).toString(), StartHelper.texts(topic).contains("没有更多了"));
    }

    @Test
    public void aZhuantiHeadlineOnTheHomeTabOpensTheTopicAndItsThread() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("专题作者二", "13800000062", "secret62");
        State.Special special = st.addSpecial("湖畔春游专题", "春天去湖边走走");
        String fid = st.forums.keySet().iterator().next();
        String tid = st.addTopic(fid, author.uid, "湖边踏青", "文").tid;
        special.tids.add(tid);
        // a headline of the 专题 kind
        State.Article headline = st.addArticle("1", "湖畔春游", null);
        // The viewtype and the zhuantiid target are what route this headline to the topic page
        // rather than to an article.
        headline.viewtype = "zhuanti_info";
        headline.target.put("zhuantiid", special.id);

        // No login here: this path needs no session to show the topic and its thread.
        Activity main = HomeTestSupport.openMain();
        assertTrue(StartHelper.texts(main).toString(), StartHelper.tap(main, "湖畔春游"));
        Activity page = StartHelper.settle(StartHelper.start(Shadows.shadowOf(main).getNextStartedActivity()), 10);
        // This route opens the topic in SimpleActivity, whose title view carries the topic name
        // checked next.
        assertTrue(page instanceof SimpleActivity);
        assertEquals("湖畔春游专题", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertTrue(StartHelper.texts(page).toString(), StartHelper.texts(page).contains("湖边踏青"));
        StartHelper.png(page, 1080, 1920, "target/special-zhuanti.png");

        assertTrue(StartHelper.tap(page, "湖边踏青"));
        Intent opened = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ThreadActivity.class.getName(), opened.getComponent().getClassName());
        // The tid extra must match the seeded thread, so the tap opens that exact thread.
        assertEquals(tid, opened.getStringExtra("tid"));
    }
}
