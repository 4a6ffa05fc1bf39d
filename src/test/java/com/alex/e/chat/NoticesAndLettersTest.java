package com.alex.e.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.ChatApi;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the message tab's notice rows: reply notices (with what they answer), system
 * notices, a friend request agreed, wallet notices, and a site letter read and answered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NoticesAndLettersTest {

    /**
     * Every notice kind is seeded for one reader, each reached through its own row of the message
     * tab.
     */
    @Test
    public void noticeRowsOfTheMessageTabAndAnswerALetter() throws Exception {
        StubServer server = StartHelper.server();
        State st = server.state();
        State.User me = st.addUser("notice_reader", "13900000321", "secret1");
        State.User bob = st.addUser("letter_writer", "13900000322", "secret2");
        State.User carol = st.addUser("new_friend", "13900000323", "secret3");
        State.Forum forum = st.addForum("生活", "闲聊");
        State.Topic topic = st.addTopic(forum.fid, me.uid, "周末去哪儿玩", "求推荐");
        State.Reply reply = st.addReply(topic.tid, bob.uid, "去湿地公园吧");
        // The notice carries the reply's pid, so its row can show the topic it answers,
        // "主题：周末去哪儿玩".
        st.addNotice(me.uid, bob.uid, ChatApi.THREAD_REPLY, "去湿地公园吧", topic.tid).pid = reply.pid;
        // System and wallet notices have no sender.
        st.addNotice(me.uid, null, ChatApi.SYSTEM, "您的帖子已被推荐到首页", null);
        st.addNotice(me.uid, null, ChatApi.SYSTEM, "论坛将于周日凌晨维护", null);
        st.addNotice(me.uid, carol.uid, ChatApi.FRIEND_REQUEST, "我是你的邻居", null);
        st.addNotice(me.uid, null, ChatApi.MONEY, "您的红包已退回钱包", null);
        // Only bob's letter is kept, because its replies are checked after the answer.
        State.Letter letter = st.addLetter(bob.uid, me.uid, "周末聚会", "周六一起吃饭吗");
        st.addLetter(carol.uid, me.uid, "借书", "那本书看完了吗");

        StartHelper.logIn(me);
        Activity main = StartHelper.launchPastStart();
        assertTrue(StartHelper.tap(main, "消息"));
        StartHelper.settle(main, 5);
        StartHelper.png(main, 1080, 1920, "target/notice-tab.png");

        // Each screen is finished before the next row is tapped, so the tap finds that row on
        // main.
        Activity replies = open(main, "回帖通知");
        StartHelper.png(replies, 1080, 1920, "target/notice-replies.png");
        assertTrue(StartHelper.texts(replies).toString(), StartHelper.texts(replies).containsAll(Arrays.asList("letter_writer", "去湿地公园吧", "主题：周末去哪儿玩")));
        replies.finish();

        Activity system = open(main, "系统通知");
        assertTrue(StartHelper.texts(system).toString(), StartHelper.texts(system).containsAll(Arrays.asList("您的帖子已被推荐到首页", "论坛将于周日凌晨维护")));
        system.finish();

        Activity requests = open(main, "好友通知");
        StartHelper.png(requests, 1080, 1920, "target/notice-friends.png");
        assertTrue(StartHelper.texts(requests).toString(), StartHelper.texts(requests).containsAll(Arrays.asList("new_friend", "我是你的邻居")));
        assertTrue(StartHelper.tap(requests, "同意"));
        StartHelper.settle(requests, 5, false);
        // Agreeing must reach the server and make the two friends there.
        assertTrue(st.areFriends(me.uid, carol.uid));
        requests.finish();

        Activity wallet = open(main, "钱包通知");
        StartHelper.png(wallet, 1080, 1920, "target/notice-wallet.png");
        assertTrue(StartHelper.texts(wallet).toString(), StartHelper.texts(wallet).containsAll(Arrays.asList("钱包通知", "您的红包已退回钱包")));
        wallet.finish();

        Activity letters = open(main, "站内短信");
        StartHelper.png(letters, 1080, 1920, "target/notice-letters.png");
        assertTrue(StartHelper.texts(letters).toString(), StartHelper.texts(letters).containsAll(Arrays.asList("letter_writer", "周六一起吃饭吗", "new_friend", "那本书看完了吗")));
        assertTrue(StartHelper.tapRow(letters, "周六一起吃饭吗"));
        Activity detail = StartHelper.settle(letters, 10);
        assertTrue(StartHelper.texts(detail).toString(), StartHelper.texts(detail).contains("周六一起吃饭吗"));
        ((EditText) detail.findViewById(R.id.et_content)).setText("好的，不见不散");
        detail.findViewById(R.id.tv_send).performClick();
        StartHelper.settle(detail, 10, false);
        StartHelper.png(detail, 1080, 1920, "target/notice-letter.png");
        // The letter already held one entry before the answer. The answer is entry 1, as {uid,
        // text}.
        assertEquals(2, letter.replies.size());
        assertEquals(me.uid + " 好的，不见不散", letter.replies.get(1)[0] + " " + letter.replies.get(1)[1]);
        assertTrue(StartHelper.texts(detail).toString(), StartHelper.texts(detail).contains("好的，不见不散"));
    }

    /** Taps the message tab's notice row and settles on the screen it opens. */
    private static Activity open(Activity main, String row) throws Exception {
        // The row text is the failure message, naming the row that was not found.
        assertTrue(row, StartHelper.tap(main, row));
        return StartHelper.settle(main, 10);
    }
}
