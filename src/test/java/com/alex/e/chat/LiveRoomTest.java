package com.alex.e.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alex.app.util.UserManager;
import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.chat.LiveCommentReplayActivity;
import com.alex.e.activity.chat.LiveVerActivity;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.e.stubserver.LiveApi;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;
import com.alex.e.thirdparty.multi_image_selector.holder.ImageResultHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the home live channel into a room: its comments and image-text posts (a picture opens
 * the viewer), a comment sent over the live websocket (shown once), a red packet grabbed with its
 * password and its result, a free gift given and a paid one left unpaid (the gift sheet stays open);
 * a streamed room plays off wifi after 继续播放, a portrait room takes a comment from its input screen
 * and shows its rankings page; a guest logs in from a room's comment box and then comments.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveRoomTest {

    @Test
    public void fromTheLiveChannelWatchCommentGrabAndGive() throws Exception {
        StubServer server = StartHelper.server();
        State st = server.state();
        State.User me = st.addUser("live_viewer", "13900000311", "secret1");
        State.User fan = st.addUser("live_fan", "13900000312", "secret2");
        st.addChannel("直播", "zhibo", "", 0);
        st.addLive("夜间新闻直播", "", 3);
        State.Live live = st.addLive("周末音乐会直播", "", 1);
        SimpleDateFormat site = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        site.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String started = site.format(new Date()); // the room starts now, in the site's zone as every time it sends
        live.posts.add("舞台已经搭好");
        live.posts.add("乐队开始试音");
        live.postImages.put("乐队开始试音", st.config.apiRoot + "static/live/band.png");
        live.gifts.add(new String[]{"g1", "鲜花", "0", ""});
        live.gifts.add(new String[]{"g2", "火箭", "10.00", ""});
        for (String text : new String[]{"开始了吗", "前排占座"}) {
            State.LiveMessage m = new State.LiveMessage();
            m.id = live.messages.size() + 1;
            m.uid = fan.uid;
            m.name = fan.name;
            m.content = text;
            m.time = State.now();
            live.messages.add(m);
        }

        StartHelper.logIn(me);
        Activity main = StartHelper.launchPastStart();
        assertTrue(StartHelper.tap(main, "直播"));
        main = StartHelper.settle(main, 10);
        assertTrue(StartHelper.texts(main).toString(), StartHelper.texts(main).containsAll(Arrays.asList("周末音乐会直播", "夜间新闻直播", "结束", started)));
        StartHelper.png(main, 1080, 1920, "target/live-list.png");

        assertTrue(StartHelper.tapRow(main, "周末音乐会直播"));
        Activity room = StartHelper.settle(main, 20, false);
        room = StartHelper.settle(StartHelper.start(Shadows.shadowOf(main).getNextStartedActivity()), 20, false);
        assertTrue(room instanceof LiveActivity);
        assertTrue(StartHelper.texts(room).toString(), StartHelper.texts(room).containsAll(Arrays.asList("开始了吗", "前排占座")));

        // a comment goes out over the websocket and shows once, also after the list fetched older ones
        room.findViewById(R.id.iv_keyboard).performClick();
        Activity input = StartHelper.settle(room, 5);
        assertTrue(input instanceof LiveCommentReplayActivity);
        StartHelper.png(input, 1080, 1920, "target/live-input.png");
        ((EditText) input.findViewById(R.id.iv_keyboard)).setText("现场很精彩");
        input.findViewById(R.id.tv_input_title).performClick();
        assertTrue(StartHelper.waitFor(room, "现场很精彩", 10));
        assertEquals(me.uid + " 现场很精彩", live.messages.get(2).uid + " " + live.messages.get(2).content);
        StartHelper.settle(room, 3, false);
        assertEquals(1, Collections.frequency(StartHelper.texts(room), "前排占座"));
        assertEquals(1, Collections.frequency(StartHelper.texts(room), "现场很精彩"));

        // the host hands out a red packet: the badge opens it, the grab shows in the chat, its row shows who got what
        LiveApi.redPack(server, live, "主持人", "恭喜发财", "八八", 1.5, 2.5);
        assertTrue(StartHelper.waitFor(room, "红包", 10));
        assertTrue(StartHelper.tap(room, "红包"));
        StartHelper.settle(room, 3, false);
        StartHelper.png(room, 1080, 1920, "target/live-hongbao.png");
        assertTrue(StartHelper.texts(room).toString(), StartHelper.texts(room).contains("恭喜发财"));
        StartHelper.windows(room).get(StartHelper.windows(room).size() - 1).findViewById(R.id.avatar_left).performClick();
        StartHelper.settle(room, 2, false);
        // the packet asks for its password first
        StartHelper.png(room, 1080, 1920, "target/live-hongbao-password.png");
        assertTrue(StartHelper.texts(room).toString(), StartHelper.texts(room).contains("确定"));
        ((EditText) StartHelper.windows(room).get(StartHelper.windows(room).size() - 1).findViewById(R.id.et_password)).setText("八八");
        assertTrue(StartHelper.tap(room, "确定"));
        assertTrue(StartHelper.texts(room).toString() + server.log, StartHelper.waitFor(room, "live_viewer 领取了主持人的 1.50元红包", 10));
        StartHelper.tap(room, "live_viewer 领取了主持人的 1.50元红包");
        StartHelper.settle(room, 5, false);
        StartHelper.png(room, 1080, 1920, "target/live-hongbao-result.png");
        assertTrue(StartHelper.texts(room).toString(), StartHelper.texts(room).containsAll(Arrays.asList("¥1.50", "已领取1个，剩余1个")));
        StartHelper.windows(room).get(StartHelper.windows(room).size() - 1).findViewById(R.id.iv_close).performClick();
        StartHelper.settle(room, 2, false);

        // gifts: the free one is given at once, the rocket's order stays unpaid
        room.findViewById(R.id.tv_input_title).performClick();
        StartHelper.settle(room, 3, false);
        StartHelper.png(room, 1080, 1920, "target/live-gifts.png");
        assertTrue(StartHelper.texts(room).toString(), StartHelper.texts(room).containsAll(Arrays.asList("鲜花", "免费", "火箭", "10.00元")));
        assertTrue(StartHelper.tap(room, "赠送"));
        assertTrue(StartHelper.waitFor(room, "live_viewer 送了直播间 1个 鲜花", 10));
        room.findViewById(R.id.tv_input_title).performClick();
        StartHelper.settle(room, 3, false);
        assertTrue(StartHelper.tap(room, "火箭"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(StartHelper.tap(room, "赠送"));
        StartHelper.settle(room, 2, false);
        ListView methods = (ListView) StartHelper.row(room, "支付宝支付").getParent();
        methods.performItemClick(methods.getChildAt(0), 0, 0);
        StartHelper.settle(room, 5, false);
        // unpaid: the gift sheet stays open and nothing is given
        assertTrue(sheet.isShowing());
        assertFalse(StartHelper.texts(room).contains("live_viewer 送了直播间 1个 火箭"));

        // the image-text tab: the room's posts
        assertTrue(StartHelper.tap(room, "图文"));
        StartHelper.settle(room, 5, false);
        StartHelper.png(room, 1080, 1920, "target/live-posts.png");
        assertTrue(StartHelper.texts(room).toString(), StartHelper.texts(room).containsAll(Arrays.asList("舞台已经搭好", "乐队开始试音")));
        // a post's picture opens the image viewer
        ((View) StartHelper.row(room, "乐队开始试音").findViewById(R.id.iv_image).getParent()).performClick();
        assertEquals(ImageViewPagerActivity.class.getName(),
                Shadows.shadowOf(room).getNextStartedActivity().getComponent().getClassName());

        // the 详情 tab: when the room plays
        assertTrue(StartHelper.tap(room, "详情"));
        StartHelper.settle(room, 3, false);
        StartHelper.png(room, 1080, 1920, "target/live-detail.png");
        assertTrue(StartHelper.texts(room).toString(), StartHelper.texts(room).contains("直播时间 : " + started));
    }

    @Test
    public void streamedRoomsOpenTheirPlayers() throws Exception {
        State st = StartHelper.server().state();
        State.User me = st.addUser("ver_viewer", "13900000313", "secret1");
        st.addChannel("视频直播", "zhibo", "", 0);
        st.addLive("早间新闻直播", st.config.apiRoot + "static/live/stream.m3u8", 1).joinNum = 12;
        // a portrait room (view_type 2): the landscape screen hands over to LiveVerActivity
        State.Live ver = st.addLive("竖屏直播", st.config.apiRoot + "static/live/ver.m3u8", 1);
        ver.viewType = 2;
        State.LiveMessage m = new State.LiveMessage();
        m.id = 1;
        m.uid = "";
        m.name = "游客";
        m.content = "竖屏来了";
        m.time = State.now();
        ver.messages.add(m);

        StartHelper.logIn(me);
        Activity main = StartHelper.launchPastStart();
        assertTrue(StartHelper.tap(main, "视频直播"));
        main = StartHelper.settle(main, 10);
        assertTrue(StartHelper.tapRow(main, "早间新闻直播"));
        Activity room = StartHelper.settle(main, 20);
        assertTrue(room instanceof LiveActivity);
        // off wifi the player waits; 继续播放 plays and shows the status and the viewer count (12 and this viewer)
        assertTrue(StartHelper.tap(room, "继续播放"));
        StartHelper.settle(room, 2, false);
        StartHelper.png(room, 1080, 1920, "target/live-stream.png");
        assertTrue(StartHelper.texts(room).toString(), StartHelper.texts(room).containsAll(Arrays.asList("直播中", "正在直播", "13")));
        room.finish();
        // under Robolectric every screen is a task root, so a closing one opens the main screen (BaseActivity.redirectToMainIfLoggedIn)
        Shadows.shadowOf(room).getNextStartedActivity();

        assertTrue(StartHelper.tapRow(main, "竖屏直播"));
        Activity verRoom = StartHelper.settle(main, 30);
        assertTrue(verRoom instanceof LiveVerActivity);
        assertTrue(StartHelper.texts(verRoom).toString(), StartHelper.waitFor(verRoom, "游客 竖屏来了", 10));
        StartHelper.png(verRoom, 1080, 1920, "target/live-ver.png");

        // a comment typed in the portrait input goes out and shows in the room
        assertTrue(StartHelper.tap(verRoom, "说点什么..."));
        Activity input = StartHelper.settle(verRoom, 5);
        StartHelper.settle(input, 2, false);
        StartHelper.png(input, 1080, 1920, "target/live-ver-input.png");
        ((EditText) input.findViewById(R.id.comment_text_box)).setText("竖屏好看");
        assertTrue(StartHelper.tap(input, "发送"));
        assertTrue(input.isFinishing());
        assertTrue(StartHelper.texts(verRoom).toString(), StartHelper.waitFor(verRoom, "ver_viewer 竖屏好看", 10));

        // swiped right, the first page holds the rankings
        ((ViewPager) verRoom.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        StartHelper.settle(verRoom, 3, false);
        StartHelper.png(verRoom, 1080, 1920, "target/live-ver-ranks.png");
        assertTrue(StartHelper.texts(verRoom).toString(), StartHelper.texts(verRoom).containsAll(Arrays.asList("领赏榜", "打赏榜", "邀请榜")));
    }

    @Test
    public void aGuestLogsInFromTheRoomAndComments() throws Exception {
        State st = StartHelper.server().state();
        State.User me = st.addUser("live_guest", "13900000314", "secret1");
        st.addChannel("直播", "zhibo", "", 0);
        State.Live live = st.addLive("社区晚会直播", "", 1);
        UserManager.logout();
        Activity main = StartHelper.launchPastStart();
        assertTrue(StartHelper.tap(main, "直播"));
        main = StartHelper.settle(main, 10);
        assertTrue(StartHelper.tapRow(main, "社区晚会直播"));
        StartHelper.settle(main, 20, false);
        Activity room = StartHelper.settle(StartHelper.start(Shadows.shadowOf(main).getNextStartedActivity()), 20, false);
        assertTrue(room instanceof LiveActivity);

        // a guest's tap on the comment box opens the login page; logged in, the room reloads
        room.findViewById(R.id.iv_keyboard).performClick();
        Intent toLogin = Shadows.shadowOf(room).getNextStartedActivity();
        Activity login = StartHelper.start(toLogin);
        login.findViewById(R.id.password_icon).performClick(); // ticks the agreement
        ((EditText) login.findViewById(R.id.phone_edit_login)).setText(me.phone);
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        StartHelper.settle(login, 5, false);
        assertTrue(login.isFinishing());
        Shadows.shadowOf(room).receiveResult(toLogin, Shadows.shadowOf(login).getResultCode(), Shadows.shadowOf(login).getResultIntent());
        StartHelper.settle(room, 5, false);

        // the comment then goes out over the room's websocket
        room.findViewById(R.id.iv_keyboard).performClick();
        Activity input = StartHelper.settle(room, 5);
        assertTrue(input instanceof LiveCommentReplayActivity);
        ((EditText) input.findViewById(R.id.iv_keyboard)).setText("晚会开始了");
        input.findViewById(R.id.tv_input_title).performClick();
        assertTrue(StartHelper.texts(room).toString(), StartHelper.waitFor(room, "晚会开始了", 10));
        assertEquals(me.uid + " 晚会开始了", live.messages.get(live.messages.size() - 1).uid + " " + live.messages.get(live.messages.size() - 1).content);
    }

    @Test
    public void aPictureFromTheRoomsInputGoesOutAndClosesTheInput() throws Exception {
        State st = StartHelper.server().state();
        State.User me = st.addUser("live_painter", "13900000315", "secret1");
        st.addChannel("直播", "zhibo", "", 0);
        State.Live live = st.addLive("书画直播", "", 1);
        StartHelper.logIn(me);
        Activity main = StartHelper.launchPastStart();
        assertTrue(StartHelper.tap(main, "直播"));
        main = StartHelper.settle(main, 10);
        assertTrue(StartHelper.tapRow(main, "书画直播"));
        StartHelper.settle(main, 20, false);
        Activity room = StartHelper.settle(StartHelper.start(Shadows.shadowOf(main).getNextStartedActivity()), 20, false);
        room.findViewById(R.id.iv_keyboard).performClick();
        Activity input = StartHelper.settle(room, 5);
        assertTrue(input instanceof LiveCommentReplayActivity);

        // the tools' 发图片 opens the picker; the picture it hands back is uploaded and sent as its own message
        input.findViewById(R.id.btn_toggle).performClick();
        StartHelper.settle(input, 2, false);
        assertTrue(StartHelper.tap(input, "发图片"));
        File picture = new File(input.getFilesDir(), "painting.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.shadows.ShadowEnvironment.setIsExternalStorageLegacy(true);
        ImageResultHolder.getInstance().deliver(new java.util.ArrayList<>(Collections.singletonList(picture.getAbsolutePath())));
        assertTrue(StartHelper.waitFor(() -> !live.messages.isEmpty(), 10));
        assertTrue(live.messages.get(0).imageUrl, live.messages.get(0).imageUrl.endsWith(".png"));
        StartHelper.settle(input, 2, false);
        assertTrue(input.isFinishing());
    }
}
