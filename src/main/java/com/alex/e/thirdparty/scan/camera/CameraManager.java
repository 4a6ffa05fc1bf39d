package com.alex.e.thirdparty.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.alex.e.thirdparty.scan.decode.CaptureHandler;

import java.io.IOException;
import java.util.List;

/**
 * The scanner's camera driver on the platform camera API: opens the back camera, shows its
 * preview (landscape, turned 90 degrees for the portrait screen) on the scan screen's surface,
 * hands preview frames to the decoder one at a time and switches the torch.
 */
public class CameraManager {

    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private boolean torchOn;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            // Opens the first back camera. null means the device has none.
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("Camera is not available");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        Camera.Parameters parameters = theCamera.getParameters();
        Point screen = getScreenResolution();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // the preview closest in area to the screen
                if (best == null || Math.abs(size.width * size.height - screen.x * screen.y)
                        < Math.abs(best.width * best.height - screen.x * screen.y)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            theCamera.setParameters(parameters);
        }
        // Read back after setParameters, in case the camera did not take the chosen size.
        Camera.Size preview = theCamera.getParameters().getPreviewSize();
        cameraResolution = preview != null ? new Point(preview.width, preview.height) : screen;
        // Turns only the display. Frames stay landscape, which CaptureHandler rotates.
        theCamera.setDisplayOrientation(90);
        theCamera.startPreview();
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // The callback is cleared first so no frame arrives during or after release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        torchOn = false;
    }

    /** Hands the next preview frame (NV21, landscape) to the decoder. */
    public synchronized void requestPreviewFrame(final CaptureHandler handler) {
        if (camera == null) {
            return;
        }
        final Point size = getCameraResolution();
        // One-shot: one frame per request. The decoder must ask again for the next.
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                // size is the resolution when the request was made, not when the frame arrives.
                handler.decode(data, size.x, size.y);
            }
        });
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            torchOn = false;
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // An unsupported mode leaves both the flash and torchOn unchanged.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
            torchOn = on;
        }
    }

    public synchronized boolean isTorchOn() {
        return torchOn;
    }

    /** The preview size in the camera's landscape order; before the camera opens, the screen's. */
    public Point getCameraResolution() {
        return cameraResolution != null ? cameraResolution : getScreenResolution();
    }

    private Point getScreenResolution() {
        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;
        // Landscape order, longer side first, to match the camera's preview sizes.
        return new Point(Math.max(w, h), Math.min(w, h));
    }
}
