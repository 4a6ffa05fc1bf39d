/*
 * Loads images into ImageViews with Glide, saves bitmaps and downloaded images to the app cache or
 * the public Pictures folder, and starts the ImageSelector picker with a callback and a request
 * code. Most view loaders get their RequestManager from the view's context through
 * requestManagerOf and share one set of options from applyDefaultOptions: the loading_gray
 * placeholder and error drawable, no animation, and a chosen disk cache strategy. Loaders with a
 * showFit flag call showFitPlaceholder instead of loading the URL. The synchronous helpers call
 * Glide's get(), which blocks the calling thread until the load finishes; saveImageToGallery
 * builds on them and is run through an RxJava Observable. The file also works out image extensions
 * from URLs and base64 data URIs, and sets up Universal-Image-Loader.
 */
package com.alex.app.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alex.e.R;
import com.alex.e.misc.NextObserver;
import com.alex.e.thirdparty.multi_image_selector.ImageSelector;
import com.alex.e.thirdparty.multi_image_selector.bean.CropInfo;
import com.alex.e.thirdparty.multi_image_selector.holder.ImageResultHolder;
import com.alex.e.util.transform.ContextTransform;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

public class ImageUtil {

    /**
     * Computed once when the class loads: the screen's long side plus 300 px. isLongImage also
     * requires the height to exceed it.
     */
    public static final int longImageThreshold = DensityUtil.getScreenLongSide() + 300;
    public static int maxWidth = 1200;
    public static int maxHeight = 800;
    public static int jpegQuality = 80;

    /**
     * True only when height is more than 2.8 times the width and also above longImageThreshold.
     * Example: w=500 and h=3000 give ratio 6; with a 1920 px long side the threshold is 2220, so
     * the result is true. If w is 0 and h is positive, the float ratio is infinite, so only the
     * height test decides.
     */
    public static boolean isLongImage(int w, int h) {
        float ratio = h * 1.0f / w;
        if (ratio > 2.8f && h > longImageThreshold) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Goes through loadImageInternal with justLoad true: a drawable request with the default
     * options and RESULT disk caching, which stores the resized result rather than the source
     * data.
     */
    public static void loadImage(String url, ImageView imageView) {
        loadImageInternal(url, imageView, true);
    }

    /**
     * An errorRes of 0 falls back to loading_gray. The later .error(error) replaces the error
     * drawable that applyDefaultOptions set, because the last call on the builder wins.
     */
    public static void loadImageWithError(String url, ImageView imageView, int errorRes) {
        int error = errorRes == 0 ? R.drawable.loading_gray : errorRes;
        DrawableTypeRequest<String> dtr = requestManagerOf(imageView).load(url);
        applyDefaultOptions(dtr, DiskCacheStrategy.RESULT).error(error).into(imageView);
    }

    /**
     * Has no placeholder or error drawable, only dontAnimate. The request manager comes from the
     * target's own view.
     */
    public static void loadIntoTarget(String url, GlideDrawableImageViewTarget target) {
        requestManagerOf(target.getView()).load(url).dontAnimate().into(target);
    }

    /**
     * Returns without doing anything for a null view or context. It forces a static bitmap decode
     * in ARGB_8888, so full colour and alpha are kept, with RESULT disk caching.
     */
    public static void loadBitmap(String url, ImageView imageView) {

        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(url).asBitmap()
                .placeholder(R.drawable.loading_gray)
                .error(R.drawable.loading_gray)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(imageView);
    }

    /**
     * The same bitmap request as loadBitmap, but it has no placeholder and no null check, so
     * imageView must not be null. An errorRes of 0 means loading_gray.
     */
    public static void loadBitmapWithError(
            String url,
            ImageView imageView,
            int errorRes) {

        int error = errorRes == 0 ? R.drawable.loading_gray : errorRes;
        Glide.with(imageView.getContext()).load(url).asBitmap()
                .error(error)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(imageView);
    }

    public static void loadImageOrFit(String url, ImageView imageView, boolean showFit) {
        if (showFit) {
            showFitPlaceholder(imageView, url);
        } else {
            loadBitmap(url, imageView);
        }
    }

    /**
     * SOURCE disk caching keeps the original downloaded data instead of the resized result.
     */
    public static void loadSourceCached(String url, ImageView imageView) {
        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(url)
                .placeholder(R.drawable.loading_gray)
                .error(R.drawable.loading_gray)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * When AppSettings.getAdvImageLoadType() returns 1, this uses loadImage with RESULT caching;
     * any other value loads with SOURCE caching.
     */
    public static void loadSourceOrImage(String url, ImageView imageView) {
        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        if (AppSettings.getAdvImageLoadType() != 1) {
            Glide.with(imageView.getContext()).load(url)
                    .placeholder(R.drawable.loading_gray)
                    .error(R.drawable.loading_gray)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } else {
            loadImage(url, imageView);
        }
    }

    /**
     * Like loadImageOrFit, except that the non-fit path follows the load-type setting in
     * loadSourceOrImage.
     */
    public static void loadImageOrFitSetting(String url, ImageView imageView, boolean showFit) {
        if (showFit) {
            showFitPlaceholder(imageView, url);
        } else {
            loadSourceOrImage(url, imageView);
        }
    }


    /**
     * Applies the same default options to a drawable resource ID as to a URL.
     */
    public static void loadResource(@DrawableRes int resourceId, ImageView imageView) {

        DrawableTypeRequest<Integer> dtr = requestManagerOf(imageView).load(resourceId);
        applyDefaultOptions(dtr, DiskCacheStrategy.RESULT)
                .into(imageView);
    }


    /**
     * Only the context is checked here, so imageView must not be null. When justLoad is true it
     * makes a drawable request with the default options; when false it makes a bitmap request with
     * the same placeholder and error but no forced decode format.
     */
    private static void loadImageInternal(String url,
                                          ImageView imageView,
                                          boolean justLoad) {

        if (imageView.getContext() == null) {
            return;
        }

        if (justLoad) {
            DrawableTypeRequest<String> dtr = requestManagerOf(imageView).load(url);
            applyDefaultOptions(dtr, DiskCacheStrategy.RESULT)
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext()).load(url).asBitmap()
                    .placeholder(R.drawable.loading_gray)
                    .error(R.drawable.loading_gray)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
        }
    }


    /** Loads straight from the network, keeping nothing in the memory or disk cache. */
    public static void loadImageNoCache(String url, ImageView imageView) {
        // Without the skipMemoryCache flag and the NONE strategy, an earlier cached copy of the
        // same URL could be shown instead of a fresh download.
        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    /**
     * Sets no placeholder, no error drawable and no disk strategy, so Glide's defaults apply.
     */
    public static void loadImageNoAnimation(String url, ImageView imageView) {
        requestManagerOf(imageView).load(url).dontAnimate().into(imageView);
    }


    /**
     * Switches the view to FIT_XY and makes a Glide request with loading_gray as the placeholder
     * and icon_fit as the error drawable. The view is left alone if it or its context is null.
     */
    public static void showFitPlaceholder(ImageView imageView, String url) {
        if (imageView != null && imageView.getContext() != null) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(imageView.getContext()).load("")
                    .placeholder(R.drawable.loading_gray)
                    .error(R.drawable.icon_fit)
                    .dontAnimate()
                    .into(imageView);
        }
    }


    public static void loadImageOrPlaceholder(String url, ImageView imageView, boolean showFit) {
        if (showFit) {
            showFitPlaceholder(imageView, url);
        } else {
            loadImage(url, imageView);
        }
    }


    /**
     * The justLoad=true case is handled by loadImage, so the final branch always calls
     * loadImageInternal with false, which gives the bitmap request with placeholders.
     */
    public static void loadImageWithFlags(
            String url, ImageView imageView, boolean showFit, boolean justLoad) {

        if (imageView == null || imageView.getContext() == null) {
            return;
        }

        if (showFit) {
            showFitPlaceholder(imageView, url);
        } else if (justLoad) {
            loadImage(url, imageView);
        } else {
            loadImageInternal(url, imageView, justLoad);
        }
    }


    /**
     * A GIF is detected by a case-sensitive ".gif" anywhere in the URL: "a.gif?x=1" plays as a
     * GIF, while "A.GIF" is decoded as a bitmap. url must be non-null when showFit is false.
     */
    public static void loadImageGifAware(String url,
                                         ImageView imageView,
                                         boolean showFit) {

        if (imageView == null || imageView.getContext() == null) {
            return;
        }

        if (showFit) {
            showFitPlaceholder(imageView, url);
        } else {
            DrawableTypeRequest<String> dtr = requestManagerOf(imageView).load(url);
            loadGifOrBitmap(dtr, DiskCacheStrategy.RESULT,
                    url.contains(".gif"), imageView);
        }
    }


    /**
     * Starts a load with no target so later loads of the same URL can be served from Glide's
     * cache.
     */
    public static void preload(Context context, String url) {
        Glide.with(context).load(url).preload();
    }


    /**
     * Writes a full-quality (100) JPEG named by the current milliseconds into the cache image
     * directory and creates that directory if it is missing. Exceptions are only printed and the
     * File is returned either way, so callers cannot tell from the result whether the write
     * succeeded.
     */
    public static File saveBitmapToCache(Bitmap bitmap) {
        File dir = new File(AppSession.getApplication().getCacheDir()
                + com.alex.e.app.AppConfig.imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File photo = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(photo);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return photo;
    }


    /**
     * The name has one-second resolution, e.g. IMG_20240101_120000.jpg, so two saves in the same
     * second write to the same file and the later one replaces the earlier. The media-scanner
     * broadcast makes the file visible to gallery apps. The method returns null if opening or
     * writing the stream throws.
     */
    public static Uri saveBitmapToGallery(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + com.alex.e.app.AppConfig.imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = "IMG_" +
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                        .format(new Date()) + ".jpg";
        File photo = new File(dir, name);
        Uri uri = null;
        try {
            FileOutputStream fos = new FileOutputStream(photo);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            uri = Uri.fromFile(photo);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            AppHelper.sendBroadcastIntent(context, intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return uri;
    }

    /**
     * Blocking: the source file comes from Glide, either decoded from a base64 data URI or
     * downloaded from the URL. The extension comes from the data URI prefix or the URL path. The
     * file is copied under a timestamped name into the public Pictures image directory and
     * announced to the media scanner.
     */
    private static Uri saveImageToGallery(Context context, String url) {
        File originFile;
        String extension;
        if (isBase64Image(url)) {
            originFile = decodeBase64ImageFile(context, url);
            extension = getBase64Extension(url);
        } else {
            originFile = downloadImageFileForContext(context, url);
            extension = getUrlImageExtension(url);
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + com.alex.e.app.AppConfig.imageDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        String name = "IMG_" +
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                        .format(new Date()) + extension;
        File newFile = new File(dir, name);
        ApkIntentUtil.copyFile(originFile, newFile, true);
        Uri uri = Uri.fromFile(newFile);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        AppHelper.sendBroadcastIntent(context, intent);
        return uri;
    }

    /**
     * When both sizes are non-zero, the view is resized to screen width while keeping the image's
     * aspect ratio. Example: w=750 and h=500 on a 1080 px screen give a height of 500*1080/750 =
     * 720; multiplying before dividing keeps precision in integer maths. The view's layout params
     * must be FrameLayout.LayoutParams or the cast fails. An empty URL shows icon_fail without any
     * request.
     */
    public static void loadImageScaled(Context context, String url, int w, int h, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            if (w != 0 && h != 0) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                int screenWidth = DensityUtil.getScreenWidth();
                int newHeight = h * screenWidth / w;
                params.width = screenWidth;
                params.height = newHeight;
                imageView.setLayoutParams(params);
            }
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .placeholder(R.drawable.loading_pub)
                    .error(R.drawable.icon_fail)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.icon_fail);
        }
    }

    /**
     * The callback is handed to the ImageResultHolder singleton before the selector starts with
     * request code 1. The other pickers use code 2 for camera only, 3 for crop and 4 for
     * unlimited.
     */
    public static void pickMultipleImages(Activity activity, int maxCount, StringListCallback callback) {
        ImageResultHolder.getInstance().setCallback(callback);
        ImageSelector.create()
                .showCamera(true)
                .count(maxCount)
                .multi()
                .start(activity, 1);
    }

    public static void cropImage(Activity activity, StringListCallback callback, CropInfo cropInfo) {
        pickCroppedImage(activity, callback, cropInfo);
    }

    public static void pickImageUnlimited(Activity activity, StringListCallback callback) {
        ImageResultHolder.getInstance().setCallback(callback);
        ImageSelector.create()
                .unlimited()
                .start(activity, 4);
    }

    /**
     * The camera-only selector opens only after camera and storage permissions are granted. On
     * denial nothing happens and the callback is never called.
     */
    public static void requestStoragePermissionAndPick(final Activity activity, final StringListCallback callback) {

        PermissionUtils.requestCameraAndStorage(activity, new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    pickFromCamera(callback, activity);
                }
            }
        });
    }

    private static void pickFromCamera(StringListCallback callback, Activity activity) {
        ImageResultHolder.getInstance().setCallback(callback);
        ImageSelector.create()
                .cameraOnly()
                .start(activity, 2);
    }

    /**
     * Takes the decor view's drawing cache and cuts off the status bar rows. Example: on a
     * 1080x1920 screen with a 72 px status bar, the result is 1080x1848 starting at y=72. The crop
     * makes a new bitmap before destroyDrawingCache releases the cached one.
     */
    public static Bitmap captureScreen(final Activity activity) {
        View cv = activity.getWindow().getDecorView();
        cv.setDrawingCacheEnabled(true);
        cv.buildDrawingCache();
        Bitmap bmp = cv.getDrawingCache();
        int statusBarHeight = DensityUtil.getStatusBarHeight(activity);
        bmp = Bitmap.createBitmap(bmp, 0, statusBarHeight,
                DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight() - statusBarHeight);
        cv.destroyDrawingCache();
        return bmp;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. Any exception gives null;
     * for example, createBitmap throws when the view has not been laid out and its width or height
     * is 0.
     */
    public static Bitmap captureView(View view){
        Bitmap next = null;
        try {
            next = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(next);
            view.draw(canvas);
        } catch (Exception e) {
        }
        return next;
    }

    /**
     * Request code 3, with the camera tile hidden. The CropInfo usually comes from createCropInfo.
     */
    public static void pickCroppedImage(Activity activity, StringListCallback callback, CropInfo cropInfo) {
        ImageResultHolder.getInstance().setCallback(callback);
        ImageSelector.create()
                .crop(cropInfo)
                .showCamera(false)
                .start(activity, 3);
    }

    /**
     * Deletes only the direct entries of the cache image directory. File.delete fails on a
     * non-empty subdirectory, so such a subdirectory stays.
     */
    public static void clearAppCache() {
        File dir = new File(AppSession.getApplication().getCacheDir()
                + com.alex.e.app.AppConfig.imageDir);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Works the same way, but on the image directory under the external storage root, which is not
     * the Pictures path used by the gallery savers.
     */
    public static void clearExternalCache() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + com.alex.e.app.AppConfig.imageDir);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                f.delete();
            }
        }
    }

    static void clearDiskCache2(Context context) {
        // Glide requires clearDiskCache to run off the main thread.
        Glide.get(context).clearDiskCache();
    }


    public static String copyImageToCache(Context context, String imagePath) {
        // This lookup may insert a new MediaStore row for an existing file that is not yet
        // indexed. The temp directory is created before the null check, so it exists even when ""
        // is returned.
        Uri uri = getMediaStoreUri(context, imagePath);
        File dir = new File(AppSession.getApplication().getCacheDir()
                + com.alex.e.app.AppConfig.tempImageDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File out = new File(dir, ApkIntentUtil.getFileNameFromUrl(imagePath, false));
        if (uri == null) {
            return "";
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out2 = context.getContentResolver().openOutputStream(Uri.fromFile(out));
            //create a buffer
            byte[] buffer = new byte[1024];
            int read;
            //now, read through the input buffer and write the contents to the file
            while ((read = in.read(buffer)) > 0) {
                out2.write(buffer, 0, read);
            }
            in.close();
            out2.close();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.logDebug("IOException " + e.toString());
        } finally {
            // the target path is returned even when copying failed
            return out.getAbsolutePath();
        }
    }

    public static void saveImageWithPermission(final Context context, final String url) {
        // context must be an Activity for this cast. The save itself blocks, so it runs inside an
        // Observable passed through RxSchedulers.ioMainObservableTransformer. A toast then reports
        // the saved path, a save error, or missing storage permission.
        PermissionUtils.requestStorage((Activity) context, new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    io.reactivex.Observable.just(url)
                            .map(new io.reactivex.functions.Function<String, Uri>() {
                                @Override
                                public Uri apply(String s) throws Exception {
                                    return ImageUtil.saveImageToGallery(context, s);
                                }
                            })
                            .compose(RxSchedulers.<Uri>ioMainObservableTransformer())
                            .subscribe(new NextObserver<Uri>() {

                                @Override
                                public void next(Uri uri) {
                                    ToastUtil.show("已经成功保存图片,路径为 " + uri.getPath());
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    ToastUtil.show("保存图片出错");
                                }
                            });
                } else {
                    ToastUtil.show("没有读写手机存储权限，无法保存");
                }
            }
        });
    }

    public static Bitmap loadBitmapSync(Context context, String url) {
        // Blocks until Glide decodes the image at full size. Interrupted or failed loads are
        // logged and return null; any other Throwable returns null without logging.
        try {
            return Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    public static Bitmap loadBitmapSyncTransformed(Context context, String url) {
        // The same as loadBitmapSync, but ContextTransform is applied to the bitmap before it is
        // returned.
        try {
            return Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .transform(new ContextTransform(context))
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return null;
        } catch (Throwable e) {
            return null;
        }
    }


    public static File getImageDiskCacheDir() {
        // Only builds the path under the app files directory; nothing is created or checked.
        File cacheDir = new File(AppSession.getApplication().getFilesDir(), "image_manager_disk_cache");
        return cacheDir;
    }

    public static File downloadImageFileForContext(Context context, String url) {
        // Blocks until Glide has the original bytes on disk and returns that cache file, or null
        // on any failure.
        try {
            return Glide.with(context)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return null;
        } catch (Throwable e) {
            return null;
        }
    }


    public static File downloadImageFile(String url) {
        // Uses the application context, so the download is not tied to any Activity's lifecycle.
        return downloadImageFileForContext(AppSession.getApplication(), url);
    }


    public static File decodeBase64ImageFile(Context context, String data) {
        // Expects a data URI and keeps the text after the first comma:
        // "data:image/png;base64,AAAA" gives "AAAA". Input without a comma returns null. The
        // decoded bytes go to Glide's downloadOnly, which gives a cache File for them.
        if (data.split(",").length < 2) {
            return null;
        }
        String base64 = data.split(",")[1];
        byte[] imageAsBytes = Base64.decode(base64, Base64.DEFAULT);
        try {
            File file = Glide.with(context)
                    .load(imageAsBytes)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
            return file;
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    private static RequestManager requestManagerOf(View view) {
        return Glide.with(view.getContext());
    }

    /**
     * Looks up the image row whose DATA column equals the path and builds a content URI from its
     * _ID. If there is no row but the file exists, a new row is inserted and its URI returned;
     * otherwise the result is null. The cursor is closed on both paths.
     */
    public static Uri getMediaStoreUri(Context context, String imagePath) {
        Uri imageUri = null;
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{imagePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            imageUri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id);
        } else {
            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return imageUri;
    }

    /**
     * Decodes bounds only, so no pixels are allocated. For a file that cannot be decoded,
     * BitmapFactory leaves -1 in both entries.
     */
    public static int[] getImageSize(String imgPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        int[] widthAndHeight = new int[2];
        widthAndHeight[0] = options.outWidth;
        widthAndHeight[1] = options.outHeight;
        return widthAndHeight;
    }

        public enum CropType {
        AVATAR,
        BACKGROUND
    }


    public static CropInfo createCropInfo(CropType type) {
        CropInfo info = new CropInfo();
        if (type == CropType.AVATAR) {
            // AVATAR is a 1:1 crop of at most 256 x 256 and BACKGROUND a 3:1 crop of at most
            // 1080 x 360. Any other type returns an unset CropInfo.
            info.ratioY = 1;
            info.ratioX = 1;
            info.maxHeight = 256;
            info.maxWidth = 256;
        } else if (type == CropType.BACKGROUND) {
            info.ratioY = 1;
            info.ratioX = 3;
            info.maxHeight = 360;
            info.maxWidth = 1080;
        }
        return info;
    }

    private static String getBase64Extension(String url) {
        String[] array = url.split(",");
        String prefix = array[0];
        if (prefix != null && prefix.contains("gif")) {
            return ".gif";
        } else if (prefix != null && prefix.contains("png")) {
            return ".png";
        } else {
            return ".jpg";
        }
    }

    /**
     * A case-sensitive suffix check with no query stripping: "a.png?v=1" and "a.PNG" both give
     * ".jpg". Empty or null input also gives ".jpg".
     */
    public static String getImageExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return ".jpg";
        } else {
            if (url.endsWith(".gif")) {
                return ".gif";
            } else if (url.endsWith(".png")) {
                return ".png";
            } else {
                return ".jpg";
            }
        }
    }

    private static String getUrlImageExtension(String url) {
        String urlLower = url.toLowerCase();
        String urlTrim = null;
        int index = urlLower.lastIndexOf("?");
        if (index > 0) {
            urlTrim = urlLower.substring(0, index);
        }
        if ((urlTrim != null && urlTrim.endsWith(".gif")) || urlLower.endsWith(".gif")) {
            return ".gif";
        } else if ((urlTrim != null && urlTrim.endsWith(".png")) || urlLower.endsWith(".png")) {
            return ".png";
        } else {
            return ".jpg";
        }
    }

    /**
     * Sets the options on the request and returns the same object as a builder, so a caller can
     * still override, for example with .error, before calling into().
     */
    private static <ModelType> DrawableRequestBuilder<ModelType> applyDefaultOptions(
            DrawableTypeRequest<ModelType> dtr, DiskCacheStrategy strategy) {

        dtr.placeholder(R.drawable.loading_gray)
                .error(R.drawable.loading_gray)
                .dontAnimate()
                .diskCacheStrategy(strategy);
        return dtr;
    }

    /**
     * true requests an animated GIF decode and false a static bitmap. Both use the same
     * placeholder, error and cache settings.
     */
    private static <ModelType> void loadGifOrBitmap(
            DrawableTypeRequest<ModelType> dtr,
            DiskCacheStrategy strategy,
            boolean gifOrBitmap,
            ImageView imageView) {

        if (gifOrBitmap) { //gif
            dtr.asGif()
                    .placeholder(R.drawable.loading_gray)
                    .error(R.drawable.loading_gray)
                    .dontAnimate()
                    .diskCacheStrategy(strategy)
                    .into(imageView);
        } else {
            dtr.asBitmap()
                    .placeholder(R.drawable.loading_gray)
                    .error(R.drawable.loading_gray)
                    .dontAnimate()
                    .diskCacheStrategy(strategy)
                    .into(imageView);
        }
    }


    public static boolean isBase64Image(String url) {
        // Only these five prefixes count as base64. "data:image/webp;base64,..." returns false, so
        // saveImageToGallery treats it as a URL to download.
        return !TextUtils.isEmpty(url) &&
                (url.startsWith("data:image/png;base64,") ||
                        url.startsWith("data:image/*;base64,") ||
                        url.startsWith("data:image/jpg;base64,") ||
                        url.startsWith("data:image/jpeg;base64,") ||
                        url.startsWith("data:image/gif;base64,"));
    }

    public static boolean isGifUrl(String url) {
        // Uses getUrlImageExtension, so unlike loadImageGifAware it ignores case and a query
        // string.
        return TextUtils.equals(getUrlImageExtension(url), ".gif");
    }

    public static boolean isImageIntact(String savePath) {
        BitmapFactory.Options optionsFile = new BitmapFactory.Options();
        optionsFile.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(savePath, optionsFile);
        // BitmapFactory reports an undecodable file with outWidth -1; the user then gets a
        // "damaged image" toast and false.
        if (optionsFile.outWidth == -1) {
            ToastUtil.show("图片已损坏");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Universal-Image-Loader, used by the older image views, with memory and disk caching.
     */
    public static void initImageLoader() {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Universal-Image-Loader is initialised only once; later calls return here and keep the
        // existing configuration.
        if (loader.isInited()) return;
        com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        loader.init(new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(AppSession.getApplication())
                .defaultDisplayImageOptions(options)
                .build());
    }
}
