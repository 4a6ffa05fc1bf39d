package com.alex.e.thirdparty.cache;

import android.content.Context;

import com.alex.app.util.AppSession;
import com.alex.app.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Key/value disk cache (one file per key, kept by CacheStore) and the app's running log (one text
 * file per day in the cache directory's "log" folder, zipped for upload by the develop screen).
 */
public class FastCache {
    /**
     * 50 MB limit for the store.
     */
    private static final long MAX_SIZE = 50L * 1024 * 1024;
    private static CacheStore store;

    public static synchronized void init(Context context) {
        // Later calls keep the first store.
        if (store != null) return;
        try {
            // If opening fails, store stays null; reads then miss, writes return false, and
            // store() retries init on every call.
            store = CacheStore.open(new File(context.getCacheDir(), "FastCache"), 1, MAX_SIZE);
        } catch (IOException e) {
            LogUtil.logError("FastCache init " + e.getMessage());
        }
    }

    private static CacheStore store() {
        // Opens lazily from the application when init was not called; stays null while there is no
        // application.
        if (store == null && AppSession.getApplication() != null) {
            init(AppSession.getApplication());
        }
        return store;
    }

    static String get(String key) {
        CacheStore s = store();
        // A null key or no store reads as a miss.
        if (s == null || key == null) return null;
        try {
            return s.get(key);
        } catch (IOException e) {
            return null;
        }
    }

    static boolean put(String key, String value) {
        CacheStore s = store();
        // Null values are refused with false rather than stored.
        if (s == null || key == null || value == null) return false;
        try {
            s.put(key, value);
            return true;
        } catch (IOException e) {
            LogUtil.logError("FastCache put " + e.getMessage());
            return false;
        }
    }

    static void remove(String key) {
        CacheStore s = store();
        if (s == null || key == null) return;
        try {
            s.remove(key);
        } catch (IOException ignore) {
        }
    }

    /** Bytes used by the app's cache directory. */
    public static long getCacheSize() {
        Context context = AppSession.getApplication();
        return context == null ? 0 : folderSize(context.getCacheDir());
    }

    private static long folderSize(File file) {
        // Recursive sum; a folder whose listFiles returns null counts as 0.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += folderSize(f);
        }
        return size;
    }

    /** Folder of the daily log files. */
    public static String getCacheDirPath(Context context) {
        File dir = new File(context.getCacheDir(), "log");
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Where the zipped logs are written before upload. */
    public static String getExternalCacheDirPath() {
        Context context = AppSession.getApplication();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, "log.zip").getAbsolutePath();
    }

    /** Appends one time-stamped line to today's log file. */
    public static synchronized void appendLog(String text) {
        Context context = AppSession.getApplication();
        if (context == null) return;
        Date now = new Date();
        File file = new File(getCacheDirPath(context),
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log");
        FileWriter writer = null;
        try {
            // Opened in append mode.
            writer = new FileWriter(file, true);
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + text + "\n");
        } catch (IOException ignore) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /** Reads the log lines, newest file first, off the main thread. */
    public static void listLogFiles(Consumer<List<String>> consumer, Observer<List<String>> observer) {
        Observable.fromCallable(new java.util.concurrent.Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                List<String> lines = new ArrayList<>();
                File[] files = new File(getCacheDirPath(AppSession.getApplication())).listFiles();
                if (files == null) return lines;
                // Reverse path order; with yyyy-MM-dd names this puts the newest day first.
                Arrays.sort(files, Collections.reverseOrder());
                for (File f : files) {
                    // Each file's name comes before its lines as a header.
                    lines.add(f.getName());
                    BufferedReader reader = new BufferedReader(new FileReader(f));
                    try {
                        String line;
                        while ((line = reader.readLine()) != null) lines.add(line);
                    } finally {
                        reader.close();
                    }
                }
                return lines;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(consumer).subscribe(observer);
    }
}
