package com.alex.e.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alex.app.util.TopLineRouter;
import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.bbs.HomeSpecialActivity;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Job: read a special topic (HomeSpecialActivity, or the older SimpleActivity type 89) opened from a headline entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SpecialTopicTest {

    @Test
    public void aTopicEntryOpensTheTopicWithItsThreads() throws Exception {
        StubServer server = StartHelper.server();
        State st = server.state();
        State.User author = st.addUser("专题作者", "13800000061", "secret61");
        State.Special special = st.addSpecial("城市夜景专题", "一起拍夜景");
        String fid = st.forums.keySet().iterator().next();
        special.tids.add(st.addTopic(fid, author.uid, "江边夜色", "图").tid);

        TopLine entry = new TopLine();
        entry.viewtype = "zt_info";
        entry.ztid = special.id;
        // the entry is tapped on some screen of the app (a list, an ad): any activity routes it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TopLineRouter.open(host, entry);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(HomeSpecialActivity.class.getName(), intent.getComponent().getClassName());

        Activity topic = StartHelper.settle(StartHelper.start(intent), 10);
        List<String> texts = StartHelper.texts(topic);
        assertTrue(texts.toString(), texts.contains("城市夜景专题") && texts.contains("江边夜色"));
        assertEquals(1, special.visits);
    }

    @Test
    public void aZhuantiEntryOpensTheTopicAndItsArticle() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("专题作者二", "13800000062", "secret62");
        State.Special special = st.addSpecial("湖畔春游专题", "春天去湖边走走");
        String fid = st.forums.keySet().iterator().next();
        String tid = st.addTopic(fid, author.uid, "湖边踏青", "文").tid;
        special.tids.add(tid);

        TopLine entry = new TopLine();
        entry.viewtype = "zhuanti_info";
        entry.zhuantiid = special.id;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TopLineRouter.open(host, entry);
        Activity page = StartHelper.settle(StartHelper.start(Shadows.shadowOf(host).getNextStartedActivity()), 10);
        assertTrue(page instanceof SimpleActivity);
        assertEquals("湖畔春游专题", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertTrue(StartHelper.texts(page).toString(), StartHelper.texts(page).contains("湖边踏青"));

        assertTrue(HomeTestSupport.tapText(page, "湖边踏青"));
        Intent opened = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ThreadActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(tid, opened.getStringExtra("tid"));
    }
}
