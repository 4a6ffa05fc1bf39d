package com.alex.e.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        row(menu.getWindow().getDecorView(), "显示设置").performClick();
        Activity display = StartHelper.settle(menu, 5);
        assertTrue(PeopleTestSupport.shown(display), StartHelper.texts(display).contains("夜间模式"));

        assertFalse(SettingsPrefs.isBlackBackground(display));
        row(display.getWindow().getDecorView(), "夜间模式").findViewById(R.id.switch_btn).performClick();
        assertTrue(SettingsPrefs.isBlackBackground(display));
    }

    /** The settings row titled {@code title}. */
    private static View row(View v, String title) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            View t = g.findViewById(R.id.title);
            if (g.getParent() instanceof RecyclerView && t instanceof TextView && title.equals(((TextView) t).getText().toString())) {
                return g;
            }
            for (int i = 0; i < g.getChildCount(); i++) {
                View s = row(g.getChildAt(i), title);
                if (s != null) return s;
            }
        }
        return null;
    }
}
