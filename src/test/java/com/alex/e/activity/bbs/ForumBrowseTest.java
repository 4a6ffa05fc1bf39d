package com.alex.e.activity.bbs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The forum tab lists the forums and the newest threads; a tapped forum lists its own threads under a banner
 * of its newest thread with a picture, which opens that thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForumBrowseTest {
    @Test
    public void forumTabOpensAForum() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("forumAuthor", null, "secret1");
        Iterator<State.Forum> forums = st.forums.values().iterator();
        // Needs at least two forums in the state, or next() throws.
        State.Forum first = forums.next(), second = forums.next();
        st.addTopic(first.fid, author.uid, "周末去哪里玩", "郊外踏青");
        // The picture sits under apiRoot, so the app fetches it from the stub server; the log
        // check below relies on this path.
        st.addTopic(second.fid, author.uid, "哪家面馆好吃", "求推荐<img src=\"" + st.config.apiRoot + "static/bbs/noodle.jpg\">");

        Activity a = BbsTestSupport.openForumTab();
        StartHelper.png(a, 1080, 1920, "target/forum-tab.png");
        List<String> shown = StartHelper.texts(a);
        // The tab shows both forums and the threads of both, so its list spans forums.
        assertTrue(shown.toString(), shown.contains(first.name) && shown.contains(second.name));
        assertTrue(shown.toString(), shown.contains("周末去哪里玩") && shown.contains("哪家面馆好吃") && shown.contains("发帖提问"));

        assertTrue(StartHelper.tap(a, second.name));
        a = StartHelper.settle(a, 15);
        shown = StartHelper.texts(a);
        // Only the second forum's thread shows, so the forum page lists by fid.
        assertTrue(shown.toString(), a instanceof ForumActivity && shown.contains("哪家面馆好吃") && !shown.contains("周末去哪里玩"));
        // the banner's slide is the thread's picture, fetched and shown; tapping it opens the thread
        ViewGroup banner = a.findViewById(R.id.ll_head4);
        // The first slide is this forum's only thread with a picture.
        ImageView slide = (ImageView) ((ViewGroup) banner.findViewById(R.id.vp)).getChildAt(0);
        // Glide loads asynchronously, so the drawable is polled rather than read once after
        // settling.
        assertTrue(StartHelper.server().log.toString(), StartHelper.waitFor(() -> slide.getDrawable() instanceof GlideBitmapDrawable, 5)
                && StartHelper.server().log.toString().contains("GET /static/bbs/noodle.jpg"));
        StartHelper.png(a, 1080, 1920, "target/forum-page.png");
        slide.performClick();
        a = StartHelper.settle(a, 15);
        assertTrue(StartHelper.texts(a).toString(), a instanceof ThreadActivity && StartHelper.waitFor(a, "哪家面馆好吃", 10));
    }
}
