package com.alex.e.thirdparty.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.alex.app.util.AppSession;
import com.alex.progress.ProgressTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks images before upload: each image is scaled down to fit maxWidth x maxHeight, turned
 * upright by its EXIF orientation and written as a JPEG of the given quality into the cache. GIFs
 * and files that cannot be decoded are returned as they are, and so is every file while
 * compression is switched off.
 */
public class ImageCompressor {

    private static final int DEFAULT_MAX_WIDTH = 1080;
    private static final int DEFAULT_MAX_HEIGHT = 1920;
    private static final int DEFAULT_QUALITY = 80;

    private static ImageCompressor instance;

    private final int maxWidth;
    private final int maxHeight;
    private final int quality;
    private boolean compressEnabled = true;

    private ImageCompressor(int maxWidth, int maxHeight, int quality) {
        // Non-positive sizes and a quality outside 1..100 fall back to the defaults.
        this.maxWidth = maxWidth > 0 ? maxWidth : DEFAULT_MAX_WIDTH;
        this.maxHeight = maxHeight > 0 ? maxHeight : DEFAULT_MAX_HEIGHT;
        this.quality = quality > 0 && quality <= 100 ? quality : DEFAULT_QUALITY;
    }

    /** The shared compressor with the default size and quality. */
    public static synchronized ImageCompressor getInstance() {
        if (instance == null) {
            // Only this instance is shared; withQuality and create return new ones, so
            // setCompressEnabled on those leaves this one alone.
            instance = new ImageCompressor(DEFAULT_MAX_WIDTH, DEFAULT_MAX_HEIGHT, DEFAULT_QUALITY);
        }
        return instance;
    }

    public static ImageCompressor withQuality(int quality) {
        return new ImageCompressor(DEFAULT_MAX_WIDTH, DEFAULT_MAX_HEIGHT, quality);
    }

    public static ImageCompressor create(int maxWidth, int maxHeight, int quality) {
        return new ImageCompressor(maxWidth, maxHeight, quality);
    }

    public void setCompressEnabled(boolean compressEnabled) {
        this.compressEnabled = compressEnabled;
    }

    public List<File> compress(List<File> files) throws IOException {
        return compress(files, null);
    }

    public List<File> compressFiles(List<File> files) throws IOException {
        return compress(files, null);
    }

    /** Advances the tracker one step per file. */
    public List<File> compress(List<File> files, ProgressTracker tracker) throws IOException {
        List<File> result = new ArrayList<>();
        for (File file : files) {
            result.add(compress(file));
            if (tracker != null) {
                // Passes the total file count with every step.
                tracker.advanceStep(files.size());
            }
        }
        return result;
    }

    public File compress(File file) throws IOException {
        // GIFs are skipped by extension here and by decoded MIME type below, so the animation is
        // kept.
        if (!compressEnabled || file == null || file.getName().toLowerCase().endsWith(".gif")) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode reads the size without allocating pixels; a size of 0 or less means
        // the file could not be decoded.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0 || "image/gif".equals(options.outMimeType)) {
            return file;
        }
        int degrees = readRotation(file);
        // For 90 and 270 degrees the stored width and height swap in the upright image, so the
        // limits are compared with upright sizes.
        boolean swap = degrees == 90 || degrees == 270;
        int width = swap ? options.outHeight : options.outWidth;
        int height = swap ? options.outWidth : options.outHeight;
        int sample = 1;
        // Halves while both sides stay at or above the limits; e.g. upright 3000x4000 with
        // 1080x1920 gives sample 2 (1500x2000), as 3000 / 4 = 750 < 1080.
        while (width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        // Exact scale on the decoded bitmap, never enlarging; e.g. 1500x2000 gives min(0.72, 0.96)
        // = 0.72, so 1080x1440.
        float scale = Math.min(1f, Math.min(maxWidth / (float) (swap ? bitmap.getHeight() : bitmap.getWidth()),
                maxHeight / (float) (swap ? bitmap.getWidth() : bitmap.getHeight())));
        if (scale < 1f || degrees != 0) {
            Matrix matrix = new Matrix();
            // Scales first, then rotates into the upright orientation.
            matrix.postScale(scale, scale);
            matrix.postRotate(degrees);
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may return the same bitmap when nothing changes, so only a distinct
            // source is recycled.
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }
        File dir = new File(AppSession.getApplication().getCacheDir(), "compress");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // nanoTime names keep the output files apart in the shared folder.
        File out = new File(dir, System.nanoTime() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    private static int readRotation(File file) {
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and unknown orientations count as 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable EXIF header counts as no rotation.
            return 0;
        }
    }
}
