package com.alex.e.thirdparty.scan.decode;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alex.e.thirdparty.scan.camera.CameraManager;
import com.alex.e.thirdparty.zxing.activity.QRCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes camera preview frames with zxing on a background thread and hands a found code to the
 * scan activity on the main thread. The camera hands one frame at a time to decode(); a frame
 * without a code asks for the next one.
 */
public final class CaptureHandler extends Handler {

    /** decodeMode bit for one-dimensional barcodes. */
    public static final int BARCODE_MODE = 256;
    /** decodeMode bit for QR codes. */
    public static final int QRCODE_MODE = 512;

    /**
     * The first message runs on the decode thread; the other two run on the main thread.
     */
    private static final int MSG_DECODE = 1;
    private static final int MSG_SUCCEEDED = 2;
    private static final int MSG_NEXT_FRAME = 3;

    private final QRCodeActivity activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    /**
     * Turned off by the first decoded code or by quit(). After that, frames and results are
     * dropped.
     */
    private boolean running = true;

    public CaptureHandler(QRCodeActivity activity, CameraManager cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
        }
        // When no mode bit is set, only QR codes are decoded.
        if ((decodeMode & QRCODE_MODE) != 0 || formats.isEmpty()) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decodeFrame((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        // Starts the frame loop: each frame with no code asks for the next one.
        cameraManager.requestPreviewFrame(this);
    }

    /** Queues one preview frame (NV21, landscape) for decoding. */
    public void decode(byte[] data, int width, int height) {
        if (running) {
            decodeHandler.obtainMessage(MSG_DECODE, width, height, data).sendToTarget();
        }
    }

    private void decodeFrame(byte[] data, int width, int height) {
        // The preview is landscape while the screen is portrait: rotate the luminance plane.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // 90° clockwise: source (x, y) lands at row x, column height−1−y. For example,
                // with width 4 and height 2, (0, 0) goes to index 1.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // The rotated frame is portrait: the old height becomes the width.
        int w = height, h = width;
        Rect crop = activity.getCropRect();
        // The crop must lie in the rotated frame. Otherwise the whole frame is decoded.
        if (crop == null || crop.width() <= 0 || crop.right > w || crop.bottom > h) {
            crop = new Rect(0, 0, w, h);
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, w, h,
                crop.left, crop.top, crop.width(), crop.height(), false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            obtainMessage(MSG_SUCCEEDED, result).sendToTarget();
        } catch (ReaderException ignored) {
            // No code in this frame: wait for the next one.
            sendEmptyMessage(MSG_NEXT_FRAME);
        } finally {
            // Clears the reader's per-decode state before the next frame.
            reader.reset();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_SUCCEEDED && running) {
            // Cleared first so a later success or request in the queue does nothing.
            running = false;
            activity.handleDecode((Result) msg.obj, new Bundle());
        } else if (msg.what == MSG_NEXT_FRAME && running) {
            cameraManager.requestPreviewFrame(this);
        }
    }

    public void quit() {
        running = false;
        decodeThread.quit();
        // Drops results and frame requests already queued, so none reaches the activity after
        // quitting.
        removeMessages(MSG_SUCCEEDED);
        removeMessages(MSG_NEXT_FRAME);
    }
}
