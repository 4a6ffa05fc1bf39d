// Replaces the permission request library's default interceptor behaviour (permission.library.core).
package permission.library.core;

import android.app.Activity;

import java.util.List;

public final class PermissionInterceptorDefaults {
    private PermissionInterceptorDefaults() {
    }

    public static void launchRequest(PermissionInterceptor self, Activity activity, List<String> permissions,
                                     PermissionResultCallback callback) {
        PermissionLauncher.launch(activity, permissions, self, callback);
    }

    public static void grantedPermissions(PermissionInterceptor self, Activity activity, List<String> permissions,
                                          List<String> grantPermissions, boolean all, PermissionResultCallback callback) {
        if (callback != null) callback.onGranted(grantPermissions, all);
    }

    public static void deniedPermissions(PermissionInterceptor self, Activity activity, List<String> permissions,
                                         List<String> deniedPermissions, boolean never, PermissionResultCallback callback) {
        if (callback != null) callback.onDenied(deniedPermissions, never);
    }

    public static void finishRequest(PermissionInterceptor self, Activity activity, List<String> permissions,
                                     boolean skipRequest, PermissionResultCallback callback) {
    }
}
