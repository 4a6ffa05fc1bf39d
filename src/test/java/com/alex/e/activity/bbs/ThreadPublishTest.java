package com.alex.e.activity.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.CoreApi;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;
import com.alex.progress.MessageProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

/**
 * 发帖提问 on the forum tab opens the publish screen (its poll editor opens too); the
 * thread sent lands in the default forum, as typed, with the topic type picked, and the forum
 * tab lists it once back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThreadPublishTest {
    @Test
    public void threadIsPublishedAndListed() throws Exception {
        State st = StartHelper.server().state();
        // publishing needs a bound phone
        State.User me = st.addUser("publisher", "13800000232", "secret1");
        StartHelper.logIn(me);
        State.Forum forum = BbsTestSupport.firstForum();
        forum.topicTypes.put("1", "求助");
        forum.topicTypes.put("2", "探店");

        Activity main = BbsTestSupport.openForumTab();
        assertTrue(StartHelper.tap(main, "发帖提问"));
        StartHelper.settle(main, 3, false);
        Intent publish = Shadows.shadowOf(main).getNextStartedActivity();
        ThreadPublishActivity a = (ThreadPublishActivity) StartHelper.start(publish);
        StartHelper.settle(a, 3);

        // The poll editor reads the site's poll settings.
        a.findViewById(R.id.iv_publish_poll).performClick();
        Activity poll = StartHelper.settle(a, 5);
        assertTrue(StartHelper.texts(poll).toString(), StartHelper.texts(poll).contains("1项"));
        poll.finish();

        // the forum's topic types show in a row; the one tapped goes out with the thread
        assertTrue(StartHelper.texts(a).toString(), StartHelper.tap(a, "探店"));
        a.et_publish_title.setText("新开了一家书店");
        ((EditText) a.ll_list.findViewById(R.id.edtContent)).setText("就在公园旁边\n周末人多");
        StartHelper.png(a, 1080, 1920, "target/thread-publish.png");
        a.right2.performClick();
        StartHelper.settle(a, 10, false);

        State.Topic t = null;
        for (State.Topic x : st.topics.values()) if ("新开了一家书店".equals(x.subject)) t = x;
        assertTrue(t != null);
        assertEquals(forum.fid, t.fid);
        assertEquals(me.uid, t.uid);
        assertEquals("就在公园旁边\n周末人多", t.content);
        assertEquals("2", t.typeId);

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        Shadows.shadowOf(main).receiveResult(publish, Activity.RESULT_OK, null);
        StartHelper.settle(main, 10);
        assertTrue(StartHelper.texts(main).toString(), StartHelper.texts(main).contains("新开了一家书店"));
    }

    @Test
    public void failedSendLeavesThePublishScreenUsable() throws Exception {
        StubServer server = StartHelper.server();
        State.User me = server.state().addUser("publisher_off", "13800000234", "secret1");
        StartHelper.logIn(me);
        // the connection breaks off while this thread is sent (the server answers 500)
        Field api = StubServer.class.getDeclaredField("api");
        api.setAccessible(true);
        @SuppressWarnings("unchecked")
        StubServer.Handler add = ((Map<String, StubServer.Handler>) api.get(server)).get("thread.mainAdd");
        server.on("thread.mainAdd", r -> {
            if ("断网时发的帖".equals(r.p("subject"))) throw new java.io.IOException("connection reset");
            return add.handle(r);
        });

        ThreadPublishActivity a = openPublishScreen();
        a.et_publish_title.setText("断网时发的帖");
        ((EditText) a.ll_list.findViewById(R.id.edtContent)).setText("只有文字");
        a.right2.performClick();
        StartHelper.settle(a, 10, false);

        // the text-only thread's progress dialog is gone, so the user can send again
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(progress), progress instanceof MessageProgressDialog);
        assertFalse(progress.isShowing());
        assertFalse(a.isFinishing());
        assertEquals("重新发布", a.right2.getText().toString());
    }

    /** A site whose poll settings name no time limits still opens the poll editor and publishes the poll. */
    @Test
    public void pollWithoutTimeLimitSettingsIsPublished() throws Exception {
        State st = StartHelper.server().state();
        st.config.settingOverrides.put("thread_poll_add", CoreApi.obj("option_name_max_length", 20, "option_max_num", 10));
        StartHelper.logIn(st.addUser("pollster", "13800000233", "secret1"));

        ThreadPublishActivity a = openPublishScreen();
        a.findViewById(R.id.iv_publish_poll).performClick();
        Activity poll = StartHelper.settle(a, 5);
        assertTrue(StartHelper.texts(poll).toString(), StartHelper.texts(poll).contains("1项"));

        // with no time limit to pick, the poll still goes out with the thread
        ViewGroup rows = poll.findViewById(R.id.ll_content_thread_publish_poll);
        for (int i = 0; i < 2; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.et_content_thread_publish_poll)).setText(i == 0 ? "周六" : "周日");
        }
        poll.findViewById(R.id.right2).performClick();
        Shadows.shadowOf(a).receiveResult(poll.getIntent(), Shadows.shadowOf(poll).getResultCode(), Shadows.shadowOf(poll).getResultIntent());
        StartHelper.settle(a, 3);
        a.et_publish_title.setText("哪天去爬山");
        ((EditText) a.ll_list.findViewById(R.id.edtContent)).setText("投个票");
        a.right2.performClick();
        StartHelper.settle(a, 10, false);
        State.Topic sent = null;
        for (State.Topic t : st.topics.values()) if (t.subject.equals("哪天去爬山")) sent = t;
        assertEquals(Arrays.asList("周六", "周日"), sent.pollOptions);
        st.config.settingOverrides.remove("thread_poll_add");
    }

    @Test
    public void pollChoiceCountConfirmedAsShownIsKept() throws Exception {
        StartHelper.logIn(StartHelper.server().state().addUser("poller", "13800000233", "secret1"));
        Activity a = openPublishScreen();
        a.findViewById(R.id.iv_publish_poll).performClick();
        Activity poll = StartHelper.settle(a, 5);
        // 最多可选 opens its picker on the count shown; 确定 without turning the wheel keeps it
        poll.findViewById(R.id.poll_choice_number).performClick();
        assertTrue(StartHelper.tap(poll, "确定"));
        StartHelper.settle(poll, 3, false);
        assertEquals("1项", ((TextView) poll.findViewById(R.id.tv_mult)).getText().toString());
    }

    /** A forum group that holds no forums, listed before the selected forum's group, still lets its topic types show. */
    @Test
    public void topicTypesShowAfterAnEmptyForumGroup() throws Exception {
        StartHelper.logIn(StartHelper.server().state().addUser("grouped", "13800000235", "secret1"));
        BbsTestSupport.firstForum().topicTypes.put("3", "闲聊");
        BbsTestSupport.listEmptyForumGroupFirst();

        ThreadPublishActivity a = openPublishScreen();
        assertTrue(StartHelper.texts(a).toString(), StartHelper.texts(a).contains("闲聊"));
    }

    /** Opens the publish screen from the forum tab's 发帖提问. */
    private static ThreadPublishActivity openPublishScreen() throws Exception {
        Activity main = BbsTestSupport.openForumTab();
        assertTrue(StartHelper.tap(main, "发帖提问"));
        StartHelper.settle(main, 3, false);
        ThreadPublishActivity a = (ThreadPublishActivity) StartHelper.start(Shadows.shadowOf(main).getNextStartedActivity());
        StartHelper.settle(a, 3);
        return a;
    }
}
