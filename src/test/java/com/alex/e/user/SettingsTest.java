package com.alex.e.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alex.app.util.ApkIntentUtil;
import com.alex.app.util.ImageUtil;
import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The settings menu (type 47) opens the privacy settings; a value chosen is saved and shown on
 * its own row. 清除缓存's size row measures the folder the pictures seen so far were cached in; after
 * clearing and reopening the menu it reads 0 MB.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    @After
    public void logOut() {
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void privacyChoiceIsSavedAndShownOnItsRow() throws Exception {
        State.User u = PeopleTestSupport.user("privacy_user", "13700000111", "secret11");
        // Starting values 0, 0, 1: the value 1 shows as 需要验证 on the friend-check row, and the 0
        // rows show 任何人.
        u.profile.put("userHomeIndexPrivacy", "0");
        u.profile.put("userHomeInfoPrivacy", "0");
        u.profile.put("friendAddCheckPrivacy", "1");
        Activity menu = PeopleTestSupport.fromMenu(u, "我的设置", 5);
        for (String row : new String[]{"消息设置", "隐私设置", "显示设置", "黑名单"}) {
            assertTrue(row, StartHelper.texts(menu).contains(row));
        }
        assertTrue(StartHelper.tapRow(menu, "隐私设置"));
        Activity privacy = StartHelper.settle(menu, 8);
        assertEquals("需要验证", summary(privacy, "加我为好友验证"));

        assertTrue(StartHelper.tapRow(privacy, "个人资料查看权限"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2); // 仅自己
        StartHelper.settle(privacy, 5, false);
        assertEquals("2", u.profile.get("userHomeInfoPrivacy"));
        assertEquals("仅自己", summary(privacy, "个人资料查看权限"));
        // This row keeps its "0", which shows that only the chosen row changed.
        assertEquals("任何人", summary(privacy, "我的主页查看权限"));
        // 1080x1920 is the 360x640dp screen of the qualifiers at xxhdpi's factor of 3.
        StartHelper.png(privacy, 1080, 1920, "target/privacy.png");

        File cache = ImageUtil.getImageDiskCacheDir();
        // The cache must start non-empty, with pictures loaded by the screens opened so far;
        // otherwise 0 MB after clearing would prove nothing.
        assertTrue(cache.getPath(), ApkIntentUtil.getFolderSize(cache) > 0);
        assertTrue(StartHelper.tapRow(menu, "清除缓存"));
        StartHelper.settle(menu, 5, false);
        // The size row is measured when the menu opens, so only a fresh menu started from the same
        // intent shows the cleared size.
        Activity reopened = StartHelper.settle(StartHelper.start(menu.getIntent()), 5, false);
        assertEquals("0 MB", summary(reopened, "清除缓存"));
        assertEquals(0, ApkIntentUtil.getFolderSize(cache));
    }

    private static String summary(Activity a, String title) {
        View row = StartHelper.row(a, title);
        return ((TextView) row.findViewById(R.id.summary)).getText().toString();
    }
}
