package com.alex.e.activity.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.alex.app.adapter.home.ThreadPostAdapter;
import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.e.bean.bbs.ThreadTypeWrapper;
import com.alex.e.stubserver.State;
import com.alex.e.thirdparty.photoview.PhotoView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A thread opened from the forum tab shows its text and replies; its second picture, tapped,
 * opens the viewer on it (2/2); its poll is voted; the replies are sorted newest first, then
 * only the starter's; the forum name opens the forum. The page icon of a longer thread opens its
 * page picker, and the picked page is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThreadReadTest {
    /** The texts shown once the thread's last reply is scrolled into view. */
    private static List<String> replies(Activity a) throws Exception {
        // Scrolls to the last row of type 6, as the loop keeps the last match. It reads the texts
        // there, then scrolls back to the top so later lookups find the header views again.
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        List<ThreadTypeWrapper> rows = ((ThreadPostAdapter) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).type == 6) list.scrollToPosition(i);
        StartHelper.settle(a, 3);
        List<String> shown = StartHelper.texts(a);
        list.scrollToPosition(0);
        StartHelper.settle(a, 3);
        return shown;
    }

    private static boolean before(List<String> shown, String a, String b) {
        // False if either text is missing; otherwise compares first occurrences.
        return shown.indexOf(a) >= 0 && shown.indexOf(b) >= 0 && shown.indexOf(a) < shown.indexOf(b);
    }

    @Test
    public void threadShowsRepliesVotesSortsAndLinksItsForum() throws Exception {
        State st = StartHelper.server().state();
        // The author differs from the reader, so 只看楼主 keeps the author's reply and hides the
        // reader's.
        State.User author = st.addUser("threadAuthor", null, "secret1");
        State.User me = StartHelper.signIn("threadReader");
        State.Forum forum = BbsTestSupport.firstForum();
        State.Topic t = st.addTopic(forum.fid, author.uid, "投票选吃的", "大家来投票");
        // Votes are stored as option indexes, so 烧烤 is 1.
        t.pollOptions.addAll(Arrays.asList("火锅", "烧烤"));
        String pic2 = st.config.apiRoot + "static/upload/food2.png";
        // One reply holds both pictures; pic2 is kept to find its own row below.
        st.addReply(t.tid, author.uid, "<img src=\"" + st.config.apiRoot + "static/upload/food1.png\"><img src=\"" + pic2 + "\">");
        st.addReply(t.tid, author.uid, "我选火锅");
        st.addReply(t.tid, me.uid, "我选烧烤");

        Activity a = BbsTestSupport.openThread("投票选吃的");
        StartHelper.png(a, 1080, 1920, "target/thread.png");
        assertTrue(StartHelper.texts(a).toString(), StartHelper.texts(a).contains("大家来投票"));
        List<String> shown = replies(a);
        // The default order is oldest first.
        assertTrue(shown.toString(), before(shown, "我选火锅", "我选烧烤"));

        // The second picture, scrolled into view and tapped: the viewer shows it, at 2/2.
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        List<ThreadTypeWrapper> rows = ((ThreadPostAdapter) list.getAdapter()).getData();
        int second = -1;
        // Picks the type-7 row whose content is the second picture's URL.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).type == 7 && pic2.equals(rows.get(i).content)) second = i;
        list.scrollToPosition(second);
        StartHelper.settle(a, 3);
        // The view holder exists only once its row is scrolled into view and laid out.
        list.findViewHolderForAdapterPosition(second).itemView.findViewById(R.id.threadImage).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageViewPagerActivity.class.getName(), intent.getComponent().getClassName());
        Activity viewer = StartHelper.settle(StartHelper.start(intent), 5);
        // "2/2" is the second of two pictures.
        assertTrue(StartHelper.texts(viewer).toString(), StartHelper.texts(viewer).contains("2/2"));
        StartHelper.png(viewer, 1080, 1920, "target/thread-image-viewer.png");
        PhotoView shownPicture = null;
        // The pager keeps neighbouring pages alive, so only the PhotoView actually shown counts.
        for (View v : viewer.getWindow().getDecorView().getTouchables()) if (v instanceof PhotoView && v.isShown()) shownPicture = (PhotoView) v;
        assertNotNull("the picture is shown", shownPicture);
        assertNotNull(shownPicture.getDrawable());
        viewer.finish();
        list.scrollToPosition(0);
        StartHelper.settle(a, 3);

        // The poll row, scrolled into view: tick the second option, then send the vote.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).poll != null) list.scrollToPosition(i);
        StartHelper.settle(a, 3);
        RecyclerView options = (RecyclerView) a.findViewById(R.id.poll_options);
        // Child 1 is the second option, which gives the stored vote [1].
        options.getChildAt(1).performClick();
        a.findViewById(R.id.thread_poll_submit).performClick();
        StartHelper.settle(a, 10);
        assertEquals(Collections.singletonList(1), t.pollVotes.get(me.uid));

        // Sort menu of the reply tabs: newest first.
        assertTrue(StartHelper.texts(a).toString(), StartHelper.tap(a, "正序"));
        StartHelper.idle(500);
        assertTrue(StartHelper.tap(a, "倒序排序"));
        StartHelper.settle(a, 10);
        assertTrue(StartHelper.texts(a).toString(), StartHelper.texts(a).contains("倒序"));
        shown = replies(a);
        // Newest first, so the reader's reply now comes before the author's.
        assertTrue(shown.toString(), before(shown, "我选烧烤", "我选火锅"));

        assertTrue(StartHelper.tap(a, "只看楼主"));
        StartHelper.settle(a, 10);
        shown = replies(a);
        assertTrue(shown.toString(), shown.contains("我选火锅") && !shown.contains("我选烧烤"));

        // The forum's name in the starter's header opens the forum.
        assertTrue(StartHelper.tap(a, forum.name));
        a = StartHelper.settle(a, 10);
        assertTrue(a.getClass().getName(), a instanceof ForumActivity);
        assertFalse(StartHelper.texts(a).isEmpty());
    }

    @Test
    public void pageIconJumpsToThePickedPage() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("pageAuthor", null, "secret1");
        StartHelper.signIn("pageReader");
        State.Topic t = st.addTopic(BbsTestSupport.firstForum().fid, author.uid, "翻页的帖子", "第一楼");
        // 25 replies give the thread a second page.
        for (int i = 1; i <= 25; i++) st.addReply(t.tid, author.uid, "回复" + i);

        Activity a = BbsTestSupport.openThread("翻页的帖子");
        a.findViewById(R.id.page).performClick();
        StartHelper.idle(500);
        // The picker is a PopupWindow, found through the application's shadow rather than the
        // activity.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        assertTrue(StartHelper.tap(picker.getContentView(), "第2页"));
        StartHelper.settle(a, 10);
        List<String> shown = replies(a);
        // contains compares whole texts, so "回复25" does not count as "回复2". That reply must show
        // while 回复2 does not.
        assertTrue(shown.toString(), shown.contains("回复25") && !shown.contains("回复2"));
    }
}
