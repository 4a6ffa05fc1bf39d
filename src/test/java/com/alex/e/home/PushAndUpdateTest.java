package com.alex.e.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.component.DownloadIntentService;
import com.alex.e.component.UmengNotificationService;
import com.alex.e.stubserver.CoreApi;
import com.alex.e.stubserver.State;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * A push that arrives while the app is in the background becomes a notification whose tap
 * brings the app back on the push's page; the update dialog of the start downloads the new APK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PushAndUpdateTest {

    @Test
    public void aBackgroundPushIsANotificationWhoseTapOpensItsPage() throws Exception {
        State st = StartHelper.server().state();
        String url = st.config.apiRoot + "news/show.html?id=" + st.addArticle("1", "突发新闻", null).id;
        Application app = RuntimeEnvironment.getApplication();
        // Whatever the launch starts is drained right after, so the next started activity read
        // below is the notification's.
        Activity main = HomeTestSupport.openMain();
        while (shadowOf(app).getNextStartedActivity() != null) ;

        // the user leaves the app
        Instrumentation screen = ShadowInstrumentation.getInstrumentation();
        // The pause and stop calls, and the process marked as cached, put the app in the
        // background before the push arrives.
        screen.callActivityOnPause(main);
        screen.callActivityOnStop(main);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        // the push service hands the message over
        String custom = CoreApi.obj("push_type", "news", "push_message", "突发新闻", "url", url).toJSONString();
        // custom is itself a JSON string nested inside body.body. The message is JSON encoded
        // twice, not a nested object.
        Intent message = new Intent().putExtra("body", CoreApi.obj("body", CoreApi.obj("custom", custom)).toJSONString());
        // Flags 0 and start id 1. The notification is expected as soon as startCommand returns.
        Robolectric.buildService(UmengNotificationService.class, message).create().startCommand(0, 1);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("突发新闻", shadowOf(shown.get(0)).getContentText().toString());

        // its tap brings the main screen back with the push, which opens the page
        shown.get(0).contentIntent.send();
        StartHelper.idle(500);
        // The notification's intent restarts MainActivity. Robolectric doesn't deliver it to the
        // live activity itself.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Foreground again before the intent is handed over, so this time the push opens its page
        // instead of notifying.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // The intent is handed to main by hand, then the restart, start and resume callbacks run
        // in the order a return to the app takes.
        screen.callActivityOnNewIntent(main, back);
        screen.callActivityOnRestart(main);
        screen.callActivityOnStart(main);
        screen.callActivityOnResume(main);
        StartHelper.idle(500);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra("URL"));
    }

    @Test
    public void theStartsUpdateDialogDownloadsTheNewApk() throws Exception {
        State st = StartHelper.server().state();
        String apk = st.config.apiRoot + "static/app/e-2.0.apk";
        st.config.settingOverrides.put("version_update", CoreApi.obj("updateStatus", 0, "os", "android",
                "internalVersionNumber", "200", "publicVersionNumber", "2.0", "updateContent", "新版本", "appDownloadUrl", apk));
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions granted up front, so the download starts without waiting on a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity main = HomeTestSupport.openMain();
        // After the dialog shows, services started during launch are drained, so the next one read
        // is the download.
        assertTrue(StartHelper.texts(main).toString(), StartHelper.waitFor(main, "2.0版本更新啦！", 6));
        while (shadowOf(app).getNextStartedService() != null) ;
        List<android.view.View> windows = StartHelper.windows(main);
        assertTrue(windows.get(windows.size() - 1).findViewById(R.id.install_btn).performClick());
        StartHelper.idle(500);
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadIntentService.class.getName(), download.getComponent().getClassName());
        // The APK link travels under PARAM2 and must equal the configured appDownloadUrl.
        assertEquals(apk, download.getStringExtra("PARAM2"));
    }
}
