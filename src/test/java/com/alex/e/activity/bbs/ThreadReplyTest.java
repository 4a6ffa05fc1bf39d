package com.alex.e.activity.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alex.app.adapter.home.ThreadPostAdapter;
import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.bean.bbs.ThreadTypeWrapper;
import com.alex.e.stubserver.State;
import com.alex.e.thirdparty.multi_image_selector.holder.ImageResultHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * The reply screen opened from a thread's reply bar opens the picture and the voice panel
 * from its input bar, and sends a reply with a picked picture to the thread, which shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThreadReplyTest {
    @Test
    public void replyIsPosted() throws Exception {
        State st = StartHelper.server().state();
        // replying needs a bound phone
        State.User me = st.addUser("replier", "13800000231", "secret1");
        StartHelper.logIn(me);
        State.Topic t = st.addTopic(BbsTestSupport.firstForum().fid, me.uid, "求推荐理发店", "附近哪家好");
        // the forum tree that the reply reads its watermark setting from starts with a group that holds no forums
        BbsTestSupport.listEmptyForumGroupFirst();

        Activity thread = BbsTestSupport.openThread("求推荐理发店");
        assertTrue(StartHelper.tap(thread, "说点什么..."));
        Activity a = StartHelper.settle(thread, 5);
        assertTrue(a.getClass().getName(), a instanceof ThreadReplyActivity);
        ThreadReplyActivity reply = (ThreadReplyActivity) a;
        a.findViewById(R.id.iv_image).performClick();
        StartHelper.idle(500);
        assertTrue("picture panel", reply.presenter.getSecondPlugin().isShown());
        // a picture as the picker hands it back (the app keeps legacy external storage, as on a device)
        File picture = new File(a.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        ImageResultHolder.getInstance().deliver(Collections.singletonList(picture.getAbsolutePath()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        a.findViewById(R.id.iv_voice).performClick();
        StartHelper.idle(500);
        assertTrue("voice panel", reply.presenter.getFirstPlugin().isShown());
        StartHelper.png(a, 1080, 1920, "target/thread-reply.png");
        ((EditText) a.findViewById(R.id.iv_keyboard)).setText("街口那家不错");
        assertTrue(StartHelper.tap(a, "发送"));
        StartHelper.settle(a, 10);

        assertEquals(1, t.replies.size());
        String content = t.replies.get(0).content;
        String prefix = "街口那家不错<img src=\"" + st.config.apiRoot + "static/upload/";
        assertTrue(content, content.startsWith(prefix) && content.endsWith(".png\">"));
        assertEquals(me.uid, t.replies.get(0).uid);

        // back on the thread, the reply's picture is a row of its own
        shadowOf(thread).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        StartHelper.settle(thread, 5);
        String url = content.substring("街口那家不错<img src=\"".length(), content.length() - 2);
        RecyclerView list = thread.findViewById(R.id.recycler_view);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ThreadTypeWrapper w = ((ThreadPostAdapter) list.getAdapter()).getData().get(i);
            if (w.type == 7 && url.equals(w.content)) row = i;
        }
        assertTrue("picture row", row >= 0);
        list.scrollToPosition(row);
        StartHelper.settle(thread, 3);
        StartHelper.png(thread, 1080, 1920, "target/thread-reply-picture.png");
    }
}
