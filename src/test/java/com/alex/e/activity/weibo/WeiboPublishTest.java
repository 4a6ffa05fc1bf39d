package com.alex.e.activity.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.stubserver.State;
import com.alex.e.thirdparty.multi_image_selector.ImageSelectorActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 18: the 随拍 tab's publish bar offers the publish menu; 从相册选择 opens the publish screen
 * with the album picker (several pictures, not the camera); the text written there is posted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeiboPublishTest {
    @Test
    public void publishBarAlbumEntryPosts() throws Exception {
        State st = StartHelper.server().state();
        // publishing asks for a bound phone (real-name rule)
        State.User me = st.addUser("发布者", "13800000001", "secret1");
        StartHelper.logIn(me);
        MainActivity main = WeiboTestSupport.openTab();

        WeiboTestSupport.tabView(main).findViewById(R.id.editor_view).performClick();
        StartHelper.idle(500);
        String menu = StartHelper.texts(main).toString();
        assertTrue(menu, menu.contains("拍照") && menu.contains("从相册选择") && menu.contains("发红包"));
        StartHelper.png(main, 1080, 1920, "target/weibo-publish-menu.png");
        // a list dialog's row: 拍照, 从相册选择, 发红包
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(1, open.getBundleExtra("bundle").getInt("2"));

        WeiboPublishActivity a = (WeiboPublishActivity) StartHelper.start(open);
        StartHelper.settle(a, 5, false);
        Intent picker = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertFalse(picker.getBooleanExtra("camera_only", true));
        assertEquals(9, picker.getIntExtra("count", 0));

        StartHelper.png(a, 1080, 1920, "target/weibo-publish.png");
        // #话题 opens the topic picker: its categories beside the topics the server holds
        st.addWeibo(me.uid, "#早餐# 豆浆油条").topic = "早餐";
        assertTrue(StartHelper.tap(a, "#话题"));
        Activity topics = StartHelper.settle(StartHelper.start(Shadows.shadowOf(a).getNextStartedActivity()), 10);
        String texts = StartHelper.texts(topics).toString();
        assertTrue(texts, texts.contains("推荐") && texts.contains("最热") && texts.contains("早餐"));
        StartHelper.png(topics, 1080, 1920, "target/weibo-topics.png");
        // 所在位置: its screen (no location service here) closes at once
        assertTrue(StartHelper.tap(a, "所在位置"));
        assertTrue(StartHelper.start(Shadows.shadowOf(a).getNextStartedActivity()).isFinishing());
        ((EditText) a.findViewById(R.id.et_content)).append("巷子里的馄饨");
        a.findViewById(R.id.btnSend).performClick();
        WeiboTestSupport.waitFor(() -> a.isFinishing(), 10);
        ArrayList<State.Weibo> posted = new ArrayList<>(st.weibos.values());
        assertEquals(2, posted.size());
        assertEquals(me.uid, posted.get(1).uid);
        assertEquals("巷子里的馄饨", posted.get(1).content);
    }
}
