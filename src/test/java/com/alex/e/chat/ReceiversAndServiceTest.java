package com.alex.e.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.WsServer;
import com.alex.e.util.im.ChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's connectivity receivers doing their job. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversAndServiceTest {
    /**
     * A connectivity change must reopen the chat socket while the user is still signed in.
     */
    @Test
    public void aConnectivityChangeOpensTheClosedChatSocketAgain() throws Exception {
        State.User me = StartHelper.server().state().addUser("net_user", "13900000351", "secret1");
        StartHelper.logIn(me);
        StartHelper.launchPastStart();
        // The app closes its chat socket; the user stays signed in.
        ChatManager.disconnect();
        // Zero is confirmed first, so the single socket later can only come from the broadcast.
        assertEquals(0, chatSockets(me, 0));
        // The broadcast goes to the receivers declared in the manifest.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(1, chatSockets(me, 1));
    }

    /** The user's open chat sockets on the server, waiting up to ten seconds for there to be {@code n}. */
    private static int chatSockets(State.User me, int n) throws Exception {
        // The wait's outcome is not checked; the caller asserts the count, so a timeout shows the
        // count actually reached.
        StartHelper.waitFor(() -> chatSockets(me) == n, 10);
        return chatSockets(me);
    }

    private static int chatSockets(State.User me) throws Exception {
        int count = 0;
        // Only this user's sockets on /im paths count; the server's other sockets are ignored.
        for (WsServer.Conn c : StartHelper.server().ws().conns) if (c.path.startsWith("/im") && me.uid.equals(c.uid)) count++;
        return count;
    }
}
