package com.alex.e.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alex.app.util.UserManager;
import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Manage the home channels (type 2, HomeSubscribeFragment) from the home tab's channel button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelEditorTest {

    /**
     * Without this the signed-in user would carry over into the next test.
     */
    @After
    public void logOut() {
        UserManager.logout();
    }

    @Test
    public void aChannelAddedInTheEditorJoinsTheHomeTabAndTheServer() throws Exception {
        State st = StartHelper.server().state();
        State.Channel recommend = null, local = null;
        for (State.Channel c : st.channels) {
            if ("推荐".equals(c.name)) recommend = c;
            if ("本地".equals(c.name)) local = c;
        }
        State.User me = st.addUser("频道读者", "13800000061", "secret61");
        // Only 推荐 is subscribed, so 本地 is missing from the home tab until the editor adds it.
        st.channelSubscriptions.put(me.uid, new ArrayList<>(Arrays.asList(recommend.id)));
        StartHelper.logIn(me);

        Activity main = StartHelper.launchPastStart();
        List<String> texts = StartHelper.texts(main);
        assertTrue(texts.toString(), texts.contains("推荐") && !texts.contains("本地"));

        // The view with the id back opens the channel editor.
        assertTrue(main.findViewById(R.id.back).performClick());
        ShadowActivity shadowMain = Shadows.shadowOf(main);
        // Peeking keeps the request's intent for receiveResult; the next call takes it off the
        // queue.
        Intent open = shadowMain.peekNextStartedActivityForResult().intent;
        Activity editor = StartHelper.settle(StartHelper.start(shadowMain.getNextStartedActivity()), 10);
        assertTrue(StartHelper.texts(editor).toString(), StartHelper.texts(editor).contains("本地"));
        StartHelper.png(editor, 1080, 1920, "target/channel-editor.png");

        // a tap on an unsubscribed channel subscribes it and puts it first
        RecyclerView grid = editor.findViewById(R.id.recycler_view);
        View row = null;
        // Only the grid's laid-out children are searched; their loading_text view holds the
        // channel name.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.loading_text);
            if ("本地".equals(String.valueOf(name.getText()))) row = grid.getChildAt(i);
        }
        assertNotNull(row);
        // The tap goes through the grid's touch handling at the row's centre; a row from 0 to 300
        // px gets x = 150.
        tap(grid, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        // Lets the grid finish its change before the editor closes.
        StartHelper.idle(300);

        // the title bar's back arrow closes the editor; its result goes back to the home tab
        editor.findViewById(R.id.left).performClick();
        assertTrue(editor.isFinishing());
        // Robolectric does not deliver the editor's result, so it is handed to main by hand.
        shadowMain.receiveResult(open, Shadows.shadowOf(editor).getResultCode(), Shadows.shadowOf(editor).getResultIntent());
        main = StartHelper.settle(main, 10);

        // The added channel comes first: [本地, 推荐].
        assertEquals(Arrays.asList(local.id, recommend.id), st.channelSubscriptions.get(me.uid));
        texts = StartHelper.texts(main);
        assertTrue(texts.toString(), texts.contains("本地") && texts.indexOf("本地") < texts.indexOf("推荐"));
    }

    private static void tap(View v, float x, float y) {
        // Down and up at one point 50 ms apart make a tap, neither a drag nor a long press.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
