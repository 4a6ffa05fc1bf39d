package com.alex.e.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.stubserver.ChatApi;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 4: the system notices (type 58) as the message tab opens them, and a site letter (63, 64) read and answered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NoticesAndLettersTest {

    @Test
    public void systemNoticesAndReplyToALetter() throws Exception {
        StubServer server = StartHelper.server();
        State st = server.state();
        State.User me = st.addUser("notice_reader", "13900000321", "secret1");
        State.User bob = st.addUser("letter_writer", "13900000322", "secret2");
        st.addNotice(me.uid, null, ChatApi.SYSTEM, "您的帖子已被推荐到首页", null);
        State.Letter letter = st.addLetter(bob.uid, me.uid, "周末聚会", "周六一起吃饭吗");
        Application app = RuntimeEnvironment.getApplication();
        StartHelper.logIn(me);

        Activity notices = StartHelper.settle(StartHelper.start(SimpleActivity.createIntentWithTexts(app, 58, "1", null)), 10);
        assertTrue(StartHelper.texts(notices).toString(), StartHelper.texts(notices).contains("您的帖子已被推荐到首页"));

        Activity letters = StartHelper.settle(StartHelper.start(SimpleActivity.createIntentWithTexts(app, 63, "1", null)), 10);
        assertTrue(StartHelper.texts(letters).toString(), StartHelper.texts(letters).contains("letter_writer"));
        PrivateChatTest.row(letters, "周六一起吃饭吗").performClick();
        Activity detail = StartHelper.settle(letters, 10);
        assertTrue(StartHelper.texts(detail).toString(), StartHelper.texts(detail).contains("周六一起吃饭吗"));

        ((EditText) detail.findViewById(R.id.et_content)).setText("好的，不见不散");
        detail.findViewById(R.id.tv_send).performClick();
        StartHelper.settle(detail, 10, false);
        assertEquals(2, letter.replies.size());
        assertEquals(me.uid + " 好的，不见不散", letter.replies.get(1)[0] + " " + letter.replies.get(1)[1]);
        assertTrue(StartHelper.texts(detail).toString(), StartHelper.texts(detail).contains("好的，不见不散"));
    }
}
