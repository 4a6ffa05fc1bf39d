/*
 * Static file helpers for the update APK, cache folders and thread-expression assets: building and
 * finding the APK under external storage, making an install Intent for it, hashing files and
 * strings with MD5, zipping folders, copying and moving files, measuring and formatting sizes, and
 * clearing directories. getApkFileMd5 and apkExists both build the APK path from getDownloadDir
 * plus buildApkFileName, so those three must stay in step. The expression list is shared through
 * the "ThreadExpression" key of RxFastCache. loadThreadExpressions reads that key and falls back
 * to a bundled JSON asset. preloadExpressions copies assets into the app files directory on an io
 * thread and rewrites the same key. No state is kept in fields.
 */
package com.alex.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.alex.e.app.AppConfig;
import com.alex.e.bean.community.Expression;
import com.alex.e.bean.community.ThreadExpression;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.app.net.BaseSubscriber;
import com.alex.e.thirdparty.cache.RxFastCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApkIntentUtil {

    /**
     * Moves by renaming basics to the path coverdir, and a null source returns false at once.
     * File.renameTo is platform dependent and commonly fails across file systems, which takes the
     * false branch.
     */
    static boolean moveFile(File basics, String coverdir) {
        if (basics == null) { // 如果源文件不存在
            return false;
        }
        // Returns false when the rename fails; the result of delete is not checked.
        if (!basics.renameTo(new File(coverdir))) return false;  // 重命名为目标路径
        basics.delete();  // 删除源文件
        return true;
    }

    /**
     * Writes one path into the zip. prefix is the on-disk parent folder and path is both the name
     * appended to it and the entry name written. A file becomes one entry copied in 4096-byte
     * chunks. A directory recurses into each child.
     */
    private static void addToZip(String prefix, String path, ZipOutputStream zos) throws Exception {
        if (zos == null) {
            return;
        }

        File folder = new File(prefix + path);//  如果是文件的话
        if (folder.isFile()) {
            // The entry name is path alone, without prefix, so no absolute location ends up in the
            // archive.
            ZipEntry zipEntry = new ZipEntry(path);
            // The stream is closed in the finally block even when putNextEntry or a write throws.
            FileInputStream inputStream = new FileInputStream(folder);
            try {
                zos.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[4096];
                while ((len = inputStream.read(buffer)) != -1) {
                    zos.write(buffer, 0, len);
                }
                zos.closeEntry();
            } finally {
                inputStream.close();
            }
        } else {
            String fileList[] = folder.list();// 如果是文件夹的话需要添加的是下一级目录
            if (fileList.length <= 0) {        // 如果文件夹为空
                // An empty folder gets one entry whose name ends in File.separator, which keeps
                // the empty directory in the archive.
                ZipEntry zp = new ZipEntry(path + File.separator);                        //会创建空的目录
                zos.putNextEntry(zp);
                zos.closeEntry();
            }
            for (int i = 0; i < fileList.length; i++) {
                // The recursion passes prefix + path + "/" as the new parent and the bare child
                // name as the new path. For example, zipping /sdcard/x/a that holds b/c.txt writes
                // the nested file as an entry named "c.txt".
                addToZip(prefix + path + "/", fileList[i], zos);                    //递归遍历子文件夹
            }
        }
    }

    /**
     * 压缩文件夹
     */
    public static void zipFolder(String srcFileString, String zipFileString) throws Exception {
        //*//创建ZIP
        ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(zipFileString));                //创建文件

        //*//压缩
        File file = new File(srcFileString);                    //获取目录
        // For "/sdcard/x/a", getParent gives "/sdcard/x" and getName gives "a", so addToZip
        // reopens "/sdcard/x/a" and names the top entry "a".
        addToZip(file.getParent() + File.separator, file.getName(), outZip);                    //压缩目录里的文件

        //*//完成和关闭
        outZip.finish();
        // finish writes the zip central directory, and close then releases the file.
        outZip.close();
    }

    /**
     * Copies the bundled asset "ThreadExpression/<name>" into dir, where name is the last path
     * segment of expression.url. An IOException is printed and swallowed, so one missing asset
     * does not stop preloadExpressions from copying the rest.
     */
    private static void copyExpressionAsset(File dir, Expression expression) {
        String fileName = getFileNameFromUrl(expression.url, false);
        // The target name is the asset name with "." appended.
        File cacheFile = new File(dir, fileName + ".");

        try {
            byte[] buffer = new byte[1024];
            InputStream is = AppSession.getApplication().getAssets()
                    .open("ThreadExpression/" + fileName);
            OutputStream os = new FileOutputStream(cacheFile);
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            is.close();
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the download folder when it is absent, then deletes each direct child. File.delete
     * does not remove a non-empty subfolder, so nested folders that still have content remain.
     */
    public static void clearDownloadDir() {
        File dir = new File(getDownloadDir());
        if (!dir.exists()) dir.mkdirs();
        File[] files = dir.listFiles();

        // listFiles gives null on an I/O error or when the path is not a directory. Both that case
        // and an empty folder end here.
        if (files == null || files.length <= 0) return;
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * Streams sourceFile into targetFile through buffered streams, 1024 bytes per read. An
     * existing target is overwritten because FileOutputStream opens it without append. An
     * IOException is printed and not rethrown.
     */
    public static void copyFile(File sourceFile, File targetFile, boolean delete) {
        try {
            InputStream is = new BufferedInputStream(new FileInputStream(sourceFile));
            OutputStream os = new BufferedOutputStream(new FileOutputStream(targetFile));
            int len;
            byte[] buffer = new byte[1024];
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            is.close();
            os.close();
            // This runs only after the copy completed, so the source is kept when the copy threw.
            if (delete) sourceFile.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an ACTION_VIEW intent typed as an Android package archive. newTask is needed when
     * context is not an Activity.
     */
    public static Intent getApkInstallIntent(Context context, boolean newTask, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, AppConfig.AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * Empties the app's external Movies folder two levels deep. Files inside each subfolder go
     * first, so the subfolder itself can then be deleted. Anything nested deeper is not removed.
     */
    public static void clearMoviesCache(Context context) {
        File cachePath = getMoviesDir(context);
        if (cachePath.isDirectory()) {
            File[] items = cachePath.listFiles();
            for (final File item : items) {
                if (item.isDirectory()) {
                    File[] childFiles = item.listFiles();
                    for (File child : childFiles) {
                        child.delete();
                    }
                }
                // This runs after the children are gone because File.delete fails on a non-empty
                // directory.
                item.delete();
            }
        }
    }

    /**
     * A negative size gives "0 K". Below 1024 the count is shown in B, below 1 MiB in KB, and
     * otherwise in MB as an unrounded float. For example, 1000 gives "1000 B" and 1536 gives "1.5
     * KB".
     */
    public static String formatSize(long size) {
        String show = "0 K";
        if (size < 0) return show;
        if (size < 1024) {
            show = size + " B";
        } else if (size < 1024 * 1024) {
            show = size / 1024.0f + " KB";
        } else {
            show = size / (1024.0f * 1024.0f) + " MB";
        }
        return show;
    }

    public static String formatTotalSize(File filesDir, File movieCacheDir) {
        String show;
        long size = getFolderSize(filesDir) + getFolderSize(movieCacheDir);
        // Integer division gives whole megabytes rounded down. For example, 1,572,864 bytes shows
        // "1 MB", and anything under 1 MiB shows "0 MB".
        size /= 1024 * 1024;
        show = size + " MB";
        return show;
    }

    /**
     * Uses the 32-character MD5 hex of the path as the name, so two URLs with the same last
     * segment do not collide. withSuffix appends ".cache".
     */
    public static String getCacheFileName(String remoteFilePath, boolean withSuffix) {
        if (TextUtils.isEmpty(remoteFilePath)) return "";

        // md5String returns empty here only when the MD5 algorithm is missing, since empty input
        // already returned. Only then is the text after the last File.separator used.
        String cacheName = md5String(remoteFilePath);
        if (TextUtils.isEmpty(cacheName)) {
            cacheName = remoteFilePath.substring(remoteFilePath.lastIndexOf(File.separator) + 1);
        }
        if (withSuffix) {
            cacheName += ".cache";
        }
        return cacheName;
    }

    /**
     * Resolves a local path to an existing File, or to null.
     */
    public static File findCachedFile(Context context, String localPath) {
        // When this flag is set, the path returned by ImageUtil.copyImageToCache is checked
        // instead of localPath itself.
        if (HideFilter.isDisabled()) {
            String copyPath = ImageUtil.copyImageToCache(context, localPath);
            File savedFile = new File(copyPath);
            if (savedFile.exists()) return savedFile;
        } else {
            File file = new File(localPath);
            if (file.exists()) return file;
        }

        return null;
    }

    /**
     * Keeps the input order and skips paths that resolve to null, so the result can be shorter
     * than filePaths and its indexes need not line up.
     */
    public static List<File> findCachedFiles(Context context, List<String> filePaths) {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < filePaths.size(); i++) {
            File file = findCachedFile(context, filePaths.get(i));
            if (file != null) files.add(file);
        }
        return files;
    }

    /**
     * 取得文件夹大小
     *
     * @param f File f
     * @return long
     */
    public static long getFolderSize(File f) {
        // Sums file lengths recursively. A null argument or a plain file returns 0, not the file's
        // own length.
        if (f == null) return 0;
        long size = 0;
        if (!f.isDirectory()) {
            return 0;
        }
        File flist[] = f.listFiles();
        for (File file : flist) {
            if (file.isFile()) {
                size = size + file.length();
            } else if (file.isDirectory()) {
                // A subfolder adds its own File.length, the directory size the file system
                // reports, on top of the sizes of its contents.
                size = size + file.length();
                size = size + getFolderSize(file);
            }
        }
        return size;
    }

    /**
     * For example, "2.1" gives "e0575_2.1.apk". getApkFileMd5 and apkExists look up exactly this
     * name.
     */
    public static String buildApkFileName(String versionName) {
        return "e0575_" + versionName + ".apk";
    }

    /**
     * AppConfig.DOWNLOAD_PATH is joined without adding a separator, so it has to start with one.
     */
    public static String getDownloadDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + AppConfig.DOWNLOAD_PATH;
    }

    /**
     * 取得apk文件md5值，如果当前指定的版本的文件不存在，则返回null
     */
    public static String getApkFileMd5(String versionName) {
        // Besides the null case, computeMd5 returns "" when hashing or reading fails.
        return computeMd5(new File(getDownloadDir(), buildApkFileName(versionName)));
    }

    /**
     * 取得文件后缀
     * 如apple.mp3,返回mp3
     *
     * @param paramString 文件名
     * @return String
     */
    public static String getFileSuffix(String paramString) {
        // Returns the text after the last '.'. A null string, an empty string, one with no dot, or
        // one ending in '.' comes back unchanged. For example, "archive.tar.gz" gives "gz", and
        // "a." stays "a.".
        int i;
        if ((paramString != null) && (paramString.length() > 0) && ((i = paramString.lastIndexOf('.')) > -1) && (i < paramString.length() - 1)) {
            paramString = paramString.substring(i + 1);
        }
        return paramString;
    }

    /**
     * Streams the file through MessageDigest 1024 bytes at a time and hex-encodes the digest. A
     * path that is not a regular file returns null, and a caught exception returns "".
     */
    public static String computeMd5(File f) {
        if (!f.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in;
        byte buffer[] = new byte[1024];

        String md5;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(f);
            int len;
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            // Signum 1 makes the digest positive, but toString(16) drops leading zero nibbles. A
            // digest starting 0x0f therefore yields 31 characters, which the loop below pads back.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            md5 = bigInt.toString(16);

            if (md5.length() != 32) {                      //*//加密后的字符串必须是32位
                while (md5.length() < 32) {
                    md5 = "0" + md5;
                }
            }

            return md5;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Splits on File.separator, which is "/" on Android. "img/face/smile.png" gives "smile.png",
     * or "smile.png.cache" with forCache. A string with no separator is returned whole, since
     * lastIndexOf gives -1 and the substring then starts at 0.
     */
    public static String getFileNameFromUrl(String url, boolean forCache) {
        if (TextUtils.isEmpty(url)) return "";
        String ret = url.substring(url.lastIndexOf(File.separator) + 1);
        if (forCache) ret += ".cache";
        return ret;
    }

    /**
     * 读取话题表情，缓存为空时从Assets目录加载
     */
    public static List<Expression> loadThreadExpressions() {
        // Returns the cached list when it is non-empty. Otherwise it parses the asset
        // threadExpression.json and stores the result under the same key, so later calls hit the
        // cache.
        @SuppressWarnings("unchecked")
        List<Expression> result = RxFastCache.getList("ThreadExpression", Expression.class);
        // If opening or parsing the asset throws, the exception is printed and whatever
        // RxFastCache returned here is what the method returns.
        if (!ListUtils.isEmpty(result)) return result;

        InputStream is = null;
        try {
            is = AppSession.getApplication().getResources().getAssets()
                    .open("threadExpression.json");
            String json = readStreamToString(is);
            result = JsonUtil.parseArray(json, Expression.class);
            // This is the same key that preloadExpressions writes, so either path can fill what
            // the other reads.
            RxFastCache.putSync("ThreadExpression", result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * getExternalFilesDir is storage private to the app. mkdirs makes sure the folder exists
     * before clearMoviesCache or other callers list it.
     */
    public static File getMoviesDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    // 预加载话题表情到缓存目录
    public static void preloadExpressions() {
        // The first map makes the ThreadExpression folder in the app files directory. The second
        // map copies every expression asset listed in the global setting into that folder and
        // caches the list. The pipeline always emits true into a BaseSubscriber. With two
        // subscribeOn calls, RxJava subscribes on the one nearest the source, here
        // Schedulers.io(), so both maps run off the main thread.
        io.reactivex.Flowable.just("/ThreadExpression")
                .map(new io.reactivex.functions.Function<String, File>() {
                    @Override
                    public File apply(String path) throws Exception {
                        File dir = new File(AppSession.getApplication().getFilesDir() + path);
                        if (!dir.exists()) dir.mkdirs();
                        return dir;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new io.reactivex.functions.Function<File, Boolean>() {
                    @Override
                    public Boolean apply(File dir) throws Exception {
                        AppGlobalSetting appSetting = AppSettings.getGlobalSetting();
                        if (appSetting != null && appSetting.thread != null
                                && appSetting.thread.expression != null) {
                            ThreadExpression expressionSetting = appSetting.thread.expression;
                            // A setting version of 1 or lower, together with a listing that
                            // ListUtils.isEmpty reports as non-empty, counts as already copied. A
                            // higher version recopies every asset each time this runs. A missing
                            // setting skips copying but still emits true.
                            if (expressionSetting.version <= 1 && !ListUtils.isEmpty(dir.list())) {
                                return true;
                            }

                            for (Expression expression : expressionSetting.infos) {
                                copyExpressionAsset(dir, expression);
                            }
                            // Writes the list from the setting under the key that
                            // loadThreadExpressions reads first.
                            RxFastCache.putSync("ThreadExpression", expressionSetting.infos);
                        }
                        return true;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>());
    }

    /**
     * Decodes with the platform default charset, which is UTF-8 on Android. Closing the reader
     * also closes is, so the caller's later close is redundant.
     */
    public static String readStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[1024];
        int length;
        while ((length = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, length);
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Uses the same path rule as getApkFileMd5. exists is also true for a directory with that
     * name.
     */
    public static boolean apkExists(String version) {
        return new File(getDownloadDir(), buildApkFileName(version)).exists();
    }

    /**
     * Hashes source.getBytes() in the default charset into 32 lowercase hex characters. For
     * example, "abc" gives "900150983cd24fb0d6963f7d28e17f72". A null or empty source gives "".
     */
    public static String md5String(String source) {
        if (TextUtils.isEmpty(source)) return "";

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(source.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff stops negative bytes from sign-extending into "ffffff..". A
                // one-digit result such as "f" is padded to "0f".
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
