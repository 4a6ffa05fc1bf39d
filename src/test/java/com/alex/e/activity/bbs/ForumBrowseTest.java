package com.alex.e.activity.bbs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.e.StartHelper;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 1: a forum opened the way the forum index opens it (type 56) lists the forum's threads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ForumBrowseTest {
    @Test
    public void forumListsItsThreads() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("forumAuthor", null, "secret1");
        State.Forum forum = BbsTestSupport.firstForum();
        st.addTopic(forum.fid, author.uid, "周末去哪里玩", "郊外踏青");

        Activity a = StartHelper.start(SimpleActivity.createIntentWithTexts(RuntimeEnvironment.getApplication(), 56, forum.fid, forum.name));
        a = StartHelper.settle(a, 15);

        assertTrue(a instanceof ForumActivity);
        assertTrue(StartHelper.texts(a).toString(), StartHelper.texts(a).contains("周末去哪里玩"));
        assertTrue(StartHelper.server().log.toString().contains("forum.info2023"));
    }
}
