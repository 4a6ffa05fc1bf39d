package com.alex.e.activity.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.stubserver.State;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Job 6: a group's page shows its posts, a search inside it finds one, the share sheet's
 * "加入圈子" opens the site's apply page where the user joins; the page then shows joined and the
 * publish screen's group picker lists the group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeiboGroupTest {
    @Test
    public void browseSearchAndJoin() throws Exception {
        State st = StartHelper.server().state();
        State.User owner = st.addUser("圈主", null, "secret1");
        State.WeiboGroup g = st.addWeiboGroup("摄影圈", owner.uid);
        st.addWeibo(owner.uid, "清晨的薄雾").groupid = g.id;
        st.addWeibo(owner.uid, "夜市的灯火").groupid = g.id;
        st.addWeibo(owner.uid, "圈外的动态");
        State.User me = WeiboTestSupport.signIn("新成员");

        // As group links (suipai-group-info, weibogroup share links, a post's group name) open it.
        Activity page = StartHelper.settle(StartHelper.start(
                WeiboGroupDetailActivity.newIntent(RuntimeEnvironment.getApplication(), g.id)), 10);
        String texts = StartHelper.texts(page).toString();
        assertTrue(texts + StartHelper.server().log, texts.contains("摄影圈") && texts.contains("清晨的薄雾"));
        assertTrue(texts, texts.contains("夜市的灯火") && !texts.contains("圈外的动态") && texts.contains("1位成员"));

        page.findViewById(R.id.search_weibo_group_detail).performClick();
        Activity search = StartHelper.settle(page, 5);
        ((EditText) search.findViewById(R.id.et_phone)).setText("灯火");
        search.findViewById(R.id.tv_search).performClick();
        StartHelper.settle(search, 10);
        texts = StartHelper.texts(search).toString();
        assertTrue(texts, texts.contains("夜市的灯火") && !texts.contains("清晨的薄雾"));

        page.findViewById(R.id.right).performClick();
        StartHelper.settle(page, 3, false);
        // a menu entry is its row (icon over name)
        ((View) textView(StartHelper.windows(page).get(1), "加入圈子").getParent()).performClick();
        Intent web = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The WebView renders nothing here: submit the apply page's form as the browser would, with the site cookie.
        HttpURLConnection form = (HttpURLConnection) new URL(web.getStringExtra("URL")).openConnection();
        form.setRequestMethod("POST");
        form.setDoOutput(true);
        form.setRequestProperty("Cookie", "userLoginKey=" + st.newLoginKey(me));
        try (OutputStream out = form.getOutputStream()) {
            out.write(("id=" + g.id).getBytes("UTF-8"));
        }
        assertEquals(200, form.getResponseCode());
        assertTrue(g.members.contains(me.uid));

        page = StartHelper.settle(StartHelper.start(
                WeiboGroupDetailActivity.newIntent(RuntimeEnvironment.getApplication(), g.id)), 10);
        texts = StartHelper.texts(page).toString();
        assertTrue(texts, texts.contains("你已加入该圈子") && texts.contains("2位成员"));

        Activity publish = StartHelper.settle(StartHelper.start(WeiboPublishActivity.newPublishIntent(
                RuntimeEnvironment.getApplication(), 1, null, null)), 5);
        publish.findViewById(R.id.tv_group).performClick();
        StartHelper.settle(publish, 10);
        texts = StartHelper.texts(publish).toString();
        assertTrue(texts, texts.contains("摄影圈") && texts.contains("2位成员"));
    }

    private static TextView textView(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView hit = textView(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }
}
