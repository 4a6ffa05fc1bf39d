package com.alex.e.activity.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alex.app.util.HomeCache;
import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.stubserver.State;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 3: a weibo written with a topic is posted and then shows in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeiboPublishTest {
    @Test
    public void publishedWeiboShowsInTheList() throws Exception {
        State st = StartHelper.server().state();
        State.User me = WeiboTestSupport.signIn("发布者");
        HomeCache.refreshCaches(); // as StartActivity does when the app starts: loads the draft queue

        WeiboPublishActivity a = (WeiboPublishActivity) StartHelper.start(WeiboPublishActivity.newPublishIntent(
                RuntimeEnvironment.getApplication(), 1, null, "美食"));
        EditText content = (EditText) a.findViewById(R.id.et_content);
        content.append("巷子里的馄饨");
        a.findViewById(R.id.btnSend).performClick();
        WeiboTestSupport.waitFor(() -> a.isFinishing(), 10);

        ArrayList<State.Weibo> posted = new ArrayList<>(st.weibos.values());
        assertEquals(1, posted.size());
        assertEquals(me.uid, posted.get(0).uid);
        assertEquals("#美食# 巷子里的馄饨", posted.get(0).content);
        assertEquals("美食", posted.get(0).topic);
        assertTrue(a.isFinishing());

        Activity list = StartHelper.settle(StartHelper.start(
                SimpleActivity.createIntent(RuntimeEnvironment.getApplication(), 105)), 10);
        assertTrue(StartHelper.texts(list).toString(), StartHelper.texts(list).toString().contains("巷子里的馄饨"));
    }
}
