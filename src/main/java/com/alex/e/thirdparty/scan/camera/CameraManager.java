package com.alex.e.thirdparty.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the scanner's camera driver. The camera is a device this build does not drive:
 * openDriver always fails as when no camera can be opened, so the scan screen shows its camera
 * error; the torch stays off. Picking a QR image from the album still decodes.
 */
public class CameraManager {

    private final Context context;
    private boolean torchOn;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return false;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        throw new IOException("Camera is not available");
    }

    public synchronized void closeDriver() {
        torchOn = false;
    }

    public synchronized void setTorch(boolean on) {
        // No camera is open, so there is no torch to switch on.
        torchOn = false;
    }

    public synchronized boolean isTorchOn() {
        return torchOn;
    }

    /** The preview size; with no camera open it is the screen size in the camera's landscape order. */
    public Point getCameraResolution() {
        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;
        return new Point(Math.max(w, h), Math.min(w, h));
    }
}
