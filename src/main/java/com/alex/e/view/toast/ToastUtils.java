package com.alex.e.view.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts through the application context from any thread; a new toast replaces the one
 * still showing.
 */
public class ToastUtils {

    private static Application application;
    private static ToastUtils instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Toast toast;

    /**
     * Must run before show. Until then show does nothing.
     */
    public static void init(Application app) {
        application = app;
    }

    public static ToastUtils getInstance() {
        if (instance == null) {
            instance = new ToastUtils();
        }
        return instance;
    }

    /**
     * @param duration seconds the text should stay; more than 3 gives the long toast
     */
    public void show(final CharSequence text, final int duration) {
        if (application == null || text == null) {
            return;
        }
        // Posted to the main looper so any thread may call show. The toast field is only touched
        // on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                // Only two lengths exist: 3 or less gives LENGTH_SHORT, and 4 or more gives
                // LENGTH_LONG.
                toast = Toast.makeText(application, text,
                        duration > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
