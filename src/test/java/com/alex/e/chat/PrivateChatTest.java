/*
 * Covers private messaging against the stub server's IM. Messages are seeded with ChatApi.send
 * before the app starts, the message tab at index 4 lists conversations, and a ChatActivity opened
 * from a row sends text, a picture and a location, each checked as the last entry of st.chats. The
 * picture enters through ImageResultHolder.deliver, the way the picker hands it back; the location
 * screen is started from the intent the chat recorded and its result handed back by hand. The
 * location.fix system property gives the device position for the first test, while the second sets
 * none and checks that the location screen survives 定位.
 */
package com.alex.e.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.chat.ChatActivity;
import com.alex.e.activity.chat.ChatLocationActivity;
import com.alex.e.stubserver.ChatApi;
import com.alex.e.stubserver.CoreApi;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;
import com.alex.e.thirdparty.multi_image_selector.holder.ImageResultHolder;
import com.alex.e.view.keyboard.XhsEmoticonsKeyBoard;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The message tab lists the conversations; in a chat a text goes out and a reply comes in
 * over the IM websocket, a picked picture is uploaded and sent, and the keyboard's 位置 opens the
 * location screen whose answer goes out as a location message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PrivateChatTest {

    @Test
    public void conversationTextPictureAndLocation() throws Exception {
        StubServer server = StartHelper.server();
        State st = server.state();
        State.User me = st.addUser("chat_alice", "13900000301", "secret1");
        State.User bob = st.addUser("chat_bob", "13900000302", "secret2");
        State.User carol = st.addUser("chat_carol", "13900000303", "secret3");
        // Each seeded message goes from the sender's uid to the user's uid with a text body and
        // its own id string.
        ChatApi.send(server, carol.uid, me.uid, "text", CoreApi.obj("text", "明天见"), "c0");
        ChatApi.send(server, bob.uid, me.uid, "text", CoreApi.obj("text", "你好 Alice"), "c1");

        // launched first, then logged in on the login page that a guest's tap on a notice row opens
        Activity main = StartHelper.openTab(4);
        assertTrue(StartHelper.tap(main, "回帖通知"));
        Activity login = StartHelper.settle(main, 10);
        login.findViewById(R.id.password_icon).performClick(); // ticks the agreement
        ((android.widget.EditText) login.findViewById(R.id.phone_edit_login)).setText(me.phone);
        ((android.widget.EditText) login.findViewById(R.id.password_edit)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        StartHelper.settle(login, 5, false);
        assertTrue(login.isFinishing());
        StartHelper.settle(main, 5, false);
        // After login the tab must list both senders, each with its latest text.
        assertTrue(StartHelper.texts(main).toString(), StartHelper.texts(main).containsAll(java.util.Arrays.asList("chat_bob", "你好 Alice", "chat_carol", "明天见")));

        assertTrue(StartHelper.tapRow(main, "chat_bob"));
        Activity chat = StartHelper.settle(main, 10);
        assertTrue(chat instanceof ChatActivity);
        assertTrue(StartHelper.texts(chat).contains("你好 Alice"));

        XhsEmoticonsKeyBoard keyboard = (XhsEmoticonsKeyBoard) chat.findViewById(R.id.keyboard);
        keyboard.getEditText().setText("你好 Bob");
        assertTrue(StartHelper.tap(chat, "发送"));
        StartHelper.settle(chat, 5, false);
        // The sent message is the last stored chat; its content is stored as a JSON text object,
        // compared as a string.
        State.ChatMessage sent = st.chats.get(st.chats.size() - 1);
        assertEquals(me.uid + ">" + bob.uid + " {\"text\":\"你好 Bob\"}", sent.fromUid + ">" + sent.toUid + " " + sent.content);
        // Exactly one 你好 Bob on screen shows the sent message is not listed twice.
        assertEquals(1, Collections.frequency(StartHelper.texts(chat), "你好 Bob"));

        // The reply is pushed from the server while the chat is open, so it can only show through
        // the websocket; waitFor gives it up to 10.
        ChatApi.send(server, bob.uid, me.uid, "text", CoreApi.obj("text", "收到了"), "c2");
        assertTrue(StartHelper.texts(chat).toString(), StartHelper.waitFor(chat, "收到了", 10));
        StartHelper.png(chat, 1080, 1920, "target/chat.png");

        // a picture as the picker hands it back
        assertTrue(StartHelper.tap(chat, "+"));
        StartHelper.settle(chat, 2, false);
        StartHelper.png(chat, 1080, 1920, "target/chat-panel.png");
        assertTrue(StartHelper.texts(chat).toString(), StartHelper.texts(chat).containsAll(java.util.Arrays.asList("图片", "拍照", "位置")));
        assertTrue(StartHelper.tap(chat, "图片"));
        StartHelper.settle(chat, 2, false);
        // A 40×30 PNG is written into the app's files directory to serve as the picked picture.
        File picture = new File(chat.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the app targets SDK 28, so a device keeps it on legacy external storage and it uploads the
        // picked file itself; Robolectric's Environment says otherwise unless told
        org.robolectric.shadows.ShadowEnvironment.setIsExternalStorageLegacy(true);
        ImageResultHolder.getInstance().deliver(Collections.singletonList(picture.getAbsolutePath()));
        // waitFor polls the predicate; the assertion message then lists the server calls made, via
        // callsSince(0), if the last chat is still not an image.
        StartHelper.waitFor(() -> "image".equals(st.chats.get(st.chats.size() - 1).contentType), 10);
        assertTrue(StartHelper.callsSince(0), "image".equals(st.chats.get(st.chats.size() - 1).contentType));

        // the keyboard's 位置 opens the location screen; its answer goes out as a location message
        Shadows.shadowOf(chat).getNextStartedActivity();
        // The panel may have closed after the picture was sent, so it is reopened only when 位置 is
        // no longer shown.
        if (!StartHelper.texts(chat).contains("位置")) StartHelper.tap(chat, "+");
        assertTrue(StartHelper.tap(chat, "位置"));
        Intent location = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatLocationActivity.class.getName(), location.getComponent().getClassName());
        // the device's fix (the location stand-in's setting): 定位 centres the map on it
        System.setProperty("location.fix", "30.0,120.58,浙江省,绍兴市,越城区,人民中路");
        Activity picker = StartHelper.settle(StartHelper.start(location), 3, false);
        // The property is cleared once the screen has started, yet 定位 still centres on it, so the
        // position is taken while the screen starts.
        System.clearProperty("location.fix");
        StartHelper.png(picker, 1080, 1920, "target/chat-location.png");
        assertTrue(StartHelper.texts(picker).toString(), StartHelper.texts(picker).containsAll(java.util.Arrays.asList("选择地址", "定位")));
        assertTrue(StartHelper.tap(picker, "定位"));
        LatLng at = ((MapView) picker.findViewById(R.id.mapview)).getMap().getMapStatus().target;
        // The doubles concatenate as 30.0 and 120.58, the first two fields of the property.
        assertEquals("30.0,120.58", at.latitude + "," + at.longitude);
        // the fix's place is listed; a tap on it picks it and goes out as a location message
        assertTrue(StartHelper.tapRow(picker, "人民中路"));
        assertTrue(picker.isFinishing());
        Shadows.shadowOf(chat).receiveResult(location, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        StartHelper.settle(chat, 5, false);
        State.ChatMessage where = st.chats.get(st.chats.size() - 1);
        // The location content is JSON; locationDescr must be the four place parts joined with no
        // separator.
        com.alibaba.fastjson.JSONObject place = com.alibaba.fastjson.JSON.parseObject(where.content);
        assertEquals("location " + bob.uid + " 浙江省绍兴市越城区人民中路 30.0,120.58", where.contentType + " " + where.toUid + " "
                + place.getString("locationDescr") + " " + place.getString("latitude") + "," + place.getString("longitude"));
    }

    /** Before the device has a fix, the location screen's 定位 leaves the map as it is and the screen stays usable. */
    @Test
    public void locateBeforeAFixKeepsTheLocationScreen() throws Exception {
        StubServer server = StartHelper.server();
        State st = server.state();
        State.User me = st.addUser("chat_dora", "13900000304", "secret1");
        State.User eve = st.addUser("chat_eve", "13900000305", "secret2");
        ChatApi.send(server, eve.uid, me.uid, "text", CoreApi.obj("text", "你在哪"), "c5");
        StartHelper.logIn(me);

        Activity main = StartHelper.openTab(4);
        assertTrue(StartHelper.texts(main).toString(), StartHelper.tapRow(main, "chat_eve"));
        Activity chat = StartHelper.settle(main, 10);
        assertTrue(chat instanceof ChatActivity);
        assertTrue(StartHelper.tap(chat, "+"));
        StartHelper.settle(chat, 2, false);
        assertTrue(StartHelper.tap(chat, "位置"));
        Intent location = Shadows.shadowOf(chat).getNextStartedActivity();
        // no fix yet (the location stand-in is given none)
        Activity picker = StartHelper.settle(StartHelper.start(location), 3, false);
        assertTrue(StartHelper.tap(picker, "定位"));
        StartHelper.settle(picker, 2, false);
        // The screen must neither finish nor lose its 选择地址 title after 定位.
        assertTrue(StartHelper.texts(picker).toString(), !picker.isFinishing() && StartHelper.texts(picker).contains("选择地址"));
    }
}
