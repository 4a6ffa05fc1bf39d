/*
 * Holds one shared Toast and cancels and clears it on request.
 */
package com.alex.app.util;

import android.widget.Toast;

public class ToastUtil2 {

    private static Toast toast;

    /**
     * 取消Toast
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

}
