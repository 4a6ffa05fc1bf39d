// Replaces the toast utility com.hjq.toast.ToastUtils: shows text in one reused android Toast with a set gravity.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtils {
    private static Application sApplication;
    private static Toast sToast;
    private static int sGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private static int sXOffset;
    private static int sYOffset;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
        if (sToast != null) sToast.setGravity(gravity, xOffset, yOffset);
    }

    public static void show(int id) {
        checkInit();
        show(sApplication.getText(id));
    }

    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    /** Shows the text (empty text is ignored); may be called from any thread. */
    public static void show(final CharSequence text) {
        checkInit();
        if (text == null || text.length() == 0) return;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (sToast != null) sToast.cancel();
                int duration = text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                sToast = Toast.makeText(sApplication, text, duration);
                sToast.setGravity(sGravity, sXOffset, sYOffset);
                sToast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else HANDLER.post(r);
    }

    public static void cancel() {
        if (sToast != null) sToast.cancel();
    }

    private static void checkInit() {
        if (sApplication == null) throw new IllegalStateException("ToastUtils has not been initialized");
    }
}
