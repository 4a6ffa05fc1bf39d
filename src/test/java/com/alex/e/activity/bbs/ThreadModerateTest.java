package com.alex.e.activity.bbs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 7: the shield page (type 15) shields a thread only for a user the server lets moderate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ThreadModerateTest {
    private boolean shield(State.Topic t) throws Exception {
        Activity a = StartHelper.settle(StartHelper.start(SimpleActivity.createIntentWithListIndexParcel(
                RuntimeEnvironment.getApplication(), 15, t.tid, null, null, 0, null)), 5);
        a.findViewById(R.id.right2).performClick();
        StartHelper.settle(a, 5);
        return t.shielded;
    }

    @Test
    public void onlyModeratorShields() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("shieldedAuthor", null, "secret1");
        State.Topic t = st.addTopic(BbsTestSupport.firstForum().fid, author.uid, "违规内容", "违规内容");

        BbsTestSupport.signIn("plainUser");
        assertFalse(shield(t));
        BbsTestSupport.signIn("moderator").admin = true;
        assertTrue(shield(t));
    }
}
