package com.alex.e.activity.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.BbsApi;
import com.alex.e.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 6: a thread written in the publish screen appears in its forum on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ThreadPublishTest {
    @Test
    public void threadIsPublished() throws Exception {
        State st = StartHelper.server().state();
        State.User me = BbsTestSupport.signIn("publisher");
        State.Forum forum = BbsTestSupport.firstForum();
        String forumJson = BbsApi.subForum(forum, me).toJSONString();

        ThreadPublishActivity a = Robolectric.buildActivity(ThreadPublishActivity.class,
                ThreadPublishActivity.createIntent(RuntimeEnvironment.getApplication(), forumJson, 0)).setup().get();
        a.et_publish_title.setText("新开了一家书店");
        ((EditText) a.ll_list.findViewById(R.id.edtContent)).setText("就在公园旁边");
        a.right2.performClick();
        StartHelper.settle(a, 10);

        State.Topic t = null;
        for (State.Topic x : st.topics.values()) if ("新开了一家书店".equals(x.subject)) t = x;
        assertTrue(t != null);
        assertEquals(forum.fid, t.fid);
        assertEquals(me.uid, t.uid);
        assertTrue(t.content.contains("就在公园旁边"));
    }
}
