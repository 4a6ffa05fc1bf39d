package com.alex.e.activity.weibo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;
import com.alex.e.user.PeopleTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The weibo tab of the blacklist (type 61, from the side menu's settings) lists the shielded users; removing one updates the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeiboBlacklistTest {
    @Test
    public void listAndRemove() throws Exception {
        State st = StartHelper.server().state();
        State.User me = st.addUser("拉黑的人", null, "secret1");
        State.User a = st.addUser("刷屏甲", null, "secret1"), b = st.addUser("广告乙", null, "secret1");
        // The shields are set before the page opens, so the first load lists both users.
        st.weiboShieldsOf(me.uid).add(a.uid);
        st.weiboShieldsOf(me.uid).add(b.uid);

        // from the start: side menu 我的设置 → its 黑名单 row opens the blacklist (type 61)
        Activity menu = PeopleTestSupport.fromMenu(me, "我的设置", 5);
        // The menu's rows are searched from its window's decor view.
        assertTrue(StartHelper.tap(menu.getWindow().getDecorView(), "黑名单"));
        Activity page = StartHelper.settle(menu, 10);
        assertTrue(StartHelper.tap(page, "随拍"));
        StartHelper.settle(page, 10);
        String texts = StartHelper.texts(page).toString();
        // The request log is added to the message to show what was asked of the server if the
        // names are missing.
        assertTrue(texts + StartHelper.server().log, texts.contains("刷屏甲") && texts.contains("广告乙"));

        View row = StartHelper.row(page, "刷屏甲");
        // The unblock button is taken from 刷屏甲's own row, so only that user is removed.
        row.findViewById(R.id.fl_unblock).performClick();
        StartHelper.settle(page, 3);
        // Removal waits for the confirm dialog; without 确定 nothing is sent.
        assertTrue(StartHelper.tap(page, "确定"));
        StartHelper.settle(page, 10);

        // Both the server's list and the screen are checked: 刷屏甲 gone, 广告乙 kept.
        assertFalse(st.weiboShieldsOf(me.uid).contains(a.uid));
        assertTrue(st.weiboShieldsOf(me.uid).contains(b.uid));
        texts = StartHelper.texts(page).toString();
        assertFalse(texts, texts.contains("刷屏甲"));
        assertTrue(texts, texts.contains("广告乙"));
    }
}
