package com.alex.e.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.app.util.SettingsPrefs;
import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.SimpleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: the settings menu (type 47) opens the display settings, whose night-mode switch is kept. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void logOut() {
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void settingsMenuOpensDisplaySettingsAndNightModeIsKept() throws Exception {
        PeopleTestSupport.server();
        Activity menu = PeopleTestSupport.start(SimpleActivity.createIntent(RuntimeEnvironment.getApplication(), 47), 5);
        for (String row : new String[]{"消息设置", "隐私设置", "显示设置", "黑名单"}) {
            assertTrue(row, StartHelper.texts(menu).contains(row));
        }
        PeopleTestSupport.row(menu.getWindow().getDecorView(), "显示设置").performClick();
        Activity display = StartHelper.settle(menu, 5);
        assertTrue(PeopleTestSupport.shown(display), StartHelper.texts(display).contains("夜间模式"));

        assertFalse(SettingsPrefs.isBlackBackground(display));
        PeopleTestSupport.row(display.getWindow().getDecorView(), "夜间模式").findViewById(R.id.switch_btn).performClick();
        assertTrue(SettingsPrefs.isBlackBackground(display));
    }
}
