package com.alex.e;

import android.app.Activity;
import android.app.Application;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (not a test; run it by name): the stand-in server as HTTP proxy, the
 * Application from the manifest, its launcher activity, the main looper until the screen settles.
 * -Dstart.agree=true agrees to the privacy dialog of the first run; -Dstart.tap=A,B taps the
 * views showing A, then B, as a user does. Prints the texts it shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartRunner {

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean reads a system property and is false when the property is absent.
        StartHelper.server().verbose = Boolean.getBoolean("start.verbose");
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("start: application " + app.getClass().getName());
        Activity activity = StartHelper.settle(StartHelper.launch(app), 20);
        if (Boolean.getBoolean("start.agree")) {
            System.out.println("start: agree -> " + StartHelper.tap(activity, app.getString(R.string.start_privacy_agree)));
            activity = StartHelper.settle(activity, 20);
        }
        // The empty default splits to one empty string, which the trim check skips. "A, B" taps
        // "A", then "B".
        for (String text : System.getProperty("start.tap", "").split(",")) {
            if (text.trim().isEmpty()) continue;
            System.out.println("start: tap " + text + " -> " + StartHelper.tap(activity, text.trim()));
            // settle returns the activity now shown, so a tap that opens a new screen carries the
            // later taps onto it.
            activity = StartHelper.settle(activity, 20);
        }
        System.out.println("start: screen " + activity.getClass().getName());
        for (String text : StartHelper.texts(activity)) {
            System.out.println("  " + text);
        }
        File png = new File("target/start.png");
        // 1080x1920 is the configured w360dp-h640dp at xxhdpi (3x): 360*3 = 1080, 640*3 = 1920.
        StartHelper.png(activity, 1080, 1920, png.getPath());
        System.out.println("start: wrote " + png.getAbsolutePath());
        System.out.println("start: server calls " + StartHelper.server().log);
    }
}
