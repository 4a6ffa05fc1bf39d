package com.alex.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.alex.app.util.PrefUtil;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.component.NotificationClickReceiver;
import com.alex.e.stubserver.StubServer;
import com.alex.e.thirdparty.bottombar.BottomBar;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The main screen: five tabs named by the server, a tap shows its tab, the user icon opens the menu,
 * a push tapped in the foreground opens its page from the screen on top, a double Back exits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainScreenTest {

    @Test
    public void fiveServerNamedTabsTheSelectedOneShownAndTheSideMenu() throws Exception {
        StubServer server = StartHelper.server();
        String[] keys = {"index", "left", "quanzi", "thread", "message"};
        String[] names = {"头条", "周边", "随手拍", "社区", "私信"};
        for (int i = 0; i < keys.length; i++) server.state().config.tabNames.put(keys[i], names[i]);
        Application app = RuntimeEnvironment.getApplication();
        // Both flags are set before launch; the launch result is cast to MainActivity, so the
        // start must end on the main screen.
        PrefUtil.putBoolean(app, "Yisi", true);
        PrefUtil.putBoolean(app, "AUTO_LOGIN", true);

        // Settling follows every screen the start opens, for at most 30 s, and returns the one on
        // top.
        MainActivity main = (MainActivity) StartHelper.settle(StartHelper.launch(app), 30);
        BottomBar bar = (BottomBar) main.findViewById(R.id.bottomBar);
        assertEquals(5, bar.getTabCount());
        List<String> texts = StartHelper.texts(main);
        for (int i = 0; i < 4; i++) assertTrue(names[i], texts.contains(names[i]));
        // the message tab without server icons keeps the code's own label
        assertTrue(texts.contains("消息"));

        bar.getTab(3).performClick();
        // The tab switch is animated; one second of looper time lets the pager and the bar land on
        // tab 3.
        StartHelper.idle(1000);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
        assertEquals(3, bar.getCurrentItemPosition());

        // the user icon floating over the tabs (the tab pages hold other views with its id)
        ViewGroup icon = (ViewGroup) main.getSupportFragmentManager().findFragmentByTag("Main").getView().findViewById(R.id.fl_icon);
        assertTrue(icon.getChildAt(0).performClick());
        StartHelper.idle(1000);
        // The menu slides open over time, so its state is checked only after the looper has run.
        assertTrue(main.createSlidingMenu().isMenuShowing());

        // a push tapped while the app is in front is handled by the screen on top
        main.createSlidingMenu().showContent(false);
        StartHelper.idle(1000);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        app.sendBroadcast(new Intent(app, NotificationClickReceiver.class)
                .putExtra("JPUSH_MSG", "{\"push_type\":\"news\",\"url\":\"http://m.forum.example/news/1.html\"}"));
        StartHelper.idle(500);
        // Read from the application rather than from main, because the screen on top starts the
        // page.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());

        // "再按一次 退出程序": a second Back at once closes every screen
        main.onBackPressed();
        // The first Back only shows the exit hint; the screen stays.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
