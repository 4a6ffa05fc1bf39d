package com.alex.e.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.alex.e.StartHelper;
import com.alex.e.component.InitIntentService;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.WsServer;
import com.alex.e.util.im.ChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The manifest's connectivity receivers and init service, each doing its job. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversAndServiceTest {
    @Test
    public void aConnectivityChangeOpensTheClosedChatSocketAgain() throws Exception {
        State.User me = StartHelper.server().state().addUser("net_user", "13900000351", "secret1");
        StartHelper.logIn(me);
        StartHelper.launchPastStart();
        // The app closes its chat socket; the user stays signed in.
        ChatManager.disconnect();
        assertEquals(0, chatSockets(me, 0));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(1, chatSockets(me, 1));
    }

    @Test
    public void theInitServiceTimesTheStartForItsAction() throws Exception {
        Robolectric.buildIntentService(InitIntentService.class, new Intent("com.alex.e.component.action.FOO")).create().handleIntent();
        boolean logged = false;
        for (int i = 0; i < 50 && !logged; i++, Thread.sleep(100)) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sjj")) logged |= item.msg.startsWith("初始化 main activity ");
        }
        assertTrue(logged);
    }

    /** The user's open chat sockets on the server, waiting up to ten seconds for there to be {@code n}. */
    private static int chatSockets(State.User me, int n) throws Exception {
        int count = -1;
        for (int i = 0; i < 100 && count != n; i++) {
            StartHelper.idle(100);
            Thread.sleep(100);
            count = 0;
            for (WsServer.Conn c : StartHelper.server().ws().conns) if (c.path.startsWith("/im") && me.uid.equals(c.uid)) count++;
        }
        return count;
    }
}
