// Stands in for xUtils 2 com.lidroid.xutils.ViewUtils: fills @ViewInject fields by findViewById (reflection).
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void inject(View view) {
        inject(view, view);
    }

    public static void inject(Activity activity) {
        inject(activity, activity);
    }

    public static void inject(Object handler, View view) {
        injectObject(handler, view);
    }

    public static void inject(Object handler, Activity activity) {
        injectObject(handler, activity);
    }

    private static View find(Object finder, int id) {
        return finder instanceof Activity ? ((Activity) finder).findViewById(id) : ((View) finder).findViewById(id);
    }

    private static void injectObject(Object handler, Object finder) {
        for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String n = c.getName();
            if (n.startsWith("android.") || n.startsWith("java.")) {
                break;
            }
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View v = null;
                if (inject.parentId() != 0) {
                    View parent = find(finder, inject.parentId());
                    if (parent != null) {
                        v = parent.findViewById(inject.value());
                    }
                } else {
                    v = find(finder, inject.value());
                }
                if (v != null) {
                    try {
                        field.setAccessible(true);
                        field.set(handler, v);
                    } catch (Throwable e) {
                        android.util.Log.e("ViewUtils", "inject " + field.getName(), e);
                    }
                }
            }
        }
    }
}
