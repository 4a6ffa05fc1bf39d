package com.alex.e.activity.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.e.StartHelper;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A weibo's page (type 37), from a card of the 随拍 tab, shows it with its comments; a reply typed in the reply screen its comment opens is posted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeiboDetailTest {
    @Test
    public void readAndComment() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("作者", null, "secret1");
        State.Weibo w = st.addWeibo(author.uid, "雨后的石板路");
        w.tagid = "2";
        st.addComment(w.mid, author.uid, null, "沙发");
        State.User me = StartHelper.signIn("读者");

        // from the start: a card on the 随拍 tab opens the weibo's detail (type 37)
        MainActivity main = StartHelper.openTab(2);
        assertTrue(StartHelper.tapRow(main, "雨后的石板路"));
        Activity detail = StartHelper.settle(main, 10);
        assertEquals(SimpleActivity.class, detail.getClass());
        StartHelper.png(detail, 1080, 1920, "target/weibo-detail.png");
        String texts = StartHelper.texts(detail).toString();
        assertTrue(texts + StartHelper.server().log, texts.contains("雨后的石板路"));
        assertTrue(texts, texts.contains("沙发"));

        // the page's reply entry: a tap on the author's comment opens the reply screen
        for (String row : StartHelper.texts(detail)) if (row.endsWith("沙发")) assertTrue(StartHelper.tapRow(detail, row));
        WeiboReplyActivity reply = (WeiboReplyActivity) StartHelper.start(Shadows.shadowOf(detail).getNextStartedActivity());
        reply.presenter.getInputEdit().setText("真好看");
        reply.presenter.getCounter().performClick();
        StartHelper.settle(reply, 10);

        assertEquals(2, w.comments.size());
        assertEquals("真好看", w.comments.get(1).content);
        assertEquals(me.uid, w.comments.get(1).uid);
        assertTrue(reply.isFinishing());
    }

    @Test
    public void aCommentCanBeSentAgainAfterAnExpiredLogin() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("作者二", null, "secret1");
        State.Weibo w = st.addWeibo(author.uid, "湖边的晚霞");
        w.tagid = "2";
        st.addComment(w.mid, author.uid, null, "板凳");
        State.User me = StartHelper.signIn("读者二");

        MainActivity main = StartHelper.openTab(2);
        assertTrue(StartHelper.tapRow(main, "湖边的晚霞"));
        Activity detail = StartHelper.settle(main, 10);
        for (String row : StartHelper.texts(detail)) if (row.endsWith("板凳")) assertTrue(StartHelper.tapRow(detail, row));
        WeiboReplyActivity reply = (WeiboReplyActivity) StartHelper.start(Shadows.shadowOf(detail).getNextStartedActivity());
        reply.presenter.getInputEdit().setText("真美");
        // the login was ended from another device meanwhile: the send is refused; logged in again, it goes out
        st.dropKeys(me.uid);
        reply.presenter.getCounter().performClick();
        StartHelper.settle(reply, 10, false);
        assertEquals(1, w.comments.size());
        StartHelper.logIn(me);
        reply.presenter.getCounter().performClick();
        StartHelper.settle(reply, 10, false);

        assertEquals(2, w.comments.size());
        assertEquals("真美", w.comments.get(1).content);
    }

    /** A delete of one's own comment that the server refuses (the login ended meanwhile) leaves the comment on the page. */
    @Test
    public void aRefusedCommentDeleteKeepsTheComment() throws Exception {
        State st = StartHelper.server().state();
        State.Weibo w = st.addWeibo(st.addUser("作者三", null, "secret1").uid, "桥头的老树");
        w.tagid = "2";
        State.User me = StartHelper.signIn("读者三");
        st.addComment(w.mid, me.uid, null, "我的评论");

        MainActivity main = StartHelper.openTab(2);
        assertTrue(StartHelper.tapRow(main, "桥头的老树"));
        Activity detail = StartHelper.settle(main, 10);
        st.dropKeys(me.uid);
        for (String row : StartHelper.texts(detail)) if (row.endsWith("我的评论")) assertTrue(StartHelper.row(detail, row).performLongClick());
        StartHelper.settle(detail, 2, false);
        assertTrue(StartHelper.tap(detail, "确定"));
        StartHelper.settle(detail, 5, false);

        assertEquals(1, w.comments.size());
        assertTrue(StartHelper.texts(detail).toString(), StartHelper.texts(detail).stream().anyMatch(t -> t.endsWith("我的评论")));
    }
}
