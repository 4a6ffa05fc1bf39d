package com.alex.app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.TextUtils;

import com.alex.e.R;
import com.alex.e.activity.main.StartActivity;
import com.alex.e.component.NotificationClickReceiver;
import com.bumptech.glide.Glide;

import java.io.File;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * App-wide helpers: image-saving network mode, clipboard, cache clearing, notifications,
 * receivers, the launcher shortcut and the SMS code SDK.
 */
public class AppHelper {

    /**
     * True while pictures may load: the no-image mode is off, or the device is on wifi. Callers
     * read true as "load the picture".
     */
    public static boolean isNetworkUnsuitable() {
        Context context = AppSession.getApplication();
        // The name reads inverted: true means pictures may load. A missing application context
        // also counts as true.
        return context == null || !SettingsPrefs.isNetSet(context) || NetworkUtil.isWifi();
    }

    public static void copyToClipboard(String text, String label) {
        ClipboardManager cm = (ClipboardManager) AppSession.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    public static void clearClipboard() {
        // Clears by putting an empty plain-text clip with a null label.
        copyToClipboard("", null);
    }

    /**
     * Deletes the image caches (Glide, downloaded images, HTTP cache); with all, the whole cache
     * directory, FastCache and logs included. Returns true when nothing failed.
     */
    public static boolean clearCache(Context context, boolean all) {
        boolean ok = true;
        try {
            // Glide's clearDiskCache must run off the main thread and throws there. The catch
            // turns that into a false result.
            Glide.get(context).clearDiskCache();
        } catch (Exception e) {
            ok = false;
        }
        if (all) {
            // &= does not short-circuit, so every deletion still runs after a failure.
            ok &= deleteContents(context.getCacheDir());
        } else {
            File[] files = context.getCacheDir().listFiles();
            if (files != null) {
                for (File f : files) {
                    // Without all, the FastCache and log entries are kept; every other entry goes.
                    if (!f.getName().equals("FastCache") && !f.getName().equals("log")) {
                        ok &= delete(f);
                    }
                }
            }
        }
        // The external cache is emptied in both modes. A null directory (no external storage)
        // counts as nothing to delete.
        ok &= deleteContents(context.getExternalCacheDir());
        return ok;
    }

    private static boolean deleteContents(File dir) {
        boolean ok = true;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) ok &= delete(f);
        }
        return ok;
    }

    private static boolean delete(File file) {
        // Contents go first, because File.delete fails on a directory that is not empty. Only the
        // directory's own deletion decides the result.
        if (file.isDirectory()) deleteContents(file);
        // A file that is already gone counts as deleted.
        return file.delete() || !file.exists();
    }

    /**
     * Builder on the channel for the kind of notice (0 download, 1 push, 2 follow, 3 chat), titled
     * with the app's name.
     */
    public static NotificationCompat.Builder createNotificationBuilder(Context context, NotificationManager manager, int type, String content) {
        // One channel per type, "channel_0" to "channel_3". The id is also the name users see in
        // the system settings.
        String channelId = "channel_" + type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            // Downloads get low importance, which makes no sound. Every other type gets the
            // default.
            int importance = type == 0 ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel that already exists keeps the importance it was first created
            // with.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, importance));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        if (!TextUtils.isEmpty(content)) {
            builder.setContentText(content);
        }
        return builder;
    }

    /**
     * The push argument is not used.
     */
    public static NotificationCompat.Builder createNotificationBuilderWithChannel(Context context, NotificationManager manager, int type, String content, Object push) {
        return createNotificationBuilder(context, manager, type, content);
    }

    /**
     * Chat notice; a tap goes through NotificationClickReceiver with the push JSON. Feature 0
     * sounds and vibrates, 1 sounds, 2 vibrates, 3 is silent.
     */
    public static void showNotification(Context context, String pushJson, String text, int feature) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        NotificationCompat.Builder builder = createNotificationBuilder(context, manager, 3, text);
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.putExtra("JPUSH_MSG", pushJson);
        // Seconds since the epoch serve as both the request code and the notification id. Two
        // notices in the same second share them, and the later one replaces the earlier.
        int code = (int) (System.currentTimeMillis() / 1000);
        builder.setContentIntent(PendingIntent.getBroadcast(context, code, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        int defaults = 0;
        // A feature outside 0 to 3 leaves defaults at 0, which is silent.
        if (feature == 0 || feature == 1) defaults |= android.app.Notification.DEFAULT_SOUND;
        if (feature == 0 || feature == 2) defaults |= android.app.Notification.DEFAULT_VIBRATE;
        builder.setDefaults(defaults);
        manager.notify(code, builder.build());
    }

    public static void sendBroadcastIntent(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so a second call is harmless.
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignore) {
            // not registered
        }
    }

    /** "m" male, "f" female icon; no icon otherwise. */
    public static int getGenderIconRes(String gender) {
        // The Chinese words for male and female are also accepted. 0 is not a valid resource, so
        // callers must check for it before using the result.
        if ("m".equals(gender) || "男".equals(gender)) return R.drawable.ic_weibo_man;
        if ("f".equals(gender) || "女".equals(gender)) return R.drawable.ic_weibo_woman;
        return 0;
    }

    public static boolean isShortcutExists() {
        return PrefUtil.getBoolean(AppSession.getApplication(), "SHORTCUT_ADDED", false);
    }

    /** Asks the launcher to pin a shortcut to the start screen; a launcher that refuses is ignored. */
    public static void addShortcut(Context context) {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            Intent intent = new Intent(context, StartActivity.class).setAction(Intent.ACTION_MAIN);
            ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, "start")
                    .setShortLabel(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                    .setIcon(IconCompat.createWithResource(context, R.drawable.logo))
                    .setIntent(intent)
                    .build();
            try {
                // The callback is null, so the app is never told whether the user accepted.
                ShortcutManagerCompat.requestPinShortcut(context, info, null);
            } catch (RuntimeException e) {
                LogUtil.logDebug("addShortcut " + e);
            }
        }
        // The flag is set even when pinning is unsupported or fails, so isShortcutExists reports
        // true after any attempt.
        PrefUtil.putBoolean(context, "SHORTCUT_ADDED", true);
    }

    public static void registerSmsHandler(EventHandler handler) {
        SMSSDK.registerEventHandler(handler);
    }

    public static void unregisterSmsHandlers() {
        // This removes every registered handler, not just one caller's.
        SMSSDK.unregisterAllEventHandler();
    }

    /** Mainland numbers (zone 86). */
    public static void sendVoiceVerifyCode(String phone) {
        SMSSDK.getVoiceVerifyCode("86", phone);
    }
}
