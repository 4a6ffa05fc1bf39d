package com.alex.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.alex.e.BuildConfig;

import java.util.Locale;

/**
 * Unit conversions (dp/sp to px and back), screen size and status-bar facts. The forms without a
 * Context use the application's display metrics.
 */
public class DensityUtil {
    /** Screens narrower than this many px get the compact layouts. */
    public static final int screenWidthLimit = 720;
    public static final int narrowWidth = 720;

    private static DisplayMetrics metrics() {
        Context context = AppSession.getApplication();
        // Before the application is set, the system metrics are used; these ignore the app's own
        // resource configuration.
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 rounds positive values to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which is 28 px. Negative values round toward zero instead.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPxWithContext(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int px2dp(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp(Context context, float sp) {
        return sp2px(context, sp);
    }

    public static int spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    public static float px2sp(float px) {
        // No rounding: the result is a float.
        return px / metrics().scaledDensity;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenLongSide() {
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the framework dimension is missing; 24 dp is then used.
        return id > 0 ? res.getDimensionPixelSize(id) : dp2px(context, 24);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** True when Color.parseColor accepts the text ("#rrggbb", "#aarrggbb" or a colour name). */
    public static boolean isColor(String color) {
        try {
            // Any RuntimeException counts as not a colour.
            Color.parseColor(color);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Two decimals, e.g. 1.5 -> "1.50". */
    public static String formatMoney(double money) {
        // Locale.US keeps "." as the decimal separator whatever the device language.
        return String.format(Locale.US, "%.2f", money);
    }

    /** The status bar can be drawn over (translucent) from KitKat on. */
    public static boolean isImmersiveSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isImmersiveStatusBar() {
        return isImmersiveSupported();
    }

    public static boolean supportsTranslucentStatus() {
        return isImmersiveSupported();
    }

    /** Dark status-bar icons exist from Marshmallow on. */
    public static boolean isDarkStatusBarSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isDebug() {
        // Fixed when the build was made.
        return BuildConfig.DEBUG;
    }

    public static boolean isDebuggable() {
        Context context = AppSession.getApplication();
        // Reads the manifest's debuggable flag at run time. It is false before the application is
        // set.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
