package com.alex.e.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.alex.e.StartHelper;
import com.alex.e.activity.common.SimpleActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job: the shortcut grid (type 23, HomeMenuFragment) and an action it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShortcutGridTest {

    @Test
    public void theGridSwitchesToNightMode() throws Exception {
        StartHelper.server();
        Context ctx = RuntimeEnvironment.getApplication();
        Activity grid = StartHelper.settle(StartHelper.start(SimpleActivity.createIntent(ctx, 23)), 10);
        List<String> texts = StartHelper.texts(grid);
        assertTrue(texts.toString(), texts.contains("发帖子") && texts.contains("夜间模式"));
        assertTrue(HomeTestSupport.tapText(grid, "夜间模式"));
        grid = StartHelper.settle(grid, 3);
        assertTrue(StartHelper.texts(grid).toString(), StartHelper.texts(grid).contains("日间模式"));
    }
}
