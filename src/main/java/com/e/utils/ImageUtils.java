package com.e.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;

import com.e.entity.community.Expression;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 图片加载（Universal Image Loader）与图片压缩
 */
public class ImageUtils {

    /** 压缩后图片的最大宽度 */
    public static final int CACHE_IMAGE_WIDTH = 720;

    /**
     * Must run imageLoaderInit before any loading; until then all option fields below are null.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    public static DisplayImageOptions options;
    public static DisplayImageOptions optionsIcon;
    public static DisplayImageOptions optionsIconNoLoading;
    /**
     * No disk cache for local pictures; considerExifParams turns them upright using their EXIF
     * orientation.
     */
    public static DisplayImageOptions optionsLocPic;
    public static DisplayImageOptions optionsMenuBg;
    public static DisplayImageOptions optionsWeather;

    /** 帖子表情 */
    public static List<Expression> expressions;

    /**
     * Set by imageLoaderInit; before that, cleanImageCache does nothing.
     */
    private static File sCompressDir;

    public interface onCompressListener {
        void OnCompressComplete(String path);
    }

    public static void imageLoaderInit(Context context) {
        imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        sCompressDir = new File(context.getCacheDir(), "compress");
        // RGB_565 uses 2 bytes per pixel instead of 4, and drops the alpha channel.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        optionsIcon = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        optionsIconNoLoading = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        optionsLocPic = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        optionsMenuBg = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        optionsWeather = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static void initExpression(Context context) {
        // The context argument is not used; expressions come from the saved copy in Util and are
        // an empty list, not null, if none was saved.
        expressions = Util.getThreadExpression();
    }

    /** 删除压缩图片的缓存 */
    public static void cleanImageCache() {
        // Removes only the files directly inside the folder, not the folder itself.
        if (sCompressDir != null && sCompressDir.exists()) {
            File[] files = sCompressDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

    public static int readPictureDegree(String path) {
        try {
            // A missing orientation tag falls back to ORIENTATION_NORMAL and gives 0.
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped or transposed orientations also give 0; only pure rotations are mapped.
                default:
                    return 0;
            }
        } catch (Exception e) {
            // A file that cannot be read counts as not rotated.
            return 0;
        }
    }

    /** 后台把图片缩到 width 宽、转正，存为 jpg，完成后在主线程回调压缩后的路径 */
    public static void getSmallPic(final onCompressListener listener, final String path, final int width,
                                   final int degree, final Context context) {
        // doInBackground runs off the main thread; onPostExecute runs on the main thread, so the
        // listener can touch views.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    // First pass reads only the size, without allocating pixels.
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, o);
                    int sample = 1;
                    // Doubles the sample while the halved width still reaches width, so the
                    // decoded width never falls below it. With 4000 and 720: samples 2 and 4 pass,
                    // and 8 would give 500, so 4 is used and the result is 1000 wide. width is
                    // expected to be above zero.
                    while (o.outWidth / (sample * 2) >= width) {
                        sample *= 2;
                    }
                    o = new BitmapFactory.Options();
                    o.inSampleSize = sample;
                    Bitmap bm = BitmapFactory.decodeFile(path, o);
                    if (bm == null) {
                        // When decoding fails, the original path comes back, so callers always
                        // receive a usable path.
                        return path;
                    }
                    if (degree != 0) {
                        Matrix m = new Matrix();
                        m.postRotate(degree);
                        // filter=true smooths the pixels while rotating; the rotated copy replaces
                        // bm.
                        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
                    }
                    // Falls back to the same folder as imageLoaderInit when init has not run yet.
                    File dir = sCompressDir != null ? sCompressDir : new File(context.getCacheDir(), "compress");
                    dir.mkdirs();
                    File out = new File(dir, System.currentTimeMillis() + ".jpg");
                    FileOutputStream fos = new FileOutputStream(out);
                    // JPEG at quality 85, whatever the source format was.
                    bm.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                    fos.close();
                    return out.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any error the original path is returned, so callers can only tell the
                    // result apart by comparing paths.
                    return path;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                if (listener != null) {
                    listener.OnCompressComplete(result);
                }
            }
        }.execute();
    }
}
