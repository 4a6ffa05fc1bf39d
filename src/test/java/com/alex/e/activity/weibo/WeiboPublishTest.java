package com.alex.e.activity.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.stubserver.State;
import com.alex.e.thirdparty.multi_image_selector.ImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The 随拍 tab's publish bar offers the publish menu; 从相册选择 opens the publish screen
 * with the album picker (several pictures, not the camera); #话题 and @好友 open their pickers; the
 * text written there is posted. 拍照 opens it with the camera; its one picture is posted and shows
 * in the feed.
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
        MainActivity main = StartHelper.openTab(2);

        // The publish bar opens a list dialog; the idle lets it appear before its rows are read.
        WeiboTestSupport.tabView(main).findViewById(R.id.editor_view).performClick();
        StartHelper.idle(500);
        String menu = StartHelper.texts(main).toString();
        assertTrue(menu, menu.contains("拍照") && menu.contains("从相册选择") && menu.contains("短视频") && menu.contains("发红包"));
        StartHelper.png(main, 1080, 1920, "target/weibo-publish-menu.png");
        // a list dialog's row: 拍照, 从相册选择, 短视频, 发红包
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        // Expects 1, the position of the 从相册选择 row that was clicked.
        assertEquals(1, open.getBundleExtra("bundle").getInt("2"));

        WeiboPublishActivity a = (WeiboPublishActivity) StartHelper.start(open);
        StartHelper.settle(a, 5, false);
        // The publish screen starts the picker on its own as it opens.
        Intent picker = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // The defaults are the opposite of the expected values, so a missing extra fails these
        // checks.
        assertFalse(picker.getBooleanExtra("camera_only", true));
        // Up to 9 pictures may be picked from the album.
        assertEquals(9, picker.getIntExtra("count", 0));

        StartHelper.png(a, 1080, 1920, "target/weibo-publish.png");
        // #话题 opens the topic picker: its categories beside the topics the server holds
        st.addWeibo(me.uid, "#早餐# 豆浆油条").topic = "早餐";
        assertTrue(StartHelper.tap(a, "#话题"));
        Activity topics = StartHelper.settle(StartHelper.start(Shadows.shadowOf(a).getNextStartedActivity()), 10);
        String texts = StartHelper.texts(topics).toString();
        assertTrue(texts, texts.contains("推荐") && texts.contains("最热") && texts.contains("早餐"));
        StartHelper.png(topics, 1080, 1920, "target/weibo-topics.png");
        // @好友 opens the friend picker: each friend a row of its own
        for (String name : new String[]{"老同学", "邻居", "同事"}) st.addFriend(me.uid, st.addUser(name, null, "secret1").uid);
        a.findViewById(R.id.tv_at).performClick();
        Activity friends = StartHelper.settle(StartHelper.start(Shadows.shadowOf(a).getNextStartedActivity()), 10);
        texts = StartHelper.texts(friends).toString();
        assertTrue(texts, texts.contains("老同学") && texts.contains("邻居") && texts.contains("同事"));
        StartHelper.png(friends, 1080, 1920, "target/weibo-at-friends.png");
        // 所在位置: its screen (no location service here) closes at once
        assertTrue(StartHelper.tap(a, "所在位置"));
        assertTrue(StartHelper.start(Shadows.shadowOf(a).getNextStartedActivity()).isFinishing());
        ((EditText) a.findViewById(R.id.et_content)).append("巷子里的馄饨");
        a.findViewById(R.id.btnSend).performClick();
        // The result is not asserted; the count of stored weibos below decides.
        StartHelper.waitFor(() -> a.isFinishing(), 10);
        ArrayList<State.Weibo> posted = new ArrayList<>(st.weibos.values());
        // Two weibos: the 早餐 one added above and the new post. This relies on st.weibos keeping
        // insertion order.
        assertEquals(2, posted.size());
        assertEquals(me.uid, posted.get(1).uid);
        assertEquals("巷子里的馄饨", posted.get(1).content);

        // 拍照: the publish screen opens the camera; its one picture goes out with the text and shows in the feed
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        WeiboTestSupport.tabView(main).findViewById(R.id.editor_view).performClick();
        StartHelper.idle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        WeiboPublishActivity camera = (WeiboPublishActivity) StartHelper.settle(StartHelper.start(Shadows.shadowOf(main).getNextStartedActivity()), 5, false);
        picker = Shadows.shadowOf(camera).getNextStartedActivity();
        // Default false, so a missing extra fails.
        assertTrue(picker.getBooleanExtra("camera_only", false));
        Activity selector = StartHelper.start(picker);
        Intent shot = Shadows.shadowOf(selector).getNextStartedActivity();
        // The shot must be written where the camera intent's EXTRA_OUTPUT points, taken as that
        // URI's last segment inside the cache directory.
        File photo = new File(selector.getCacheDir(), ((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Reports RESULT_OK to the selector, as a camera would once the 64×48 PNG is in place.
        Shadows.shadowOf(selector).receiveResult(shot, Activity.RESULT_OK, new Intent());
        StartHelper.idle(300);
        ((EditText) camera.findViewById(R.id.et_content)).append("刚拍的晚霞");
        camera.findViewById(R.id.btnSend).performClick();
        // Three weibos: the 早餐 one, the text post and this camera post.
        assertTrue(StartHelper.server().log.toString(), StartHelper.waitFor(() -> st.weibos.size() == 3, 10));
        // Index 2 is the camera post; it must carry exactly its one picture.
        assertEquals(1, new ArrayList<>(st.weibos.values()).get(2).images.size());
        // The tab is opened again so its 最新 feed is fetched after the post.
        main = StartHelper.openTab(2);
        StartHelper.tap(main, "最新");
        StartHelper.settle(main, 10, false);
        StartHelper.png(main, 1080, 1920, "target/weibo-camera-post.png");
        View card = StartHelper.row(StartHelper.find(WeiboTestSupport.tabView(main), "刚拍的晚霞"));
        // A visible fade_image shows the card displays the posted picture.
        assertTrue(card.findViewById(R.id.fade_image).isShown());
    }
}
