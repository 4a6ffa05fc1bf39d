package com.alex.e.activity.bbs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The search page, opened from a forum, offers the hot words and finds threads by a typed word. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ThreadSearchTest {
    @Test
    public void searchFindsThread() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("searchAuthor", null, "secret1");
        st.addTopic(BbsTestSupport.firstForum().fid, author.uid, "城南新开了一家书店", "环境不错");

        Activity forumPage = BbsTestSupport.openForumTab();
        assertTrue(StartHelper.tap(forumPage, BbsTestSupport.firstForum().name));
        forumPage = StartHelper.settle(forumPage, 10);
        // performClick also works on a hidden view, so visibility is asserted separately.
        assertTrue(forumPage.findViewById(R.id.search).isShown());
        forumPage.findViewById(R.id.search).performClick();
        ThreadSearchActivity a = (ThreadSearchActivity) StartHelper.settle(forumPage, 5);
        // Before anything is typed, the page shows its hot words.
        assertTrue(StartHelper.texts(a).toString(), StartHelper.texts(a).contains("美食"));

        a.etPhone.setText("书店");
        // The search is started through the keyboard's done action; setText alone does not start
        // it here.
        a.etPhone.onEditorAction(EditorInfo.IME_ACTION_DONE);
        StartHelper.settle(a, 10);
        assertTrue(StartHelper.texts(a).toString(), StartHelper.texts(a).contains("城南新开了一家书店"));
    }
}
