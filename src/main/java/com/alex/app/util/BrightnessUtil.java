package com.alex.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness, 0 to 255 as the system setting keeps it.
 */
public class BrightnessUtil {

    public static int getBrightness(Context context) {
        // Returns 125 when the system setting cannot be found.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    /** Applies to this window at once, and to the system setting when the app may write it. */
    public static void setBrightness(Activity activity, int value) {
        // Clamped to 1..255. For example, 0 becomes 1 (window brightness 1/255), and 300 becomes
        // 255.
        value = Math.max(1, Math.min(255, value));
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The window takes 0 to 1, so a value of 128 gives about 0.50.
        params.screenBrightness = value / 255f;
        activity.getWindow().setAttributes(params);
        // From Marshmallow on, writing system settings needs the user's grant. Without it only
        // this window changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(activity)) {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
        }
    }
}
