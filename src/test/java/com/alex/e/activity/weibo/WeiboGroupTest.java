package com.alex.e.activity.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the 随拍 tab a card's group name opens the group's page with its posts; a search
 * inside it finds one; the share sheet's "加入圈子" opens the site's apply page; once joined the
 * page shows it and the publish screen's group picker lists the group.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeiboGroupTest {
    @Test
    public void browseSearchAndJoin() throws Exception {
        State st = StartHelper.server().state();
        State.User owner = st.addUser("圈主", null, "secret1");
        State.WeiboGroup g = st.addWeiboGroup("摄影圈", owner.uid);
        State.Weibo morning = st.addWeibo(owner.uid, "清晨的薄雾");
        morning.groupid = g.id;
        morning.tagid = "2";
        // One like, which the member search later shows as "1次赞".
        morning.likedBy.add(st.addUser("路人", null, "secret1").uid);
        // No tag: the group page lists the group's posts whatever their tag.
        st.addWeibo(owner.uid, "夜市的灯火").groupid = g.id;
        // This post has no group and must not appear on the group's page.
        st.addWeibo(owner.uid, "圈外的动态");
        // publishing asks for a bound phone (real-name rule)
        State.User me = st.addUser("新成员", "13800000003", "secret1");
        StartHelper.logIn(me);

        // From the start: the 随拍 tab's card names its group; a tap on the name opens the group's page.
        MainActivity main = StartHelper.openTab(2);
        View card = StartHelper.row(StartHelper.find(WeiboTestSupport.tabView(main), "清晨的薄雾"));
        assertEquals("摄影圈", ((TextView) card.findViewById(R.id.tv_zone)).getText().toString());
        card.findViewById(R.id.ll_zone).performClick();
        Activity page = StartHelper.settle(StartHelper.start(Shadows.shadowOf(main).getNextStartedActivity()), 10);
        String texts = StartHelper.texts(page).toString();
        assertTrue(texts + StartHelper.server().log, texts.contains("摄影圈") && texts.contains("清晨的薄雾"));
        // Before joining, the owner is the group's only member.
        assertTrue(texts, texts.contains("夜市的灯火") && !texts.contains("圈外的动态") && texts.contains("1位成员"));

        page.findViewById(R.id.search_weibo_group_detail).performClick();
        Activity search = StartHelper.settle(page, 5);
        ((EditText) search.findViewById(R.id.et_phone)).setText("灯火");
        search.findViewById(R.id.tv_search).performClick();
        StartHelper.settle(search, 10);
        texts = StartHelper.texts(search).toString();
        assertTrue(texts, texts.contains("夜市的灯火") && !texts.contains("清晨的薄雾"));
        StartHelper.png(search, 1080, 1920, "target/weibo-group-search.png");
        // the 成员 tab finds the owner, with their posts and likes in the group
        search.findViewById(R.id.tv_member).performClick();
        StartHelper.settle(search, 5);
        ((EditText) search.findViewById(R.id.et_phone)).setText("圈主");
        search.findViewById(R.id.tv_search).performClick();
        StartHelper.settle(search, 10);
        texts = StartHelper.texts(search).toString();
        // The owner's two group posts and the one like on them.
        assertTrue(texts, texts.contains("2篇动态") && texts.contains("1次赞"));

        page.findViewById(R.id.right).performClick();
        // The share sheet opens in a second window, which windows(page).get(1) reaches below.
        StartHelper.settle(page, 3, false);
        // a menu entry is its row (icon over name)
        ((View) StartHelper.find(StartHelper.windows(page).get(1), "加入圈子").getParent()).performClick();
        Intent web = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The apply page's address carries the group's id.
        assertEquals(StartHelper.server().state().config.apiRoot + "weibogroup/apply.html?id=" + g.id, web.getStringExtra("URL"));
        // joined on the site's apply page (a web page the WebView shows)
        g.members.add(me.uid);

        // back on the tab, the card's group name opens the page again
        card.findViewById(R.id.ll_zone).performClick();
        page = StartHelper.settle(StartHelper.start(Shadows.shadowOf(main).getNextStartedActivity()), 10);
        texts = StartHelper.texts(page).toString();
        assertTrue(texts, texts.contains("你已加入该圈子") && texts.contains("2位成员"));

        // the tab's publish bar, 从相册选择 (the album picker the publish screen opens first is left aside)
        WeiboTestSupport.tabView(main).findViewById(R.id.editor_view).performClick();
        StartHelper.idle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Activity publish = StartHelper.start(Shadows.shadowOf(main).getNextStartedActivity());
        StartHelper.settle(publish, 5, false);
        publish.findViewById(R.id.tv_group).performClick();
        StartHelper.settle(publish, 10, false);
        texts = StartHelper.texts(publish).toString();
        // The picker lists the joined group with its new member count.
        assertTrue(texts, texts.contains("摄影圈") && texts.contains("2位成员"));
    }
}
