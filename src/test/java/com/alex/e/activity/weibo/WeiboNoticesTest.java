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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The weibo notices page (type 39) lists the comments and likes the server holds for the user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeiboNoticesTest {
    @Test
    public void noticesAreListed() throws Exception {
        State st = StartHelper.server().state();
        // The signed-in user owns the weibo, so the notices below are addressed to this user.
        State.User me = StartHelper.signIn("晒图的人");
        State.User fan = st.addUser("路过的粉丝", null, "secret1"), friend = st.addUser("老同学", null, "secret1");
        State.Weibo w = st.addWeibo(me.uid, "江边日落");
        // The comment is stored on the weibo as well as announced as a notice.
        st.addComment(w.mid, fan.uid, null, "拍得真好");
        st.addNotice(me.uid, fan.uid, "weibo_comment", "拍得真好", w.mid);
        // A praise notice carries no text, so only the friend's name can be checked for it.
        st.addNotice(me.uid, friend.uid, "weibo_praise", null, w.mid);

        // From the start: the message tab's 随拍通知 row opens the weibo notices (type 39).
        MainActivity main = StartHelper.openTab(4);
        assertTrue(StartHelper.tap(main.getWindow().getDecorView(), "随拍通知"));
        // settle returns the activity now in front, which must be the notices page, not the main
        // screen.
        Activity page = StartHelper.settle(main, 10);
        assertEquals(SimpleActivity.class, page.getClass());

        String texts = StartHelper.texts(page).toString();
        // The server log is appended so a failed fetch shows which calls were made.
        assertTrue(texts + StartHelper.server().log, texts.contains("路过的粉丝") && texts.contains("拍得真好"));
        assertTrue(texts, texts.contains("老同学"));
    }
}
