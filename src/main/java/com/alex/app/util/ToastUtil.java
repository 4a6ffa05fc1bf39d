/*
 * Shows two kinds of toast: a plain text toast, and a centered message toast with a success or
 * warning icon. Each is kept in a static field and reused across calls. Before showing, both check
 * whether the app's notifications are enabled; if they are not, only the text is shown through
 * com.hjq.toast ToastUtils. The icon variants can run a click listener after roughly the display
 * time, which showFinish uses to close the activity. cancel hides the message toast and drops it,
 * so the next call rebuilds it.
 */
package com.alex.app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alex.e.R;
import com.alex.app.base.BaseActivity;
import com.alex.e.view.ActionCallback;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastUtil {
    /**
     * Created on first use and then only given new text, so its duration is fixed by that first
     * call.
     */
    private static Toast toast;
    /**
     * Its view, gravity and duration come from the call that created it and stay until cancel
     * clears the field.
     */
    private static Toast toastMess;
    private static ActionCallback toastCompat;

    public static void cancel() {
        if (toastMess != null) {
            toastMess.cancel();
            toastMess = null;
        }
        if (toastCompat != null) {
            // The action runs once and the reference is cleared, so a second cancel does not
            // repeat it.
            toastCompat.perform();
            toastCompat = null;
        }
    }


    public static boolean isNullOrToast(Context context, String key, JSONObject object) throws JSONException {
        // Returns true only when the key exists with a non-empty value. Otherwise it shows an info
        // dialog naming the key and returns false.
        if (object.has(key) && !TextUtils.isEmpty(object.getString(key))) {
            return true;
        } else {
            DialogUtils.showInfo(context, "参数" + key + "，没有设置");
            return false;
        }
    }

    public static void show(String message) {
        show(message, Toast.LENGTH_SHORT);
    }


    public static void showFinish(final Context context, String message, final boolean success) {
        // 2000 ms maps to a short toast and a 2 second delay before the listener finishes the
        // activity. A context that is not a BaseActivity only gets the toast.
        show(context, message, 2000, success, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (context != null && context instanceof BaseActivity) {
                    ((BaseActivity) context).finish();
                }
            }
        });
    }

    // Proxies the notification service so the toast is enqueued as the "android" package
    private static void showSystemToast(Toast toast) {
        try {
            Method getService = Toast.class.getDeclaredMethod("getService");
            getService.setAccessible(true);
            final Object obj = getService.invoke(null);

            Class<?> iNotificationManagerCls = Class.forName("android.app.INotificationManager");
            final Object iNotificationManager = Proxy.newProxyInstance(toast.getClass().getClassLoader(),
                    new Class[]{iNotificationManagerCls}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if ("enqueueToast".equals(method.getName()) || "enqueueToastEx".equals(method.getName())) {
                                args[0] = "android";
                            }
                            try {
                                return method.invoke(obj, args);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return proxy;
                        }
                    });

            Field sServiceField = Toast.class.getDeclaredField("sService");
            sServiceField.setAccessible(true);
            sServiceField.set(null, iNotificationManager);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(String message, int showTime) {
        // Checked on every call, so a change in the notification setting takes effect at once.
        NotificationManagerCompat notification = NotificationManagerCompat.from(AppSession.getApplication());
        boolean isOpened = notification.areNotificationsEnabled();
        if (isOpened) {
            if (toast == null) {
                toast = Toast.makeText(AppSession.getApplication(), message,
                        showTime);
                toast.setText(message);
            } else {
                toast.setText(message);
            }
            toast.show();
        } else {
            com.hjq.toast.ToastUtils.show(message);
        }
    }

    public static void show(String message, boolean isSuccess) {
        show(message, 2000, isSuccess, null);
    }

    public static void show(String message, boolean isSuccess, DialogInterface.OnClickListener listener) {
        show(message, 2000, isSuccess, listener);
    }

    public static void show(String message, int showTime, boolean isSuccess) {
        show(message, showTime, isSuccess, null);
    }

    public static void show(final String message, final int showTime, final boolean isSuccess, final DialogInterface.OnClickListener listener) {
        show(null, message, showTime, isSuccess, listener);

    }

    public static void show(Context context, final String message, final int showTime, final boolean isSuccess, final DialogInterface.OnClickListener listener) {
        // A zero showTime shows nothing and never runs the listener.
        if (showTime == 0)
            return;

        int toastTime;
        // Only exactly 2000 gives LENGTH_SHORT; every other nonzero value, negatives included,
        // gives LENGTH_LONG.
        if (showTime == 2000) {
            toastTime = Toast.LENGTH_SHORT;
        } else {
            toastTime = Toast.LENGTH_LONG;
        }

        // The overloads without a context pass null here, so the application context is used. The
        // context present when toastMess is first built is the one that toast keeps.
        if (context == null) {
            context = AppSession.getApplication();
        }

        View toastRoot;
        if (toastMess == null) {
            toastMess = new Toast(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            toastRoot = inflater.inflate(R.layout.toast_mess, null);
            toastMess.setGravity(Gravity.CENTER, 0, 0);
            toastMess.setDuration(toastTime);
            toastMess.setView(toastRoot);
        } else {
            toastRoot = toastMess.getView();
        }

        // Both ids must exist in R.layout.toast_mess, because the view is inflated once and then
        // reused.
        TextView text = toastRoot.findViewById(R.id.tv_toast_message);
        ImageView iv = toastRoot.findViewById(R.id.iv_toast_message);

        text.setText(message);
        iv.setImageResource(isSuccess ? R.drawable.icon_toast_yes : R.drawable.icon_toast_warn);

        try {
            // Sets the window animation on the toast's internal window params on each call; any
            // failure is printed and the default animation stays.
            Field field = toastMess.getClass().getDeclaredField("mTN");
            field.setAccessible(true);
            Object obj = field.get(toastMess);
            field = obj.getClass().getDeclaredField("mParams");
            field.setAccessible(true);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) field.get(obj);
            params.windowAnimations = R.style.toast_anim_style;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        NotificationManagerCompat notification = NotificationManagerCompat.from(AppSession.getApplication());
        boolean isOpened = notification.areNotificationsEnabled();
        if (isOpened) {
            toastMess.show();
        } else {
            com.hjq.toast.ToastUtils.show(message);
        }
        if (listener != null) {
            // Integer division comes first: 2000 gives 2 + 0.5, cast to 2 seconds; 3500 gives 3;
            // 500 gives 0, so the listener fires almost at once. The listener receives a null
            // dialog and 0.
            io.reactivex.Observable.timer((long) ((showTime / 1000) + 0.5), TimeUnit.SECONDS)
                    .compose(RxSchedulers.ioMainObservableTransformer())
                    .subscribe(new io.reactivex.functions.Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (listener != null)
                                listener.onClick(null, 0);
                        }
                    });
        }
    }

}
