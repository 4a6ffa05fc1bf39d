/*
 * Static helpers that check and request Android runtime permissions. Each requestX method passes a
 * rationale message and a fixed permission set to requestWithRationale. That method answers the
 * callback at once when every permission is already granted. Otherwise it reads a stored flag
 * keyed by the MD5 of the joined permission names; if the flag is set, it shows a dialog that
 * leads to the app's permission settings instead of asking again. If not, it builds a
 * PermissionRequest with a RationaleHandler interceptor and sets the flag when a denial comes with
 * neverAsk.
 */
package com.alex.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

import com.tencent.smtt.utils.Md5Utils;

import java.util.List;

import permission.library.core.PermissionRequest;
import permission.library.core.PermissionResultCallback;

public class PermissionUtils {

    /**
     * 判断应用是否拥有指定权限
     */
    public static boolean hasPermission(Context ctx, String permission) {
        // Below API 23 (M), permissions are granted at install time, so the check returns true
        // without asking the context.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ctx.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestNone(Activity activity,PermissionUtils.PermissionCallback callback) {
    }

    public static void requestRecordAudio(Activity activity,PermissionUtils.PermissionCallback callback) {
        requestWithRationale(activity, callback, "为了使用录音、录制视频等服务，请允许App获取录音权限。您可以通过系统\"设置\"进行权限的管理。", "android.permission.RECORD_AUDIO");
    }

    public static void requestCameraAndStorage(Activity activity,PermissionUtils.PermissionCallback callback) {
        requestWithRationale(activity, callback, "为了使用录制视频、拍照、保存图片等服务，请允许App获取摄像头权限和访问设备上的文件权限。您可以通过系统\"设置\"进行权限的管理。", "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }


    public static void requestCameraAudioStorage(Activity activity,PermissionUtils.PermissionCallback callback) {
        requestWithRationale(activity, callback, "为了使用录制视频、拍照等服务，请允许App获取录音权限、摄像头权限和访问设备上的文件权限。您可以通过系统\"设置\"进行权限的管理。", "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }


    public static void requestStorage(Activity activity,PermissionUtils.PermissionCallback callback) {
        requestWithRationale(activity, callback, "为了使用图片下载，图片上传，App更新等服务，请允许App访问设备上的文件。您可以通过系统\"设置\"进行权限的管理。", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * The message is used twice: as the rationale shown before the system prompt, and in the
     * settings dialog once this permission set has been flagged.
     */
    public static void requestWithRationale(final Activity activity, final PermissionUtils.PermissionCallback callback, String message, final String... permissions) {
        if (activity == null)
            return;
        // When activity or permissions is null, the method returns without ever invoking the
        // callback.
        if (permissions == null)
            return;
        if (PermissionRequest.isGranted(activity, permissions)) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }

        // 如果用户勾选了不再提示，则不再询问和提示权限
        String permission_showed = "";
        // Names are joined in varargs order, so the same set passed in a different order gives a
        // different key; CAMERA then RECORD_AUDIO joins to
        // 'android.permission.CAMERAandroid.permission.RECORD_AUDIO'.
        for (int i = 0, length = permissions.length; i < length; i++) {
            permission_showed += permissions[i];
        }
        final String md5 = Md5Utils.getMD5(permission_showed);
        // A true flag means an earlier request for this exact list was denied with neverAsk. The
        // alert's button only opens the settings screen, and the callback is not invoked on this
        // path.
        if (PrefUtil.getBoolean(activity, md5, false)) {
            DialogUtils.showAlert(activity, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 打开应用权限设置界面
                    PermissionRequest.openPermissionSettings(activity);
                }
            });
            return;
        }

        PermissionRequest request = PermissionRequest.with(activity);
        request.permission(permissions);
        request.interceptor(new RationaleHandler(message));
        request.prepare();
        request.request(new PermissionResultCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissions, boolean neverAsk) {
                if (!neverAsk)
                    return;
                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onDenied(@NonNull List<String> permissions, boolean neverAsk) {
                // The flag is stored only on a neverAsk denial, so the next call with the same
                // list takes the settings-dialog branch above instead of prompting.
                if (neverAsk)
                    PrefUtil.putBoolean(activity, md5, true);
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    /**
     * Receives true from the already-granted shortcut and from onGranted, and false from onDenied.
     */
    public static interface PermissionCallback {
        public void onResult(boolean success);
    }

}
