package com.alex.e.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.chat.LiveCommentReplayActivity;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 1: a live room opened as its links open it shows the comments, and a comment sent goes out over the live websocket; a room with a stream opens its player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveRoomTest {

    @Test
    public void watchRoomReadAndSendComments() throws Exception {
        StubServer server = StartHelper.server();
        State st = server.state();
        State.User me = st.addUser("live_viewer", "13900000311", "secret1");
        State.User fan = st.addUser("live_fan", "13900000312", "secret2");
        // an image-text room (no stream): the page shows its cover, the comments and the input bar
        State.Live live = st.addLive("周末音乐会直播", "", 1);
        live.imageUrl = st.config.apiRoot + "static/live/cover.png";
        State.LiveMessage first = new State.LiveMessage();
        first.id = 1;
        first.uid = fan.uid;
        first.name = fan.name;
        first.content = "开始了吗";
        first.time = State.now();
        live.messages.add(first);
        Application app = RuntimeEnvironment.getApplication();
        StartHelper.logIn(me);

        Activity room = StartHelper.settle(StartHelper.start(LiveActivity.createIntent(app, live.id)), 20, false);
        assertTrue(StartHelper.texts(room).toString(), StartHelper.texts(room).contains("开始了吗"));

        room.findViewById(R.id.comment_text_box_base_input).performClick();
        Activity input = StartHelper.settle(room, 5);
        assertTrue(input instanceof LiveCommentReplayActivity);
        ((EditText) input.findViewById(R.id.comment_text_box_base_input)).setText("现场很精彩");
        input.findViewById(R.id.tv_send_thread_msg_reply).performClick();

        long end = System.currentTimeMillis() + 10000;
        while (!StartHelper.texts(room).contains("现场很精彩") && System.currentTimeMillis() < end) {
            StartHelper.settle(room, 1, false);
        }
        assertEquals(2, live.messages.size());
        assertEquals(me.uid + " 现场很精彩", live.messages.get(1).uid + " " + live.messages.get(1).content);
        assertTrue(StartHelper.texts(room).toString(), StartHelper.texts(room).contains("现场很精彩"));
    }

    @Test
    public void streamedRoomOpensWithStatusView() throws Exception {
        State st = StartHelper.server().state();
        State.Live live = st.addLive("夜间新闻直播", st.config.apiRoot + "static/live/stream.m3u8", 1);
        Activity room = StartHelper.settle(StartHelper.start(LiveActivity.createIntent(RuntimeEnvironment.getApplication(), live.id)), 20, false);
        assertEquals(View.VISIBLE, room.findViewById(R.id.layout_player_live_status).getVisibility());
    }
}
