package com.alex.e.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import com.alex.app.util.PrefUtil;
import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.chat.ChatActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.stubserver.ChatApi;
import com.alex.e.stubserver.CoreApi;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;
import com.alex.e.thirdparty.bottombar.BottomBar;
import com.alex.e.util.jpushim.JpushImUtils;
import com.alex.e.view.keyboard.XhsEmoticonsKeyBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 3: the message tab lists the conversation, ChatActivity sends a text and receives the reply over the IM websocket. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PrivateChatTest {

    @Test
    public void conversationListSendAndReceive() throws Exception {
        StubServer server = StartHelper.server();
        State st = server.state();
        State.User me = st.addUser("chat_alice", "13900000301", "secret1");
        State.User bob = st.addUser("chat_bob", "13900000302", "secret2");
        ChatApi.send(server, bob.uid, me.uid, "text", CoreApi.obj("text", "你好 Alice"), "c1");
        Application app = RuntimeEnvironment.getApplication();
        PrefUtil.putBoolean(app, "Yisi", true);
        PrefUtil.putBoolean(app, "AUTO_LOGIN", true);

        // logged in as a login answer leaves it, then the app started
        StartHelper.logIn(me);
        MainActivity main = (MainActivity) StartHelper.settle(StartHelper.launch(app), 30);
        // the IM session again, now that the start has the server's websocket address
        JpushImUtils.logout();
        JpushImUtils.login();
        ((BottomBar) main.findViewById(R.id.bottomBar)).getTab(4).performClick();
        StartHelper.settle(main, 5);
        ((com.alex.app.fragment.chat.ChatMessageFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.message_fragments)).refresh();
        StartHelper.settle(main, 5);
        assertTrue(StartHelper.texts(main).toString(), StartHelper.texts(main).contains("你好 Alice"));

        row(main, "chat_bob").performClick();
        Activity chat = StartHelper.settle(main, 10);
        assertTrue(chat instanceof ChatActivity);
        assertTrue(StartHelper.texts(chat).contains("你好 Alice"));

        XhsEmoticonsKeyBoard keyboard = (XhsEmoticonsKeyBoard) chat.findViewById(R.id.keyboard);
        EditText input = keyboard.getEditText();
        input.setText("你好 Bob");
        assertTrue(StartHelper.tap(chat, "发送"));
        StartHelper.settle(chat, 5, false);
        State.ChatMessage sent = st.chats.get(st.chats.size() - 1);
        assertEquals(me.uid + ">" + bob.uid + " {\"text\":\"你好 Bob\"}", sent.fromUid + ">" + sent.toUid + " " + sent.content);

        ChatApi.send(server, bob.uid, me.uid, "text", CoreApi.obj("text", "收到了"), "c2");
        long end = System.currentTimeMillis() + 10000;
        while (!StartHelper.texts(chat).contains("收到了") && System.currentTimeMillis() < end) {
            StartHelper.settle(chat, 1, false);
        }
        assertTrue(StartHelper.texts(chat).toString(), StartHelper.texts(chat).contains("收到了"));
    }

    /** The list row that shows the text. */
    static View row(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
