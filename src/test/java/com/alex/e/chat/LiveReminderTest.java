package com.alex.e.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alex.e.StartHelper;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The live-start reminders (直播提醒, type 53) list the coming rooms, and a tap sets the reminder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveReminderTest {

    /**
     * The whole flow runs against one stub server, so the room added here is what the type 53
     * screen fetches.
     */
    @Test
    public void listComingRoomsAndSetAReminder() throws Exception {
        StubServer server = StartHelper.server();
        State st = server.state();
        State.User me = st.addUser("remind_viewer", "13900000331", "secret1");
        State.Live coming = st.addLive("新年晚会预告", "", 0);
        Application app = RuntimeEnvironment.getApplication();
        StartHelper.logIn(me);

        // nothing in the app opens type 53, so the screen is opened by its intent
        Activity list = StartHelper.settle(StartHelper.start(SimpleActivity.createIntent(app, 53)), 10);
        assertTrue(StartHelper.texts(list).toString(), StartHelper.texts(list).contains("新年晚会预告"));
        assertTrue(StartHelper.tap(list, "提醒"));
        // Settling with false stays on the list rather than following any screen the tap starts.
        StartHelper.settle(list, 5, false);
        // Checked on the server first: the tap must have recorded this viewer among the room's
        // reminders.
        assertTrue(coming.remind.contains(me.uid));
        assertTrue(StartHelper.texts(list).toString(), StartHelper.texts(list).contains("已设置"));
    }
}
