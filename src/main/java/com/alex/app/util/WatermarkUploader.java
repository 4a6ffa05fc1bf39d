/*
 * Prepares images and videos chosen in an activity and uploads them, driven by JSON options parsed
 * into an UploadImageReq. For images, uploadImages compresses the picked files, stamps a text or
 * image watermark onto a copy of each non-GIF file, and posts them as multipart parts with extra
 * form fields, while a shared progress dialog tracks the bytes sent. A video either goes to a
 * configured URL as one multipart upload, or to Tencent's UGC service after a signature is
 * fetched; in that case PublishTask and PublishListener feed the result back through
 * reportVideoResult. Results reach the caller through the Callback. Public helpers also stamp
 * files for other callers using a WaterMark bean.
 */
package com.alex.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils;

import com.alex.e.R;
import com.alex.e.bean.global.WaterMark;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.web.PostData;
import com.alex.e.bean.web.QQVideo;
import com.alex.e.bean.web.UploadImageReq;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.ProgressRequestBody;
import com.alex.app.net.ResultConsumer;
import com.alex.progress.MessageProgressDialog;
import com.alex.progress.ProgressTracker;
import com.alex.e.thirdparty.compress.ImageCompressor;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;
import okhttp3.MediaType;

public class WatermarkUploader {
    /**
     * A single shared instance, created lazily by getInstance, so every caller sees the same
     * request, activity and dialog fields.
     */
    private static WatermarkUploader instance;
    /**
     * Options for the image flow, set by pickAndUploadImages or pickImagesForUpload. The
     * uploadImages pipeline and watermarkSingleFile read it, so it must be set before they run.
     */
    private UploadImageReq imageRequest;
    /**
     * Options for the video flow, set only by pickVideoForUpload and read by uploadVideoByMode and
     * uploadVideoFile.
     */
    private UploadImageReq videoRequest;
    /**
     * Set by each pick method and used to build dialogs and load bitmaps. PublishTask also uses
     * it, from within the package, to create the publisher.
     */
    Activity activity;
    private Callback callback;
    /**
     * Replaced at the start of each upload. PublishListener reads this field when each event
     * arrives, so an upload started later redirects progress and dismissal to the newer dialog.
     */
    MessageProgressDialog progressDialog;

    private WatermarkUploader() {
    }

    /**
     * Loads the watermark at its original size and blocks until Glide finishes, so it cannot run
     * on the main thread; load errors propagate to the caller. The watermark is skipped when its
     * size plus the margin exceeds the output size divided by sourceMinMultiple. For example, a
     * width of 1200 with a multiple of 3 gives a limit of 400, so a 380-pixel image with a 30
     * margin (410) is not drawn. A multiple of 0 is treated as 1.
     */
    private void drawImageWatermark(Context context, int outWidth, int outHeight, Canvas canvas, int margin, int location, String imageUrl, float sourceMinMultiple) throws ExecutionException, InterruptedException {
        Bitmap copy = Glide.with(context).load(imageUrl).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        if (copy != null) {
            if (sourceMinMultiple == 0) {
                sourceMinMultiple = 1f;
            }
            if (copy.getWidth() + margin > outWidth / sourceMinMultiple) {
                return;
            }
            if (copy.getHeight() + margin > outHeight / sourceMinMultiple) {
                return;
            }
            int[] offset = computeOffset(location, outWidth, outHeight, copy.getWidth(), copy.getHeight(), margin);
            canvas.drawBitmap(copy, offset[0], offset[1], null);
        }
    }

    /**
     * Uses the same fit rules and placement as drawImageWatermark, but interruption or a failed
     * load is only logged, and the canvas keeps whatever was drawn on it before.
     */
    private void drawImageWatermarkQuietly(Context context, int outWidth, int outHeight, Canvas canvas, int margin, int location, String imageUrl, boolean quietly, float sourceMinMultiple) {
        try {
            Bitmap copy = Glide.with(context).load(imageUrl).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            if (copy != null) {
                if (sourceMinMultiple == 0) {
                    sourceMinMultiple = 1f;
                }
                if (copy.getWidth() + margin > outWidth / sourceMinMultiple) {
                    return;
                }
                if (copy.getHeight() + margin > outHeight / sourceMinMultiple) {
                    return;
                }
                int[] offset = computeOffset(location, outWidth, outHeight, copy.getWidth(), copy.getHeight(), margin);
                canvas.drawBitmap(copy, offset[0], offset[1], null);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Passes an alpha of 0, so the color's own alpha is kept.
     */
    private void drawTextWatermark(Context context, String text, int outWidth, int outHeight, Canvas canvas, int margin, int location, String color, int textSize, float sourceMinMultiple) {
        drawTextWatermarkWithStyle(context, text, outWidth, outHeight, canvas, margin, location, color, 0, textSize, sourceMinMultiple);
    }

    /**
     * A null or empty color uses the app's watermark color resource; any other string goes to
     * Color.parseColor, which throws on a value it cannot parse. An alpha of 0 leaves the parsed
     * color's alpha untouched.
     */
    private void drawTextWatermarkWithStyle(Context context, String text, int outWidth, int outHeight, Canvas canvas, int margin, int location, String color, int alpha, int textSize, float sourceMinMultiple) {
        TextPaint textPaint = new TextPaint();
        if (TextUtils.isEmpty(color)) {
            textPaint.setColor(context.getResources().getColor(R.color.colorWaterMark));
        } else {
            textPaint.setColor(Color.parseColor(color));
        }
        if (alpha != 0) {
            textPaint.setAlpha(alpha);
        }
        // A text size of 0 falls back to 16
        if (textSize == 0) {
            textPaint.setTextSize(DensityUtil.sp2px(context, 16));
        } else {
            textPaint.setTextSize(DensityUtil.sp2px(context, textSize));
        }
        textPaint.setFlags(1);
        int txtWidth = (int) textPaint.measureText(text);
        float txtHeight = textPaint.measureText(text);
        FontMetrics fm = textPaint.getFontMetrics();
        // The height comes from the font metrics, rounded up: an ascent of -14.2 and a descent of
        // 3.6 give ceil(17.8) = 18.
        txtHeight = (float) Math.ceil((double) (fm.descent - fm.ascent));
        if (sourceMinMultiple == 0) {
            sourceMinMultiple = 1f;
        }
        // Text that does not fit, with its margin, inside the output divided by the multiple is
        // dropped rather than clipped.
        if (((float) (txtWidth + margin)) > ((float) outWidth) / sourceMinMultiple) {
            return;
        }
        if (((float) (((float) margin) + txtHeight)) > ((float) outHeight) / sourceMinMultiple) {
            return;
        }
        // Passing the metrics makes the returned y a baseline rather than a top edge, which is
        // what drawText expects.
        int[] offset = computeOffsetWithMetrics(location, outWidth, outHeight, txtWidth, (int) txtHeight, margin, fm);
        canvas.drawText(text, (float) offset[0], (float) offset[1], textPaint);
    }

    /**
     * Draws an icon and text side by side as one block at the chosen location, using textSize as
     * given with no fallback for 0. Any exception, including a failed icon load, is logged and
     * leaves the canvas without a watermark. A null icon also draws nothing, not even the text.
     */
    private void drawImageAndText(Context context, int actualWidth, int actualHeight, Canvas canvas, String waterImageUrl, String waterText, int margin, int location, String color, int colorAlpha, float sourceMinMultiple, int textSize) {
        TextPaint textPaint = new TextPaint();
        if (TextUtils.isEmpty(color)) {
            textPaint.setColor(context.getResources().getColor(R.color.colorWaterMark));
        } else {
            textPaint.setColor(Color.parseColor(color));
        }
        if (colorAlpha != 0) {
            textPaint.setAlpha(colorAlpha);
        }
        textPaint.setTextSize(DensityUtil.sp2px(context, textSize));
        textPaint.setFlags(1);
        textPaint.setTypeface(Typeface.DEFAULT);
        int txtWidth = (int) textPaint.measureText(waterText);
        float txtHeight = textPaint.measureText(waterText);
        FontMetrics fm = textPaint.getFontMetrics();
        txtHeight = (float) Math.ceil((double) (fm.descent - fm.ascent));
        try {
            // Requests the icon as a square the size of the text height and blocks until it loads.
            Bitmap imgBitmap = Glide.with(context).load(waterImageUrl).asBitmap().into(Math.round(txtHeight), Math.round(txtHeight)).get();
            if (imgBitmap != null) {
                // The icon is scaled to the text height and drawn left of the text
                imgBitmap = scaleBitmapToHeight(imgBitmap, Math.round(txtHeight));
                // This fit check counts only the combined icon-and-text width and the icon height.
                // Unlike the other draw methods, it does not include the margin.
                if (((float) ((imgBitmap.getWidth() + txtWidth) + 0)) > ((float) actualWidth) / sourceMinMultiple) {
                    return;
                }
                if (((float) imgBitmap.getHeight()) > ((float) actualHeight) / sourceMinMultiple) {
                    return;
                }
                int[] offset = computeOffset(location, actualWidth, actualHeight, (imgBitmap.getWidth() + txtWidth) + 0, imgBitmap.getHeight(), margin);
                canvas.drawBitmap(imgBitmap, (float) offset[0], (float) offset[1], null);
                // Uses the same baseline formula as centerTextY, taking offset[1] as the top of
                // the row.
                float textY = offset[1] + ((int) txtHeight) / 2 - fm.top / 2.0f - fm.bottom / 2.0f;
                canvas.drawText(waterText, (float) ((offset[0] + imgBitmap.getWidth()) + 0), textY, textPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null options return null, which every caller treats as a signal to stop. Otherwise the JSON
     * is turned back into a string and parsed by JsonUtil, and fastjson errors propagate to the
     * caller.
     */
    private UploadImageReq parseRequest(JSONObject options) throws JSONException, com.alibaba.fastjson.JSONException {
        UploadImageReq request = null;
        if (options != null) {
            request = JsonUtil.parseObjectStrict(options.toString(), UploadImageReq.class);
        }
        return request;
    }

    // Baseline y that centers a text row of the given height below rowY
    private int centerTextY(int rowY, int rowHeight, FontMetrics fm) {
        // For example, with top -20, bottom 5 and a row at y 100 of height 30: 100 + 15 + 10 - 2.5
        // = 122.5, truncated to 122.
        return (int) (rowY + rowHeight / 2 - (fm.top / 2.0f) - (fm.bottom / 2.0f));
    }

    /**
     * Draws directly on the bitmap loaded from the file and saves it as a new cache file. Type 0
     * draws the text at the default 16 sp; any other type draws the image at watermarkImageUrl. A
     * multiple of 1 means the watermark only has to fit inside the whole image.
     */
    private File applyWatermark(Context context, File file, int watermarkType, String watermarkText, String watermarkImageUrl, int watermarkMargin, int watermarkLocation, String watermarkColor, int watermarkOpacity) {
        Bitmap bitmap = ImageUtil.loadBitmapSync(context, file.getAbsolutePath());
        Canvas canvas = new Canvas(bitmap);
        if (watermarkType == 0) {
            drawTextWatermarkWithStyle(context, watermarkText, bitmap.getWidth(), bitmap.getHeight(), canvas, watermarkMargin, watermarkLocation, watermarkColor, watermarkOpacity, 0, 1.0f);
        } else {
            drawImageWatermarkQuietly(context, bitmap.getWidth(), bitmap.getHeight(), canvas, watermarkMargin, watermarkLocation, watermarkImageUrl, true, 1.0f);
        }
        return ImageUtil.saveBitmapToCache(bitmap);
    }

    /**
     * Copies the decoded image into a new ARGB_8888 bitmap and draws the watermark on the copy.
     * The stored imageRequest supplies the text, margin, location, color, font size and multiple.
     * Mode 0 draws text and any other mode draws an image; image load failures are thrown to the
     * caller.
     */
    private File watermarkSingleFile(File source, int targetMode) throws ExecutionException, InterruptedException {
        Bitmap sourceBitmap = ImageUtil.loadBitmapSync(this.activity, source.getAbsolutePath());
        Bitmap targetBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        canvas.drawBitmap(sourceBitmap, null, new RectF(0.0f, 0.0f, (float) sourceBitmap.getWidth(), (float) sourceBitmap.getHeight()), null);
        if (targetMode == 0) {
            drawTextWatermark(this.activity, StringUtil.decodeUnicodeText(this.imageRequest.watemark_text), sourceBitmap.getWidth(), sourceBitmap.getHeight(), canvas, this.imageRequest.watemark_margin, this.imageRequest.watemark_location, this.imageRequest.watemark_color, this.imageRequest.watemark_font_size, this.imageRequest.watemark_source_min_multiple);
        } else {
            drawImageWatermark(this.activity, sourceBitmap.getWidth(), sourceBitmap.getHeight(), canvas, this.imageRequest.watemark_margin, this.imageRequest.watemark_location, this.imageRequest.watemark_image_url, this.imageRequest.watemark_source_min_multiple);
        }
        return ImageUtil.saveBitmapToCache(targetBitmap);
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static WatermarkUploader getInstance() {
        if (instance == null) {
            instance = new WatermarkUploader();
        }
        return instance;
    }

    /**
     * Scales both axes by the same factor, so the aspect ratio is kept: a 48x64 bitmap asked for
     * height 32 uses a factor of 0.5 and becomes 24x32. A bitmap with an original height of 0, or
     * one already at the target height, is returned unchanged.
     */
    private Bitmap scaleBitmapToHeight(Bitmap bitmap, int height) {
        int width = bitmap.getWidth();
        int orginHeight = bitmap.getHeight();
        float scaleHeight = orginHeight != 0 ? ((float) height) / ((float) orginHeight) : 1.0f;
        if (scaleHeight == 1.0f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.preScale(scaleHeight, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, orginHeight, matrix, false);
    }

    /**
     * Returns the input file untouched if it cannot be decoded. Otherwise it draws the image onto
     * an ARGB_8888 copy, adds the icon-and-text watermark and saves the copy to the cache.
     */
    private File watermarkFile(Context context, File file, String waterText, String waterImageUrl, int margin, int location, String color, int alpha, float sourceMinMultiple, int textSize) throws Exception {
        Bitmap bitmap = ImageUtil.loadBitmapSync(context, file.getAbsolutePath());
        if (bitmap == null) {
            return file;
        }
        Bitmap targetBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        canvas.drawBitmap(bitmap, null, new RectF(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight()), null);
        drawImageAndText(context, bitmap.getWidth(), bitmap.getHeight(), canvas, waterImageUrl, waterText, margin, location, color, alpha, sourceMinMultiple, textSize);
        return ImageUtil.saveBitmapToCache(targetBitmap);
    }

    /**
     * Returns this so the call can be chained after getInstance.
     */
    public WatermarkUploader setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Runs the image pipeline: resolve the picked paths to files, compress them, watermark them,
     * build the multipart parts, upload, then report. Subscribing shows a dialog that cannot be
     * cancelled, and either success or failure dismisses it. RxSchedulers decides which threads
     * the steps run on.
     */
    public void uploadImages(List<String> filePaths) {
        this.progressDialog = new MessageProgressDialog(this.activity);
        Observable.just(filePaths).map(new Function<List<String>, List<File>>() {
            @Override
            public List<File> apply(List<String> imagePaths) throws Exception {
                return ApkIntentUtil.findCachedFiles(WatermarkUploader.this.activity, imagePaths);
            }
        }).map(new Function<List<File>, List<File>>() {
            @Override
            public List<File> apply(List<File> compressFiles) throws Exception {
                // The compression bounds and quality come from the current imageRequest.
                return ImageCompressor.create(WatermarkUploader.this.imageRequest.max_width, WatermarkUploader.this.imageRequest.max_height, WatermarkUploader.this.imageRequest.compression_quality).compress(compressFiles);
            }
        }).map(new Function<List<File>, List<File>>() {
            @Override
            public List<File> apply(List<File> resultFiles) throws Exception {
                // Only the exact values image and text trigger watermarking. Any other type,
                // including null, uploads the compressed files unchanged.
                if (TextUtils.equals(WatermarkUploader.this.imageRequest.watermark_type, "image")) {
                    return WatermarkUploader.this.watermarkFiles(resultFiles, 1);
                }
                if (TextUtils.equals(WatermarkUploader.this.imageRequest.watermark_type, "text")) {
                    return WatermarkUploader.this.watermarkFiles(resultFiles, 0);
                }
                return resultFiles;
            }
        }).map(new Function<List<File>, HashMap<String, RequestBody>>() {
            @Override
            public HashMap<String, RequestBody> apply(List<File> imageFiles) throws Exception {
                RequestBody requestBody;
                // Insertion order is kept, so the image parts go out in list order with the extra
                // fields after them.
                HashMap<String, RequestBody> requestBodyMap = new LinkedHashMap<>();
                // One tracker is shared by all parts, so progress is measured against the total
                // length of every file: files of 300 KB and 700 KB give a total of 1000 KB.
                ProgressTracker progressTracker = new ProgressTracker();
                progressTracker.setListener(WatermarkUploader.this.progressDialog);
                for (int i = 0; i < imageFiles.size(); i++) {
                    requestBody = RequestBody.create(MediaType.parse("image/*"), imageFiles.get(i));
                    ProgressRequestBody uploadRequestBody = new ProgressRequestBody(requestBody, progressTracker);
                    progressTracker.addTotal(imageFiles.get(i).length());
                    // The key carries the multipart part name and file name
                    requestBodyMap.put("images[" + i + "]\"; filename=\"" + System.currentTimeMillis() + ImageUtil.getImageExtension(imageFiles.get(i).getName()), uploadRequestBody);
                }
                return requestBodyMap;
            }
        }).flatMap(new Function<HashMap<String, RequestBody>, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(HashMap<String, RequestBody> requestBodyMap) throws Exception {
                if (requestBodyMap == null) {
                    requestBodyMap = new LinkedHashMap<>();
                }
                if (WatermarkUploader.this.imageRequest.post_extra_data != null) {
                    for (int i = 0; i < WatermarkUploader.this.imageRequest.post_extra_data.size(); i++) {
                        PostData postData = WatermarkUploader.this.imageRequest.post_extra_data.get(i);
                        // The extra fields are added after the images. A key that repeats an
                        // earlier one replaces that entry.
                        requestBodyMap.put(postData.key, RequestBody.create(MediaType.parse("text/*"), postData.value));
                    }
                }

                return ApiClient.getApiService().uploadRaw(WatermarkUploader.this.imageRequest.upload_url, requestBodyMap);
            }
        }).compose(RxSchedulers.ioMainObservableTransformer()).doOnNext(new ResultConsumer<String>() {
            @Override
            public void next(String result) throws Exception {
                // The raw server response is passed to the callback unchanged.
                WatermarkUploader.this.progressDialog.dismiss();
                if (WatermarkUploader.this.callback != null) {
                    WatermarkUploader.this.callback.onUploaded(result);
                }
            }
        }).doOnError(new ResultConsumer<Throwable>() {
            @Override
            public void next(Throwable throwable) throws Exception {
                WatermarkUploader.this.progressDialog.dismiss();
                // Interruption and execution failures, which the blocking watermark image load
                // throws, get their own message. Every other error gets the general upload failure
                // message.
                if ((throwable instanceof InterruptedException) || (throwable instanceof ExecutionException)) {
                    DialogUtils.showInfo(WatermarkUploader.this.activity, "下载水印图失败");
                } else {
                    DialogUtils.showInfo(WatermarkUploader.this.activity, "图片上传失败");
                }
            }
        }).doOnSubscribe(new ResultConsumer<io.reactivex.disposables.Disposable>() {
            @Override
            public void next(io.reactivex.disposables.Disposable disposable) throws Exception {
                WatermarkUploader.this.progressDialog.setMessage("正在处理...");
                WatermarkUploader.this.progressDialog.setCancelable(false);
                WatermarkUploader.this.progressDialog.show();
            }
        }).subscribe(new NoopSubscriber<>());
    }

    /**
     * Parses the options into imageRequest and, if isNextImage allows, opens a multi-image picker
     * limited to album_max_choose_num; a non-empty selection starts uploadImages. Malformed JSON
     * reported by org.json is ignored silently, while fastjson parse errors are shown to the user.
     * Null options throw a NullPointerException at toString.
     */
    public void pickAndUploadImages(Activity activity, Object options) {
        this.activity = activity;
        try {
            UploadImageReq request = parseRequest(new JSONObject(options.toString()));
            if (request == null) {
                return;
            }
            // The request is stored only after it parses, so a failed parse keeps the previous
            // request.
            this.imageRequest = request;
            if (this.imageRequest.isNextImage(activity)) {
                ImageUtil.pickMultipleImages(activity, this.imageRequest.album_max_choose_num, new StringListCallback() {
                    @Override
                    public void onResult(List<String> imagePaths) {
                        if (!ListUtils.isEmpty(imagePaths)) {
                            WatermarkUploader.this.uploadImages(imagePaths);
                        }

                    }
                });
            }
        } catch (JSONException ignore) {
        } catch (com.alibaba.fastjson.JSONException e) {
            DialogUtils.showInfo(activity, "参数解析出错(" + e.toString() + ")");
        }
    }

    /**
     * Works like pickAndUploadImages, but picks through ImageUtil's storage-permission flow and
     * sets no selection limit.
     */
    public void pickImagesForUpload(Activity activity, Object options) {
        this.activity = activity;
        try {
            UploadImageReq request = parseRequest(new JSONObject(options.toString()));
            if (request == null) {
                return;
            }
            this.imageRequest = request;
            if (this.imageRequest.isNextImage(activity)) {
                ImageUtil.requestStoragePermissionAndPick(activity, new StringListCallback() {
                    @Override
                    public void onResult(List<String> imagePaths) {
                        if (!ListUtils.isEmpty(imagePaths)) {
                            WatermarkUploader.this.uploadImages(imagePaths);
                        }
                    }
                });
            }
        } catch (JSONException ignore) {
        } catch (com.alibaba.fastjson.JSONException e) {
            DialogUtils.showInfo(activity, "参数解析出错(" + e.toString() + ")");
        }
    }

    /**
     * Chooses the destination from the stored videoRequest. A storage_type of custom posts the
     * file to upload_url and ignores the cover path. Any other value, including null, publishes
     * through Tencent's service using the cover and a fetched signature.
     */
    public void uploadVideoByMode(String videoPath, String videoCoverPath, String duration) {
        if (TextUtils.equals("custom", this.videoRequest.storage_type)) {
            uploadVideoFile(new File(videoPath), duration);
        } else {
            uploadVideoToQcloud(videoPath, videoCoverPath, duration);
        }
    }

    /**
     * Stores the video options and, if isNextVideo allows, launches recording with the configured
     * minimum and maximum lengths under request code 6.
     */
    public void pickVideoForUpload(Activity activity, Object options) {
        this.activity = activity;
        try {
            UploadImageReq request = parseRequest(new JSONObject(options.toString()));
            if (request == null) {
                return;
            }
            this.videoRequest = request;
            if (this.videoRequest.isNextVideo(activity)) {
                activity.startActivityForResult(VideoRecordIntents.createVideoRecordIntent(activity, this.videoRequest.video_time_min_length, this.videoRequest.video_time_max_length), 6);
            }
        } catch (JSONException ignore) {
        } catch (com.alibaba.fastjson.JSONException e) {
            DialogUtils.showInfo(activity, "参数解析出错(" + e.toString() + ")");
        }
    }

    /**
     * Uploads one video to videoRequest.upload_url as a video/mp4 part named video, using the
     * file's own name, plus the extra fields and the duration. Progress, the dialog and the
     * callback work as in uploadImages, but every failure shows the same video upload message.
     */
    public void uploadVideoFile(File videoFile, final String duration) {
        this.progressDialog = new MessageProgressDialog(this.activity);
        Observable.just(videoFile).map(new Function<File, HashMap<String, RequestBody>>() {
            @Override
            public HashMap<String, RequestBody> apply(File videoFile) throws Exception {
                RequestBody requestBody;
                HashMap<String, RequestBody> requestBodyMap = new LinkedHashMap<>();
                ProgressTracker progressTracker = new ProgressTracker();
                progressTracker.setListener(WatermarkUploader.this.progressDialog);
                requestBody = RequestBody.create(MediaType.parse("video/mp4"), videoFile);
                ProgressRequestBody uploadRequestBody = new ProgressRequestBody(requestBody, progressTracker);
                progressTracker.addTotal(videoFile.length());
                requestBodyMap.put("video\"; filename=\"" + videoFile.getName(), uploadRequestBody);
                return requestBodyMap;
            }
        }).flatMap(new Function<HashMap<String, RequestBody>, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(HashMap<String, RequestBody> requestBodyMap) throws Exception {
                if (requestBodyMap == null) {
                    requestBodyMap = new LinkedHashMap<>();
                }
                if (WatermarkUploader.this.videoRequest.post_extra_data != null) {
                    for (int i = 0; i < WatermarkUploader.this.videoRequest.post_extra_data.size(); i++) {
                        PostData postData = WatermarkUploader.this.videoRequest.post_extra_data.get(i);
                        requestBodyMap.put(postData.key, RequestBody.create(MediaType.parse("text/*"), postData.value));
                    }
                }
                // Added last, so it replaces any extra field that uses the same key.
                requestBodyMap.put("video_time_length", RequestBody.create(MediaType.parse("text/*"), duration));
                return ApiClient.getApiService().uploadRaw(WatermarkUploader.this.videoRequest.upload_url, requestBodyMap);
            }
        }).compose(RxSchedulers.ioMainObservableTransformer()).doOnNext(new ResultConsumer<String>() {
            @Override
            public void next(String result) throws Exception {
                WatermarkUploader.this.progressDialog.dismiss();
                if (WatermarkUploader.this.callback != null) {
                    WatermarkUploader.this.callback.onUploaded(result);
                }
            }
        }).doOnError(new ResultConsumer<Throwable>() {
            @Override
            public void next(Throwable throwable) throws Exception {
                WatermarkUploader.this.progressDialog.dismiss();
                DialogUtils.showInfo(WatermarkUploader.this.activity, "视频上传失败");
            }
        }).doOnSubscribe(new ResultConsumer<io.reactivex.disposables.Disposable>() {
            @Override
            public void next(io.reactivex.disposables.Disposable disposable) throws Exception {
                WatermarkUploader.this.progressDialog.setMessage("正在处理...");
                WatermarkUploader.this.progressDialog.setCancelable(false);
                WatermarkUploader.this.progressDialog.show();
            }
        }).subscribe(new NoopSubscriber<>());
    }

    /**
     * GIF files, recognised by their suffix, are returned unchanged. Other files get the WaterMark
     * text or image at a fixed 14 dp margin, ignoring the bean's own margin, font size and
     * multiple.
     */
    public File applyWatermarkToFile(Context context, File inputImage, int watermarkType, WaterMark waterMark) throws ExecutionException, InterruptedException {
        if (TextUtils.equals("gif", ApkIntentUtil.getFileSuffix(inputImage.getAbsolutePath()))) {
            return inputImage;
        }
        return applyWatermark(context, inputImage, watermarkType, waterMark.text, waterMark.image_url, DensityUtil.dp2px(14.0f), waterMark.location, waterMark.color, waterMark.opacity);
    }

    /**
     * Applies the rules of applyWatermarkToFile to each file and keeps the list order, so output
     * index i matches input index i.
     */
    public List<File> applyWatermarkToFiles(Context context, List<File> inputImages, int watermarkType, WaterMark waterMark) throws ExecutionException, InterruptedException {
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < inputImages.size(); i++) {
            if (TextUtils.equals("gif", ApkIntentUtil.getFileSuffix(inputImages.get(i).getAbsolutePath()))) {
                fileList.add(inputImages.get(i));
            } else {
                fileList.add(applyWatermark(context, inputImages.get(i), watermarkType, waterMark.text, waterMark.image_url, DensityUtil.dp2px(14.0f), waterMark.location, waterMark.color, waterMark.opacity));
            }
        }
        return fileList;
    }

    /**
     * Watermarks each non-GIF file with the stored imageRequest settings and passes GIFs through.
     * The order is kept, and the first failed watermark image load stops the whole list.
     */
    public List<File> watermarkFiles(List<File> files, int targetMode) throws ExecutionException, InterruptedException {
        List<File> targetFiles = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            if (TextUtils.equals("gif", ApkIntentUtil.getFileSuffix(files.get(i).getAbsolutePath()))) {
                targetFiles.add(files.get(i));
            } else {
                targetFiles.add(watermarkSingleFile(files.get(i), targetMode));
            }
        }
        return targetFiles;
    }

    /**
     * Without font metrics, the returned y is the top edge of the block.
     */
    public int[] computeOffset(int waterLocation, int sourceWidth, int sourceHeight, int offsetWidth, int offsetHeight, int margin) {
        return computeOffsetWithMetrics(waterLocation, sourceWidth, sourceHeight, offsetWidth, offsetHeight, margin, null);
    }

    // Locations 1-9 form a 3x3 grid read row by row; 0 picks one at random
    public int[] computeOffsetWithMetrics(int waterLocation, int sourceWidth, int sourceHeight, int offsetWidth, int offsetHeight, int margin, FontMetrics fm) {
        int[] offset = new int[2];
        // One sixth of each side, tripled below, gives the center. With whole-number division, a
        // width of 1000 gives 166 * 3 = 498, so a 200-wide block at location 2 starts at x 398.
        int s1d3W = sourceWidth / 6;
        int s1d3H = sourceHeight / 6;
        if (waterLocation == 0) {
            // Turns a random value into a location from 1 to 9: 0.57 becomes 57.0 % 9 = 3.0, which
            // gives location 4.
            waterLocation = ((int) ((Math.random() * 100.0d) % 9.0d)) + 1;
        }
        // A location outside 0-9 matches no case and leaves the offset at 0, 0.
        switch (waterLocation) {
            case 1:
                offset[0] = margin;
                offset[1] = margin;
                break;
            case 2:
                offset[0] = (s1d3W * 3) - (offsetWidth / 2);
                offset[1] = margin;
                break;
            case 3:
                offset[0] = (sourceWidth - margin) - offsetWidth;
                offset[1] = margin;
                break;
            case 4:
                offset[0] = margin;
                offset[1] = (s1d3H * 3) - (offsetHeight / 2);
                break;
            case 5:
                offset[0] = (s1d3W * 3) - (offsetWidth / 2);
                offset[1] = (s1d3H * 3) - (offsetHeight / 2);
                break;
            case 6:
                offset[0] = (sourceWidth - margin) - offsetWidth;
                offset[1] = (s1d3H * 3) - (offsetHeight / 2);
                break;
            case 7:
                offset[0] = margin;
                offset[1] = (sourceHeight - margin) - offsetHeight;
                break;
            case 8:
                offset[0] = (s1d3W * 3) - (offsetWidth / 2);
                offset[1] = (sourceHeight - margin) - offsetHeight;
                break;
            case 9:
                offset[0] = (sourceWidth - margin) - offsetWidth;
                offset[1] = (sourceHeight - margin) - offsetHeight;
                break;
        }
        // With metrics, y is converted from the top of the block to a text baseline centered in
        // the block.
        if (fm != null) {
            offset[1] = centerTextY(offset[1], offsetHeight, fm);
        }
        return offset;
    }

    /**
     * Passes GIFs through like the other batch methods but uses watermarkFile, so the margin, font
     * size and multiple come from the WaterMark bean, with the margin converted from dp. If a
     * tracker is given, it advances once per file, GIFs included, with the file count as the
     * argument.
     */
    public List<File> watermarkAllFiles(Context context, List<File> inputImageFiles, WaterMark waterMark, ProgressTracker progressTracker) throws Exception {
        List<File> targetFiles = new ArrayList<>();
        for (int i = 0; i < inputImageFiles.size(); i++) {
            if (TextUtils.equals("gif", ApkIntentUtil.getFileSuffix(inputImageFiles.get(i).getAbsolutePath()))) {
                targetFiles.add(inputImageFiles.get(i));
            } else {
                targetFiles.add(watermarkFile(context, inputImageFiles.get(i), waterMark.text, waterMark.image_url, DensityUtil.dp2px(waterMark.margin), waterMark.location, waterMark.color, waterMark.opacity, waterMark.source_min_multiple, waterMark.font_size));
            }
            if (progressTracker != null) {
                progressTracker.advanceStep(inputImageFiles.size());
            }
        }
        return targetFiles;
    }

    public void clearVideoCache(Context context) {
        // Builds the path Android/data/<package>/video on external storage.
        File videoCacheDir = new File(new StringBuilder(Environment.getExternalStorageDirectory() + "/Android/data/").append(context.getPackageName()).append("/video").toString());
        if (videoCacheDir.isDirectory()) {
            // Deletes only the entries directly inside the directory; File.delete cannot remove a
            // subdirectory that is not empty, so nested content stays.
            for (File file : videoCacheDir.listFiles()) {
                file.delete();
            }
        }
    }

    /**
     * Shows the dialog, requests an apiSign result for qcloud, extracts the signature and hands it
     * to PublishTask, which starts the publish. PublishListener later updates and dismisses
     * whatever dialog this field holds at that time.
     */
    public void uploadVideoToQcloud(final String videoPath, final String videoCoverPath, final String duration) {
        this.progressDialog = new MessageProgressDialog(this.activity);
        this.progressDialog.show();
        ApiClient.getApiService().getResult("qcloud", "apiSign").compose(RxSchedulers.ioMainObservableTransformer()).map(new Function<Result, String>() {
            @Override
            public String apply(Result result) throws Exception {
                String apiSign = "";
                // Any action other than display_success produces an empty signature, which is
                // still passed to PublishTask.
                if (TextUtils.equals("display_success", result.action)) {
                    return JsonUtil.parseJsonObject(result.value).getString("api_sign");
                }
                return apiSign;
            }
        }).subscribeOn(Schedulers.io()).doOnNext(new PublishTask(this, videoPath, videoCoverPath, duration)).subscribe(new NoopSubscriber<>());
    }

    /**
     * Builds the QQVideo JSON passed to the callback, with status 1 for success and 0 for failure.
     * Width and height are set only when getImageSize returns two positive values.
     */
    public void reportVideoResult(String publishVideoUrl, String publishCoverUrl, String videoPath, String videoCoverPath, String duration, String videoId, String status, String message) {
        QQVideo result = new QQVideo();
        result.setStatus(status);
        result.setMessage(message);
        QQVideo.DataBean data = new QQVideo.DataBean();
        data.setId(videoId);
        data.setImage_url(publishCoverUrl);
        int[] size = ImageUtil.getImageSize(videoCoverPath);
        if (size != null && size.length == 2 && size[0] > 0 && size[1] > 0) {
            data.setImage_width(String.valueOf(size[0]));
            data.setImage_height(String.valueOf(size[1]));
        }
        // File sizes are reported in KB
        data.setImage_file_size(String.valueOf(new File(videoCoverPath).length() / 1024));
        data.setVideo_url(publishVideoUrl);
        data.setVideo_time(duration);
        // For example, a 2,500,000-byte video gives 2,500,000 / 1024 = 2441, and a missing file
        // has length 0 and reports 0.
        data.setVideo_file_size(String.valueOf(new File(videoPath).length() / 1024));
        result.setData(data);
        if (this.callback != null) {
            this.callback.onUploaded(JsonUtil.toJsonString(result));
        }
    }

    /**
     * Receives the server's raw response for direct uploads, or the QQVideo JSON for Tencent
     * publishes.
     */
    public interface Callback {
        void onUploaded(String str);
    }
}
