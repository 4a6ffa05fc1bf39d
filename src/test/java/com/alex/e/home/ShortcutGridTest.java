package com.alex.e.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.e.R;
import com.alex.e.StartHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The shortcut grid (type 23, HomeMenuFragment) from the home tab's title bar, with the weather
 * of the area the device's fix is in, and an action it runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShortcutGridTest {

    @Test
    public void theGridShowsTheAreasWeatherAndSwitchesToNightMode() throws Exception {
        // Keyed by the district name that the location fix below carries, so both must name the
        // same district.
        StartHelper.server().state().weather.put("越城区", new String[]{"晴", "12℃", "良", "多云", "8~15℃"});
        // Read while the app starts. It is cleared in finally so later tests get no fix, even if
        // the launch throws.
        System.setProperty("location.fix", "30.0,120.58,浙江省,绍兴市,越城区,人民中路");
        Activity main;
        try {
            main = HomeTestSupport.openMain();
        } finally {
            System.clearProperty("location.fix");
        }
        assertTrue(main.findViewById(R.id.right).performClick());
        // The grid is its own activity, started from the title bar's right button.
        Activity grid = StartHelper.settle(StartHelper.start(Shadows.shadowOf(main).getNextStartedActivity()), 10);
        List<String> texts = StartHelper.texts(grid);
        assertTrue(texts.toString(), texts.contains("发帖子") && texts.contains("夜间模式") && texts.contains("越城区:晴 12℃"));
        StartHelper.png(grid, 1080, 1920, "target/shortcut-grid.png");
        assertTrue(StartHelper.tap(grid, "夜间模式"));
        // After the switch the same item reads 日间模式.
        grid = StartHelper.settle(grid, 3);
        assertTrue(StartHelper.texts(grid).toString(), StartHelper.texts(grid).contains("日间模式"));
    }
}
