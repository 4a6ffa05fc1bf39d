package com.alex.e.activity.bbs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 全部版块 on the forum tab opens the forum picker, which lists the forums and makes one a favourite. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ForumFavouriteTest {
    @Test
    public void forumBecomesFavourite() throws Exception {
        // collectedBy records the signed-in user's uid, so a user must be signed in.
        State.User me = StartHelper.signIn("forumFan");
        State.Forum forum = BbsTestSupport.firstForum();

        Activity a = BbsTestSupport.openForumTab();
        assertTrue(StartHelper.tap(a, "全部版块"));
        a = StartHelper.settle(a, 10);
        assertTrue(a instanceof ThreadForumActivity);
        assertTrue(StartHelper.texts(a).toString(), StartHelper.texts(a).contains(forum.name));

        RecyclerView forums = (RecyclerView) a.findViewById(R.id.container).findViewById(R.id.right);
        // This taps the first row; the assertion below takes that row to be firstForum, so both
        // must keep the same order.
        forums.getChildAt(0).findViewById(R.id.btn_collect).performClick();
        StartHelper.settle(a, 5);
        assertTrue(forum.collectedBy.contains(me.uid));
    }
}
