/*
 * Keeps a shared, lazily created stack of Activity instances that callers push and remove
 * themselves. It also has static helpers that ask ActivityManager whether this app's process is in
 * the foreground or move its task to the front. The stack lives in a static field, so every
 * instance, the getInstance one included, sees the same stack, and getStack creates it on first
 * use.
 */
package com.alex.e.misc;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import java.util.Stack;

public class ActivityStack {

    private static Stack<Activity> activities;
    private static ActivityStack instance;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /*---------------------------------------------App Foreground or BackGround*/

    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context
                .ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is reported as not in the foreground.
        if (appProcesses == null) {
            return false;
        }
        // Only a process named exactly like the package and at IMPORTANCE_FOREGROUND counts; a
        // process with any other name is not matched.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo
                    .IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static boolean bringAppToFront(Context context) {
        if (context == null) return false;
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context
                .ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningTaskInfo> appTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        // Takes the first running task whose top activity belongs to this package and moves that
        // whole task to the front.
        for (ActivityManager.RunningTaskInfo appTask : appTasks) {
            if (appTask.topActivity.getPackageName().equals(packageName)) {
                activityManager.moveTaskToFront(appTask.id, 0);
                return true;
            }
        }
        return false;
    }

    public Activity getTopActivity() {
        try {
            // lastElement throws on an empty stack, and that case yields null instead.
            return getStack().lastElement();
        } catch (Exception e) {
            return null;
        }
    }

    //finish所有activities
    public void finishAll() {
        // Finishes the activities from bottom to top, then empties the stack so no finished
        // activity stays referenced.
        int size = getStack().size();
        for (int i = 0; i < size; i++) {
            if (getStack().get(i) != null) {
                if (getStack().get(i) != null) {
                    getStack().get(i).finish();
                }
            }
        }
        getStack().clear();
    }

    public int size2() {
        return getStack().size();
    }

    //获取所有Activities
    public Stack<Activity> getStack() {
        if (activities == null) {
            activities = new Stack<>();
        }
        return activities;
    }

    public void removeActivity(Activity activity) {
        if (getStack().contains(activity)) {
            getStack().remove(activity);
        }
    }

    public void addActivity(Activity activity) {
        getStack().add(activity);
    }
}
