package com.e.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtils {

    /** url 或路径的文件名（不含扩展名） */
    public static String getFileName(String path) {
        // A null path gives an empty name, not null.
        if (path == null) {
            return "";
        }
        // When there is no slash, lastIndexOf gives -1 and the whole string is kept.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 leaves a leading dot alone: "a/.nomedia" stays ".nomedia", while "a/b/photo.jpg"
        // gives "photo".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Walks the tree recursively; a missing path counts 0, and a plain file counts its own length.
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getDirSize(f);
            }
        }
        return size;
    }

    /**
     * Steps of 1024. 512 gives "512B" and 1536 gives "1.50KB", with always two decimals above
     * bytes.
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }

    /** 删除目录下修改时间早于 curTime 的文件，返回删除个数 */
    public static int clearCacheFolder(File dir, long curTime) {
        int deleted = 0;
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File child : files) {
                    // Children go first, so a folder that became empty can be removed in the same
                    // pass.
                    if (child.isDirectory()) {
                        deleted += clearCacheFolder(child, curTime);
                    }
                    // File.delete fails on a folder that still has entries, and only successful
                    // deletes are counted.
                    if (child.lastModified() < curTime && child.delete()) {
                        deleted++;
                    }
                }
            }
        }
        return deleted;
    }

    /** 删除 sd 卡上的目录（相对 sd 卡根目录） */
    public static boolean deleteDirectory(String path) {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        // Long.MAX_VALUE makes every entry count as older, so everything under the folder is
        // removed first.
        clearCacheFolder(dir, Long.MAX_VALUE);
        // The result is only about the top folder; nested results are dropped.
        return dir.delete();
    }

    /** 配置保存到 files/config */
    public static void saveConfigFile(Context context, String json) {
        try {
            // Overwrites any earlier config file; failures are only logged, and the caller is not
            // told.
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "config"));
            out.write(json.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
